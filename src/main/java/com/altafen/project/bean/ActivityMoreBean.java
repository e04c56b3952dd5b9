/*
 * Holds a response listing activity entries that carry an image path, file name and link besides
 * text, money and head count, all as strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class ActivityMoreBean {

	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String id;
		public String activeContext;
		public String activeMoney;
		public String activepersonNum;
		public String relativePath;
		public String fileName;
		public String activeUrl;
		public String activeAddress;
	}

}
