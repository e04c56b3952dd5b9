/*
 * Holds a response with a list of detailed activity records. Every field is a String, including
 * money, counts and start and end dates, so callers parse them. ActiveData is a non-static inner
 * class, so code that creates one needs an enclosing ActivityDetailBean.
 */
package com.altafen.project.bean;

import java.util.List;

public class ActivityDetailBean {

	public String resultFlg;
	public String resultMsg;
	public List<ActiveData> resultData;

	public class ActiveData {
		public String activeContextList;
		public String id;
		public String activeContext;
		public String activeMoney;
		public String activePerson;
		public String activepersonNum;
		public String activeStartDate;
		public String activeEndDate;
		public String activeAddress;

		public String createActivePerson;
		public String createAddress;
		public String activemean;
		public String activedeclare;
		public String activenotice;

		public String url;
		public String relativePath;
		public String fileName;
	}
}
