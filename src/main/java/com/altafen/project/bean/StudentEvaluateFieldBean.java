/*
 * Holds a response listing evaluated fields with logo, price, position, real name, shop id and
 * name, evaluteId and the three kind values.
 */
package com.altafen.project.bean;

import java.util.List;

public class StudentEvaluateFieldBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String logoPath;
		public String kindBMY;
		public String marketPrice;
		public String kindHG;

		public String kindMY;
		public String position;
		public String realName;
		public String shopId;
		public String evaluteId;
		public String shopName;
	}
}
