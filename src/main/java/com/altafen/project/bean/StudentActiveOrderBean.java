/*
 * Holds a response listing activity orders. Each entry combines activity details such as text,
 * address, start date, money and head count with order fields such as order number, amount, buy
 * type, redirect_type and url.
 */
package com.altafen.project.bean;

import java.util.List;

public class StudentActiveOrderBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String createDate;
		public String activeContext;
		public String activeAddress;
		public String activeStartDate;
		public String activeMoney;
		public String activepersonNum;
		public String activeId;
		public String memberId;
		public String goodsRtId;

		public String goodsAmount;
		public String buyType;
		public String orderDesc;
		public String redirect_type;
		public String orderNo;
		public String url;
	}
}
