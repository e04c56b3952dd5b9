/*
 * Holds one course detail object, not a list. Its flag field is named resultFlag rather than
 * resultFlg as in most sibling beans, and price and person count are strings.
 */
package com.altafen.project.bean;

public class CourseDetailBean {
	public String resultFlag;
	public String resultMsg;
	public CourseData resultData;

	public class CourseData {
		public String isTryListen;
		public String couName;
		public String id;
		public String unitName;
		public String unitsAddress;
		public String teacherName;

		public String couPersonNum;
		public String sellPrice;
		public String couTitle;
		public String couRemark;
		public String teacherRemark;
	}

}
