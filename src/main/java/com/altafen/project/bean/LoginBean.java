/*
 * Holds a login response with one member record of account, password, role, rank, unit and
 * verification fields as strings.
 */
package com.altafen.project.bean;

public class LoginBean {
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
		/**
		 * Unlike the public string fields, state is a private boolean reached through isState and
		 * setState, and it starts false.
		 */
		private boolean state;
		
		
		public boolean isState() {
			return state;
		}

		public void setState(boolean state) {
			this.state = state;
		}

	}
}
