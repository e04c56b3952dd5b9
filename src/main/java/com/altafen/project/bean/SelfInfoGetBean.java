/*
 * Holds a response with one profile object holding nickname, sex, head image paths, remark and
 * constellation.
 */
package com.altafen.project.bean;

public class SelfInfoGetBean {
    public String resultFlg;
    public String resultMsg;
    public ResultData resultData;

    public class ResultData {
        public String nickName;
        public String sex;
        public String headPath;
        public String headRelPath;
        public String remark;
        public String  constellation;

    }

}
