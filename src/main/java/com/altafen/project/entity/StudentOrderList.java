/*
 * Immutable-shape value object for one student order: seven String fields (order number, time,
 * date, name, teach, phone number, address) set together by the constructor and then read or
 * replaced one at a time through getters and setters. No field is parsed, checked or formatted, so
 * whatever text the caller passes is exactly what every getter returns.
 */
package com.altafen.project.entity;

public class StudentOrderList {
	private String tv_student_order_number;
	/**
	 * Time and date are held as separate free-form strings; nothing here joins, compares or orders
	 * them, so sorting or validation must happen in the caller.
	 */
	private String tv_student_order_time;
	private String tv_student_order_date;
	private String tv_student_order_name;
	private String tv_student_order_teach;
	/**
	 * Kept as text rather than a number, so leading zeros and symbols survive unchanged.
	 */
	private String tv_student_order_telnumber;
	private String tv_student_order_address;
	
	/**
	 * All seven parameters are Strings in the same order as the fields, so a swapped pair such as
	 * time and date compiles cleanly and is only visible when the values show up in the wrong
	 * place.
	 */
	public StudentOrderList(String tv_student_order_number, String tv_student_order_time, String tv_student_order_date,
			String tv_student_order_name, String tv_student_order_teach, String tv_student_order_telnumber,
			String tv_student_order_address) {
		this.tv_student_order_number = tv_student_order_number;
		this.tv_student_order_time = tv_student_order_time;
		this.tv_student_order_date = tv_student_order_date;
		this.tv_student_order_name = tv_student_order_name;
		this.tv_student_order_teach = tv_student_order_teach;
		this.tv_student_order_telnumber = tv_student_order_telnumber;
		this.tv_student_order_address = tv_student_order_address;
	}
	public String getTv_student_order_number() {
		return tv_student_order_number;
	}
	public void setTv_student_order_number(String tv_student_order_number) {
		this.tv_student_order_number = tv_student_order_number;
	}
	public String getTv_student_order_time() {
		return tv_student_order_time;
	}
	public void setTv_student_order_time(String tv_student_order_time) {
		this.tv_student_order_time = tv_student_order_time;
	}
	public String getTv_student_order_date() {
		return tv_student_order_date;
	}
	public void setTv_student_order_date(String tv_student_order_date) {
		this.tv_student_order_date = tv_student_order_date;
	}
	public String getTv_student_order_name() {
		return tv_student_order_name;
	}
	public void setTv_student_order_name(String tv_student_order_name) {
		this.tv_student_order_name = tv_student_order_name;
	}
	public String getTv_student_order_teach() {
		return tv_student_order_teach;
	}
	public void setTv_student_order_teach(String tv_student_order_teach) {
		this.tv_student_order_teach = tv_student_order_teach;
	}
	public String getTv_student_order_telnumber() {
		return tv_student_order_telnumber;
	}
	public void setTv_student_order_telnumber(String tv_student_order_telnumber) {
		this.tv_student_order_telnumber = tv_student_order_telnumber;
	}
	public String getTv_student_order_address() {
		return tv_student_order_address;
	}
	public void setTv_student_order_address(String tv_student_order_address) {
		this.tv_student_order_address = tv_student_order_address;
	}
	
}
