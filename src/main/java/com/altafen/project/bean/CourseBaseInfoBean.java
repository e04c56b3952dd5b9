/*
 * Holds a response listing entries that pair member details such as real name, university and head
 * image paths with goods remarks and a sell limit kept as a string.
 */
package com.altafen.project.bean;

import java.util.List;

public class CourseBaseInfoBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String memberId;
		public String data3;
		public String version;
		public String university;
		public String realName;
		public String headRelPath;
		public String name;
		public String headPath;
		public String goodsRemark;
		public String remark;
		public String limitSellNumber;
	}
}
