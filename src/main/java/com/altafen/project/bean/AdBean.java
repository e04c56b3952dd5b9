/*
 * Holds a response listing ad entries, each with url, path, id, unitId, ord and subject name and
 * type, all strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class AdBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String url;
		public String path;
		public String id;
		public String unitId;
		public String ord;
		public String subjectName;
		public String subjectType;
	}
}
