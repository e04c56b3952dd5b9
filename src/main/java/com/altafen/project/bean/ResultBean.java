/*
 * Holds a response with only a result flag and message.
 */
package com.altafen.project.bean;

public class ResultBean {
	public String resultFlg;
	public String resultMsg;
}
