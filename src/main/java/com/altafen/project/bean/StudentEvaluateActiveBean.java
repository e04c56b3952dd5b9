/*
 * Holds a response listing evaluated activities. Each has an evaluteId, three kind values,
 * activity text, address and head count, shop id, image file name and path, and market price.
 */
package com.altafen.project.bean;

import java.util.List;

public class StudentEvaluateActiveBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String activeAddress;
		public String kindHG;
		public String evaluteId;
		public String kindMY;

		public String activeContext;
		public String kindBMY;
		public String activepersonNum;

		public String shopId;
		public String fileName;
		public String marketPrice;

		public String relativePath;
	}
}
