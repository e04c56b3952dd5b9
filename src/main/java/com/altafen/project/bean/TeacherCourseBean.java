/*
 * Holds a response listing courses with goods name, market price, id, status and a sell limit, all
 * strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class TeacherCourseBean {

	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {

		public String goodsName;
		public String marketPrice;
		public String id;
		public String status;
		public String limitSellNumber;

	}

}
