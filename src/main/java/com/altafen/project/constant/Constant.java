/*
 * Holds shared string constants: key names (course, activity, teacher and venue ids, names,
 * prices) used to pass values between components, small code values for gender, data types and
 * refund types, and one mutable city name.
 */
package com.altafen.project.constant;

public class Constant {

	/**
	 * Gender codes are strings, not numbers, so comparisons must use equals against WOMEN or MEN.
	 */
	public static final String WOMEN = "0";// 0.女,1.男
	public static final String MEN = "1";

	public static final String KEBIAO_ID="kebiao_id";
	
	//活动ID
	public static final String ACTIVE_ID="active_id";
	public static final String ACTIVE_PIC_URL="active_pic_url";
	public static final String ACTIVE_PERSON_COST="active_person_cost";
	public static final String ACTIVE_ADDRESS="active_address";
	public static final String ACTIVE_TIME="active_time";
	//活动Name
	public static final String ACTIVE_NAME="active_name";
	public static final String ACTIVE_PRICE="active_price";
	//活动订单Id
	public static final String ACTIVE_ORDER_ID="active_order_id";
	
	

	/**
	 * Not final, so any code may reassign it at runtime, and every later reader of
	 * Constant.LOCAL_CITY sees the new value.
	 */
	public static String LOCAL_CITY = "郑州";
	public static final String COURSE_HEAD_RELPATH="course_head_relpath";
	public static final String COURSE_PERSON_NUM="course_person_num";
	public static final String COURSE_TEACHER_NAME="course_teacher_name";
	public static final String COURSE_NAME="course_name";
	public static final String COURSE_ADDRESS="course_address";
	public static final String COURSE_PRICE="course_price";
	public static final String COURSE_TIMESTR="course_TimeStr";
	public static final String COURSE_THIRD_NAME="course_third_name";
	public static final String COURSE_THIRD_ID="course_third_id";
	public static final String COURSE_OWNER_ID="course_owner_id";
	public static final String COURSE_TEACHER_PIC="course_teacher_pic";
	
	//课程———key name
	public static final String CourseName="course_name";
	//课程———key ID
	public static final String CourseID="course_id";
	//课程———key price
	public static final String CoursePrice="course_price";
	
	//订单状态
	public static final String TEACHER_COURSE_ORDER_Status="teacher_course_order_status";
	public static final String TEACHER_COURSE_ORDER_ID="teacher_course_order_id";
	
	
	public static final String TEACHER_ID="teacher_id";
	//教师年龄
	public static final String TEACHER_AGE="teacher_age";
	
	//场馆（区域）filedidstr, String filedidname
	public static final String FIELD_ID="filedidstr";
	public static final String FIELD_NAME="filedidname";
	//场馆的订单id
	public static final String FIELD_ORDER_ID="field_order_id";
	//场馆订单的支付url地址
	public static final String PAY_URL="payUrl";
	
	
	/**
	 * These codes and the refund codes below both use "1" to "3" but map them differently: "2" is
	 * a field here and an activity refund below, so a code means something only within its own
	 * set.
	 */
	public static final String DATATYPE_ACTIVE="1";
	public static final String DATATYPE_FIELD="2";
	public static final String DATATYPE_TEACHER="3";
	

	public static final String COURSE_REFUNDTYPE="1";
	public static final String ACTIVITY_REFUNDTYPE="2";
	public static final String FIELD_REFUNDTYPE="3";
	
}
