/*
 * Holds a register response with one member record. Its fields match LoginBean's record except
 * that it has no private state flag, and every field is a public String.
 */
package com.altafen.project.bean;

public class RegisterBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String id;
		public String account;
		public String password;
		public String grade;
		public String sex;
		public String createDate;
		public String updateDate;
		public String kindsId;
		public String levelId;
		public String status;
		public String roleType;
		public String memberRank;
		public String unitId;
		public String unitNid;
		public String uuid;
		public String isVerify;
		public String isAgreement;
		public String userKey;
	}
}
