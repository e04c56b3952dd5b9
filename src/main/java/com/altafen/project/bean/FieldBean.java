/*
 * Holds a response listing shops with market price, logo path, shop id, name and status, all
 * strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class FieldBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String marketPrice;
		public String logoPath;
		public String shopId;
		public String shopName;
		public String status;
	}
}
