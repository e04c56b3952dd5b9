/*
 * Holds a response listing course kinds, each with id, pid, display text and level as strings.
 */
package com.altafen.project.bean;

import java.util.List;

public class CourseKindsBean {
	public String resultFlg;
	public String resultMsg;
	public List<ResultData> resultData;

	public class ResultData {
		public String id;
		public String pid;
		public String text;
		public String level;
	}
}
