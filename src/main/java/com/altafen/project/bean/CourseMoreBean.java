/*
 * Holds a response listing courses with goods name, logo path and url, market price, teacher age,
 * zone and real name, all strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class CourseMoreBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String goodsName;
		public String id;
		public String logoPath;
		public String logoUrl;
		public String marketPrice;
		public String teacherAge;
		public String zoneName;
		public String realName;
	}
}
