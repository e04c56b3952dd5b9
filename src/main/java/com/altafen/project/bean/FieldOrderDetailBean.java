/*
 * Holds a response with one field order detail object covering shop, buyer account and nickname,
 * booking times and hours, price, cost and amount. Every value is a String, numeric ones included.
 */
package com.altafen.project.bean;

public class FieldOrderDetailBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String logoPath;
		public String account;
		public String realName;
		public String position;
		public String count;
		public String personCost;
		public String beginTime ;
		public String endTime ;
		public String nickName;
		public String orderNo;
		public String marketPrice;
		public String shopName;
		public String goodsAmount;
		public String buyType;
		public String hoursStart;
		public String hoursEnd;
		public String shopId;
	}
}
