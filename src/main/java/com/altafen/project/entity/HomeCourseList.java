/*
 * Mutable holder for one course item on the home screen: an int value plus title and price
 * strings. The constructor sets all three, and each getter or setter reads or replaces one field
 * with no checks.
 */
package com.altafen.project.entity;

/**
 * 存放课程列表的文本类
 */
public class HomeCourseList {

    private int fragment_layout_home_course_detail_image;
    private String fragment_layout_home_course_detail_title;
    /**
     * Price is a String; text such as "99" is kept as written, so any sum or sort by price must
     * parse it first.
     */
    private String fragment_layout_home_course_detail_price;


    /**
     * Argument order is int, title, price; the two Strings can be swapped without a compile error.
     */
    public HomeCourseList(int fragment_layout_home_course_detail_image, String fragment_layout_home_course_detail_title, String fragment_layout_home_course_detail_price) {
        this.fragment_layout_home_course_detail_image = fragment_layout_home_course_detail_image;
        this.fragment_layout_home_course_detail_title = fragment_layout_home_course_detail_title;
        this.fragment_layout_home_course_detail_price = fragment_layout_home_course_detail_price;
    }

    public int getFragment_layout_home_course_detail_image() {
        return fragment_layout_home_course_detail_image;
    }

    public void setFragment_layout_home_course_detail_image(int fragment_layout_home_course_detail_image) {
        this.fragment_layout_home_course_detail_image = fragment_layout_home_course_detail_image;
    }

    public String getFragment_layout_home_course_detail_title() {
        return fragment_layout_home_course_detail_title;
    }

    public void setFragment_layout_home_course_detail_title(String fragment_layout_home_course_detail_title) {
        this.fragment_layout_home_course_detail_title = fragment_layout_home_course_detail_title;
    }

    public String getFragment_layout_home_course_detail_price() {
        return fragment_layout_home_course_detail_price;
    }

    public void setFragment_layout_home_course_detail_price(String fragment_layout_home_course_detail_price) {
        this.fragment_layout_home_course_detail_price = fragment_layout_home_course_detail_price;
    }
}
