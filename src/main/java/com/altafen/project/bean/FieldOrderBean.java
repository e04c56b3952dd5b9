/*
 * Holds a response listing field orders. Each entry mixes shop and booking times with order
 * payment details such as order number, amount, buy type, redirect_type and url, all as strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class FieldOrderBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String createDate;
		public String goodsName;
		public String beginTime;
		public String shopName;
		public String endTime;
		public String goodsId;
		public String orderId;
		public String id;
		public String memberId;

		public String orderNo;
		public String goodsAmount;
		public String hoursStart;
		public String hoursEnd;
		public String position;
		public String buyType;
		public String orderDesc;
		public String redirect_type;
		public String url;

		public String personCost;
	}
}
