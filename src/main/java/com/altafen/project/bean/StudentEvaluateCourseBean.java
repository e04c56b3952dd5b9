/*
 * Holds a response listing evaluated courses. Here the three values are named hg, my and bmy
 * rather than kindHG, kindMY and kindBMY.
 */
package com.altafen.project.bean;

import java.util.List;

public class StudentEvaluateCourseBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String evaluteId;
		public String goodsName;

		public String logoPath;
		public String goodsId;
		public String hg;

		public String my;
		public String marketPrice;
		public String logoUrl;
		public String realName;
		public String bmy;
	}
}
