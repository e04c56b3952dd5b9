/*
 * Mutable holder for one entry of four strings. The constructor fills all four, and each getter or
 * setter reads or replaces one field with no validation, trimming or null checks.
 */
package com.altafen.project.entity;

/**
 * 存放创作交流listview的文本类
 * 所需项：标题 内容 时间 地址
 */
public class HomeCreationList {
    //tv_home_creation_listview_title  requires(标题)
    private String tv_home_creation_listview_title;
    //tv_home_creation_listview_content  requires(内容)
    private String tv_home_creation_listview_content;
    //tv_home_creation_listview_time  requires(时间)
    private String tv_home_creation_listview_time;
    //tv_home_creation_listview_address  requires(地址)
    private String tv_home_creation_listview_address;

    /**
     * Four String parameters in field order; position is the only thing that tells them apart, so
     * swapping time and address compiles and stores each in the other's field.
     */
    public HomeCreationList(String tv_home_creation_listview_title, String tv_home_creation_listview_content, String tv_home_creation_listview_time, String tv_home_creation_listview_address) {
        this.tv_home_creation_listview_title = tv_home_creation_listview_title;
        this.tv_home_creation_listview_content = tv_home_creation_listview_content;
        this.tv_home_creation_listview_time = tv_home_creation_listview_time;
        this.tv_home_creation_listview_address = tv_home_creation_listview_address;
    }

    public String getTv_home_creation_listview_title() {
        return tv_home_creation_listview_title;
    }

    public void setTv_home_creation_listview_title(String tv_home_creation_listview_title) {
        this.tv_home_creation_listview_title = tv_home_creation_listview_title;
    }

    public String getTv_home_creation_listview_content() {
        return tv_home_creation_listview_content;
    }

    public void setTv_home_creation_listview_content(String tv_home_creation_listview_content) {
        this.tv_home_creation_listview_content = tv_home_creation_listview_content;
    }

    /**
     * Time stays a String with no enforced format, so sorting entries by it compares text: "9:30"
     * sorts after "10:00".
     */
    public String getTv_home_creation_listview_time() {
        return tv_home_creation_listview_time;
    }

    public void setTv_home_creation_listview_time(String tv_home_creation_listview_time) {
        this.tv_home_creation_listview_time = tv_home_creation_listview_time;
    }

    /**
     * Returns whatever was last set, including null if null was passed; nothing substitutes a
     * default.
     */
    public String getTv_home_creation_listview_address() {
        return tv_home_creation_listview_address;
    }

    public void setTv_home_creation_listview_address(String tv_home_creation_listview_address) {
        this.tv_home_creation_listview_address = tv_home_creation_listview_address;
    }

}
