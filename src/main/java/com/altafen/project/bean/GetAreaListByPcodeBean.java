/*
 * Holds a response listing areas, each with id, name, nid, code, status and ord as strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class GetAreaListByPcodeBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String id;
		public String name;
		public String nid;
		public String code;
		public String status;
		public String ord;
	}
}
