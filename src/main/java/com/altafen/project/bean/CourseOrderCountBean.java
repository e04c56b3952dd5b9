/*
 * Holds a response with a single object holding two counts, kept as strings.
 */
package com.altafen.project.bean;

public class CourseOrderCountBean {
	public String resultFlg;
	public String resultMsg;
	public OrderCount resultData;

	public class OrderCount {
		public String count;
		public String activeCount;
	}
}
