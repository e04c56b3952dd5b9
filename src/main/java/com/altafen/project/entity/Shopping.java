/*
 * Plain data holder for one row of a shopping list: a title, a selection flag, an image resource
 * id, text and price strings, three int values for the reduce, add and delete controls, and a
 * count kept as text. It has no logic beyond getters and setters.
 */
package com.altafen.project.entity;

public class Shopping {
	private String tv_title;
	
	/**
	 * Public, with no getter or setter, so callers read and write it directly; it keeps its
	 * default of false until they do.
	 */
	public boolean checkBox_listview;
	private int iv_shopping_image;//图片的id
	private String tv_title_text;
	private String tv_title_price;
	private int bt_reduce;
	/**
	 * The count is a String, so callers must parse it before any arithmetic and format it back
	 * before calling setEt_number.
	 */
	private String et_number;
	private int bt_add;
	private int iv_delete;
	/**
	 * Argument order follows the field declarations; several neighbours share a type (String,
	 * int), so swapped arguments compile without error.
	 */
	public Shopping(String tv_title, boolean checkBox_listview, int iv_shopping_image, String tv_title_text,
			String tv_title_price, int bt_reduce, String et_number, int bt_add, int iv_delete) {
		this.tv_title = tv_title;
		this.iv_shopping_image = iv_shopping_image;
		this.tv_title_text = tv_title_text;
		this.tv_title_price = tv_title_price;
		this.bt_reduce = bt_reduce;
		this.et_number = et_number;
		this.bt_add = bt_add;
		this.iv_delete = iv_delete;
	}
	public String getTv_title() {
		return tv_title;
	}
	public void setTv_title(String tv_title) {
		this.tv_title = tv_title;
	}
	public int getIv_shopping_image() {
		return iv_shopping_image;
	}
	public void setIv_shopping_image(int iv_shopping_image) {
		this.iv_shopping_image = iv_shopping_image;
	}
	public String getTv_title_text() {
		return tv_title_text;
	}
	public void setTv_title_text(String tv_title_text) {
		this.tv_title_text = tv_title_text;
	}
	public String getTv_title_price() {
		return tv_title_price;
	}
	public void setTv_title_price(String tv_title_price) {
		this.tv_title_price = tv_title_price;
	}
	public int getBt_reduce() {
		return bt_reduce;
	}
	public void setBt_reduce(int bt_reduce) {
		this.bt_reduce = bt_reduce;
	}
	public String getEt_number() {
		return et_number;
	}
	public void setEt_number(String et_number) {
		this.et_number = et_number;
	}
	public int getBt_add() {
		return bt_add;
	}
	public void setBt_add(int bt_add) {
		this.bt_add = bt_add;
	}
	public int getIv_delete() {
		return iv_delete;
	}
	public void setIv_delete(int iv_delete) {
		this.iv_delete = iv_delete;
	}
	
}
