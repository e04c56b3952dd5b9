/*
 * Holds a response listing teacher entries with head image paths, real name, teacher age, data3
 * and id.
 */
package com.altafen.project.bean;

import java.util.List;

public class GetRecTeacherBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String headPath;
		public String headRelPath;
		public String realName;
		public String teacherAge;
		public String data3;
		public String id;
	}
}
