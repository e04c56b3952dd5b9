/*
 * Holds a response whose single data object holds a list of member records plus code, hours sell
 * count and city, province and area names.
 */
package com.altafen.project.bean;

import java.util.List;

public class TeacherDetailBean {
	public String resultFlg;
	public String resultMsg;
	public TeacherData resultData;

	public class TeacherData {
		public List<TeacherInfo> memberList;

		public String code;
		public String hoursSellCount;

		public String cityName;
		public String provinceName;
		public String areaName;

		/**
		 * Neither this class nor TeacherData is static, so code that builds a TeacherInfo needs a
		 * TeacherData, which in turn needs a TeacherDetailBean.
		 */
		public class TeacherInfo {
			public String realName;
			public String education;
			public String age;
			public String headRelPath;
			public String graduateTime;
			public String id;
			public String teacherAge;
			public String name;
			public String remark;
			public String headPath;
			public String teacherProfession;
			public String university;
			public String zoneCode;
			public String sex;
		}
	}
}
