/*
 * Holds a response with one object holding a total and three kind values, all kept as strings.
 */
package com.altafen.project.bean;

public class EvaluateBean {
    public String resultFlg;
    public String resultMsg;
    public ResultData resultData;

    public class ResultData {
        public String totalSum;
        public String kindHG;
        public String kindMY;
        public String kindBMY;
    }
}
