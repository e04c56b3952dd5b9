/*
 * Holds a response listing date entries with begin and end times, all strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class PayedListBean {
    public String resultFlg;
    public String resultMsg;
    public List<ResultData> resultData;

    public class ResultData {
        public String date;
        public String beginTime;
        public String endTime;
    }
}
