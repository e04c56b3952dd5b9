/*
 * Holds a response whose result data is a single plain string.
 */
package com.altafen.project.bean;

public class CareBean {
    public String resultFlg;
    public String resultMsg;
    public String resultData;
}
