/*
 * Holds a response listing entries that link a member user to a target user, with target name,
 * price, three kind values, type, address and data id.
 */
package com.altafen.project.bean;

import java.util.List;

public class PingJiaHomeBean {

	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {

		public String id;
		public String memberUserId;
		public String targetUserId;
		public String targetName;
		public String targetUserPrice;
		public String kindHG;
		public String kindMY;
		public String kindBMY;
		public String type;
		public String address;
		public String dataId;

	}

}
