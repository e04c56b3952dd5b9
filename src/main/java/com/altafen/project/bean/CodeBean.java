/*
 * Holds a response listing code entries with id, name, code, status, nid and ord, all as strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class CodeBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String id;
		public String name;
		public String code;
		public String status;
		public String nid;
		public String ord;
	}
}
