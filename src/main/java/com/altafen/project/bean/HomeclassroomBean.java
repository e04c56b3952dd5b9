/*
 * Holds a response listing classroom entries with logo, shop name, price, position, person cost,
 * start and end hours, and id, all strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class HomeclassroomBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String logoPath;
		public String shopName;
		public String marketPrice;
		public String position;
		public String personCost;
		public String hoursEnd;
		public String hoursStart;
		public String id;
	}
}
