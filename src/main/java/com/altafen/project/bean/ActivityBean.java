/*
 * Holds a response made of a result flag, a message and a list of activity entries whose fields
 * are all strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class ActivityBean {

	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String id;
		public String activeContext;
		public String activeAddress;
		public String activeMoney;
		public String activepersonNum;
		public String url;
	}
}
