/*
 * Has the same shape as EvaluateBean: a total sum and three kind values, all kept as strings.
 */
package com.altafen.project.bean;

public class EvaluteNumBean {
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
