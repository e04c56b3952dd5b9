/*
 * Holds a response listing teachers with head image paths, minimum price, real name, remark,
 * teacher age, data3, area name and id.
 */
package com.altafen.project.bean;

import java.util.List;

public class TeacherMoreBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String headPath;
		public String minPrice;
		public String realName;
		public String headRelPath;
		public String remark;
		public String teacherAge;
		public String data3;
		public String areaName;
		public String id;
	}
}
