/*
 * Holds a response with one order object holding number, remark and url.
 */
package com.altafen.project.bean;

public class OrderBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String orderNo;
		public String remark;
		public String url;
	}
}
