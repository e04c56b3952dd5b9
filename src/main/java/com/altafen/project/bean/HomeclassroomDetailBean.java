/*
 * Holds a response with one classroom detail object. Here pics sits at the top level beside the
 * flag and message, rather than inside the data object.
 */
package com.altafen.project.bean;

public class HomeclassroomDetailBean {
	public String resultFlg;
	public String resultMsg;
	public String pics;
	public ResultData resultData;

	public class ResultData {
		public String logoPath;
		public String memberId;
		public String shopName;
		public String position;
		public String marketPrice;
		public String facility;
		public String shopTel;
		public String personCost;
		public String hoursEnd;
		public String hoursStart;
		public String id;
		public String status;
	}
}
