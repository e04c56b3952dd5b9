/*
 * Holds a response whose result data carries only an id.
 */
package com.altafen.project.bean;

public class FieldReleaseBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String id;
	}
}
