/*
 * Holds a response with only a result flag and message, and no data.
 */
package com.altafen.project.bean;

public class TeacherAddCouBean {
	public String resultFlg;
	public String resultMsg;
}
