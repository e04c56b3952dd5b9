/*
 * Holds a response listing entries with teacherId, id, name, startDate, beginTime and endTime, all
 * strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class TeacherKeBiaoBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String teacherId;
		public String beginTime;
		public String name;
		public String endTime;
		public String id;
		public String startDate;
	}
}
