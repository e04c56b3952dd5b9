/*
 * Mutable holder for one activity item on the home screen: one int plus title, address and price
 * strings. The constructor sets all four in declaration order, and each accessor pair reads or
 * overwrites one field with no validation, so null or empty text is stored as given.
 */
package com.altafen.project.entity;

/**
 * 存放活动列表的文本类
 */
public class HomeActivityList{
    /**
     * Only non-String field, so it is the one constructor argument the compiler can tell apart
     * from the rest.
     */
    private int fragment_layout_home_activity_detail_image;
    private String fragment_layout_home_activity_detail_title;
    private String fragment_layout_home_activity_detail_address;
    /**
     * Price is text and is never parsed here, so "free" and "30" are both stored and returned
     * unchanged.
     */
    private String fragment_layout_home_activity_detail_price;


    /**
     * Takes the int, then title, address and price as Strings; because the three Strings share a
     * type, a swapped address and price still compiles and only shows up as values returned by the
     * wrong getters.
     */
    public HomeActivityList(int fragment_layout_home_activity_detail_image, String fragment_layout_home_activity_detail_title, String fragment_layout_home_activity_detail_address, String fragment_layout_home_activity_detail_price) {
        this.fragment_layout_home_activity_detail_image = fragment_layout_home_activity_detail_image;
        this.fragment_layout_home_activity_detail_title = fragment_layout_home_activity_detail_title;
        this.fragment_layout_home_activity_detail_address = fragment_layout_home_activity_detail_address;
        this.fragment_layout_home_activity_detail_price = fragment_layout_home_activity_detail_price;
    }

    public int getFragment_layout_home_activity_detail_image() {
        return fragment_layout_home_activity_detail_image;
    }

    public void setFragment_layout_home_activity_detail_image(int fragment_layout_home_activity_detail_image) {
        this.fragment_layout_home_activity_detail_image = fragment_layout_home_activity_detail_image;
    }

    public String getFragment_layout_home_activity_detail_title() {
        return fragment_layout_home_activity_detail_title;
    }

    public void setFragment_layout_home_activity_detail_title(String fragment_layout_home_activity_detail_title) {
        this.fragment_layout_home_activity_detail_title = fragment_layout_home_activity_detail_title;
    }

    public String getFragment_layout_home_activity_detail_address() {
        return fragment_layout_home_activity_detail_address;
    }

    public void setFragment_layout_home_activity_detail_address(String fragment_layout_home_activity_detail_address) {
        this.fragment_layout_home_activity_detail_address = fragment_layout_home_activity_detail_address;
    }

    public String getFragment_layout_home_activity_detail_price() {
        return fragment_layout_home_activity_detail_price;
    }

    public void setFragment_layout_home_activity_detail_price(String fragment_layout_home_activity_detail_price) {
        this.fragment_layout_home_activity_detail_price = fragment_layout_home_activity_detail_price;
    }


}
