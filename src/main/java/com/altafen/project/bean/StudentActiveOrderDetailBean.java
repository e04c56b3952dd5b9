/*
 * Holds a response with one activity order detail object. It covers buy type, activity dates,
 * address, money and zone, amount, order number, city and area names, a nickname and phone, plus
 * code and test strings.
 */
package com.altafen.project.bean;

public class StudentActiveOrderDetailBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String buyType;
		public String activeStartDate;
		public String activeEndDate;
		public String activeAddress;
		public String activeMoney;
		public String activeContext;
		public String activepersonNum;
		public String activeZone;
		
		public String goodsAmount;
		public String orderNo;
		public String activeId;
		public String cityName;
		public String areaName;
		public String url;
		
		public String nickName;
		public String telPhone;

		public String code;
		public String test;
	}
}
