/*
 * Holds a response with one profile object of 23 string fields. These include university,
 * profession, qualifications, city and zone code, isRecommend, birDate, account, nickname and
 * data1 to data3.
 */
package com.altafen.project.bean;

public class TeacherInfoBean {

	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {

		public String university;
		public String headRelPath;
		public String status;
		public String realName;
		public String address;
		public String cityName;
		public String teacherAge;
		public String nickName;
		public String data3;
		public String remark;
		public String id;
		public String zoneCode;
		public String data2;
		public String grade;
		public String data1;
		public String account;
		public String teacherProfession;
		public String sex;
		public String headPath;
		public String teacherQualifications;
		public String isAgreement;
		public String birDate;
		public String isRecommend;
	}

}
