/*
 * Data holder for one cell of a goods grid: an int image value, title and date strings, and an int
 * for the cell's button. The constructor fills all four fields, and each has a plain getter and
 * setter with no checks.
 */
package com.altafen.project.entity;

public class TopGoodsList { 
	private int top_goods_list_gridview_image;
	private String top_goods_list_gridview_title;
	/**
	 * Stored as the caller's text; nothing here parses or compares it.
	 */
	private String top_goods_list_gridview_date;
	private int bt_top_goods_list_gridview;
	
	/**
	 * The two int parameters sit at the first and last positions, so passing them in the wrong
	 * order still compiles.
	 */
	public TopGoodsList(int top_goods_list_gridview_image, String top_goods_list_gridview_title,
			String top_goods_list_gridview_date, int bt_top_goods_list_gridview) {
		this.top_goods_list_gridview_image = top_goods_list_gridview_image;
		this.top_goods_list_gridview_title = top_goods_list_gridview_title;
		this.top_goods_list_gridview_date = top_goods_list_gridview_date;
		this.bt_top_goods_list_gridview = bt_top_goods_list_gridview;
	}
	public int getTop_goods_list_gridview_image() {
		return top_goods_list_gridview_image;
	}
	public void setTop_goods_list_gridview_image(int top_goods_list_gridview_image) {
		this.top_goods_list_gridview_image = top_goods_list_gridview_image;
	}
	public String getTop_goods_list_gridview_title() {
		return top_goods_list_gridview_title;
	}
	public void setTop_goods_list_gridview_title(String top_goods_list_gridview_title) {
		this.top_goods_list_gridview_title = top_goods_list_gridview_title;
	}
	public String getTop_goods_list_gridview_date() {
		return top_goods_list_gridview_date;
	}
	public void setTop_goods_list_gridview_date(String top_goods_list_gridview_date) {
		this.top_goods_list_gridview_date = top_goods_list_gridview_date;
	}
	public int getBt_top_goods_list_gridview() {
		return bt_top_goods_list_gridview;
	}
	public void setBt_top_goods_list_gridview(int bt_top_goods_list_gridview) {
		this.bt_top_goods_list_gridview = bt_top_goods_list_gridview;
	}
	
}
