/*
 * Holds a response listing activity entries with address, text, money, url, head count, creation
 * date, status and id. Dates and numbers arrive as strings, so callers parse them.
 */
package com.altafen.project.bean;

import java.util.List;

public class GetIndexActBean {
    public String resultFlg;
    public String resultMsg;
    public List<ResultData> resultData;

    public class ResultData {
        public String activeAddress;
        public String activeContext;
        public String activeMoney;
        public String activeUrl;
        public String activepersonNum;
        public String createactiveDate;
        public String status;
        public String id;
    }
}
