/*
 * Holds a response listing entries with date, remark, context, kind, adopt, nickname and member
 * id. Its flag field is named resultFlag, not resultFlg.
 */
package com.altafen.project.bean;

import java.util.List;

public class HomeCreationBean {
     public String resultFlag;
     public String resultMsg;
     public List<ResultData> resultData;

     public class ResultData {
          public String createDate;
          public String remark;
          public String context;
          public String kind;
          public String id;
          public String adopt;
          public String nickName;
          public String memberid;
     }
}
