/*
 * Mutable holder for one comment entry made of four strings. The constructor sets them all at
 * once, and each getter or setter reads or replaces one string with no checks, so null values are
 * accepted and returned unchanged.
 */
package com.altafen.project.entity;

/**
 * 存放首页评论listview的文本类
 * 所需项：标题 内容 时间 地址
 */
public class HomeCommentList {
    private String tv_home_comment_listview_title;
    private String tv_home_comment_listview_content;
    private String tv_home_comment_listview_time;
    private String tv_home_comment_listview_address;

    /**
     * All four parameters are Strings, so only their position tells title, content, time and
     * address apart; a call with content and title swapped compiles and runs.
     */
    public HomeCommentList(String tv_home_comment_listview_title, String tv_home_comment_listview_content, String tv_home_comment_listview_time, String tv_home_comment_listview_address) {
        this.tv_home_comment_listview_title = tv_home_comment_listview_title;
        this.tv_home_comment_listview_content = tv_home_comment_listview_content;
        this.tv_home_comment_listview_time = tv_home_comment_listview_time;
        this.tv_home_comment_listview_address = tv_home_comment_listview_address;
    }

    public String getTv_home_comment_listview_title() {
        return tv_home_comment_listview_title;
    }

    public void setTv_home_comment_listview_title(String tv_home_comment_listview_title) {
        this.tv_home_comment_listview_title = tv_home_comment_listview_title;
    }

    public String getTv_home_comment_listview_content() {
        return tv_home_comment_listview_content;
    }

    public void setTv_home_comment_listview_content(String tv_home_comment_listview_content) {
        this.tv_home_comment_listview_content = tv_home_comment_listview_content;
    }

    /**
     * Time is plain text, not a date type, so no format is enforced and ordering comments by time
     * needs parsing by the caller.
     */
    public String getTv_home_comment_listview_time() {
        return tv_home_comment_listview_time;
    }

    public void setTv_home_comment_listview_time(String tv_home_comment_listview_time) {
        this.tv_home_comment_listview_time = tv_home_comment_listview_time;
    }

    public String getTv_home_comment_listview_address() {
        return tv_home_comment_listview_address;
    }

    public void setTv_home_comment_listview_address(String tv_home_comment_listview_address) {
        this.tv_home_comment_listview_address = tv_home_comment_listview_address;
    }

}
