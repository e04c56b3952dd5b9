/*
 * Holds a response with one course order detail object holding person name and phone, receiver
 * address, start date, begin and end times, amount and order number.
 */
package com.altafen.project.bean;

public class TeacherCourseOrderDetailBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String personName;
		public String startDate;
		public String receiverAddress;
		public String personTel;
		public String beginTime;
		public String goodsAmount;
		public String endTime;
		public String orderNo;

	}

}
