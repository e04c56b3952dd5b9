/*
 * Holds a response with one member record like LoginBean's but without account, password, dates,
 * uuid or userKey. It keeps the ids, grade, sex, role, rank, unit and verification fields.
 */
package com.altafen.project.bean;

public class SelfInfoBean {
    public String resultFlg;
    public String resultMsg;
    public ResultData resultData;

    public class ResultData {
        public String id;
        public String grade;
        public String sex;
        public String kindsId;
        public String levelId;
        public String status;
        public String roleType;
        public String memberRank;
        public String unitId;
        public String unitNid;
        public String isVerify;
        public String isAgreement;
    }

}
