/*
 * Holds a response with one object holding id, head image path, real name and address.
 */
package com.altafen.project.bean;

public class FieldBaseInfoBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String id;
		public String headRelPath;
		public String realName;
		public String address;
	}

}
