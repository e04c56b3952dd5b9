/*
 * Holds a response listing courses with market price, goods name, logo url and path, id and a
 * separate goodsId.
 */
package com.altafen.project.bean;

import java.util.List;

public class IndexCourseBean {
    public String resultFlg;
    public String resultMsg;
    public List<ResultData> resultData;

    public class ResultData {
        public String marketPrice;
        public String goodsName;
        public String logoUrl;
        public String id;
        public String logoPath;
        public String goodsId;
    }

}
