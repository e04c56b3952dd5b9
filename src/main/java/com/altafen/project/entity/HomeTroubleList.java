/*
 * Mutable holder for one entry of four strings. The constructor sets them together, after which
 * getters and setters read or replace each one independently, with no validation and no null
 * handling.
 */
package com.altafen.project.entity;

/**
 * 存放疑难解答listview的文本类
 * 所需项：标题 内容 时间 地址
 */
public class HomeTroubleList {
    //标题  requires(标题)
    private String tv_home_trouble_listview_title;
    //内容  requires(内容)
    private String tv_home_trouble_listview_content;
    //时间  requires(时间)
    private String tv_home_trouble_listview_time;
    //地址  requires(地址)
    private String tv_home_trouble_listview_address;

    /**
     * All four parameters share the String type, so the compiler cannot catch a misordered call;
     * arguments must follow title, content, time, address.
     */
    public HomeTroubleList(String tv_home_trouble_listview_title, String tv_home_trouble_listview_content, String tv_home_trouble_listview_time, String tv_home_trouble_listview_address) {
        this.tv_home_trouble_listview_title = tv_home_trouble_listview_title;
        this.tv_home_trouble_listview_content = tv_home_trouble_listview_content;
        this.tv_home_trouble_listview_time = tv_home_trouble_listview_time;
        this.tv_home_trouble_listview_address = tv_home_trouble_listview_address;
    }

    public String getTv_home_trouble_listview_title() {
        return tv_home_trouble_listview_title;
    }

    public void setTv_home_trouble_listview_title(String tv_home_trouble_listview_title) {
        this.tv_home_trouble_listview_title = tv_home_trouble_listview_title;
    }

    public String getTv_home_trouble_listview_content() {
        return tv_home_trouble_listview_content;
    }

    public void setTv_home_trouble_listview_content(String tv_home_trouble_listview_content) {
        this.tv_home_trouble_listview_content = tv_home_trouble_listview_content;
    }

    /**
     * Time is a free-form String; no parsing happens, so an entry with an empty or malformed time
     * is stored and returned as given.
     */
    public String getTv_home_trouble_listview_time() {
        return tv_home_trouble_listview_time;
    }

    public void setTv_home_trouble_listview_time(String tv_home_trouble_listview_time) {
        this.tv_home_trouble_listview_time = tv_home_trouble_listview_time;
    }

    public String getTv_home_trouble_listview_address() {
        return tv_home_trouble_listview_address;
    }

    /**
     * Replaces only the address; the other three fields keep their previous values.
     */
    public void setTv_home_trouble_listview_address(String tv_home_trouble_listview_address) {
        this.tv_home_trouble_listview_address = tv_home_trouble_listview_address;
    }

}
