/*
 * Holds a response with just a result flag and message, and no data.
 */
package com.altafen.project.bean;

public class FieldXiaJiaBean {
	public String resultFlg;
	public String resultMsg;
}
