/*
 * Holds a response listing course orders. Each pairs course and teacher details such as goods
 * name, zone, price and teacher age with order fields such as order number, code, buy type,
 * amount, city and area, url, redirect_type and goodsRtId.
 */
package com.altafen.project.bean;

import java.util.List;

public class TeacherCourseOrderBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String createDate;
		public String goodsName;
		public String teacherZone;
		public String marketPrice;
		public String goodsId;
		public String teacherAge;
		public String id;
		public String memberId;
		public String realName;
		
		public String orderNo;
		public String code;
		public String buyType;
		public String goodsAmount;
		public String areaName;
		public String cityName;
		public String url;
		public String redirect_type;
		public String orderDesc;
		
		public String goodsRtId ;
		
		
	}
}
