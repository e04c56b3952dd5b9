/*
 * Holds a response with one object of three kind values and no total.
 */
package com.altafen.project.bean;

public class GetEvaluateBean {
	public String resultFlg;
	public String resultMsg;
	public ResultData resultData;

	public class ResultData {
		public String kindMY;
		public String kindBMY;
		public String kindHG;
	}

}
