/*
 * Holds a response with one order object holding number, description, url and redirect_type
 * strings.
 */
package com.altafen.project.bean;

public class CreateOrderBean {
    public String resultMsg;
    public String resultFlg;
    public ResultData resultData;


    public class ResultData {
        public String orderNo ;
        public String orderDesc ;
        public String url ;
        public String redirect_type ;
    }
}
