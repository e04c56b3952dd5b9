/*
 * Mutable holder for one course entry: an int value and five strings for title, name, age, address
 * and price. The constructor fills all six in declaration order, and each getter or setter reads
 * or replaces one field without conversion or checks. Equality is Object identity, since equals is
 * not overridden.
 */
package com.altafen.project.entity;

/**
 * 存放课程列表的文本类
 */
public class Course {
    /**
     * The only non-String field, so it is the one argument the compiler can tell apart from the
     * text arguments.
     */
    private int iv_course_more_image;
    private String course_more_title;
    private String course_more_name;
    /**
     * Age is text, not a number, so ordering by it compares characters: "10" sorts before "9"
     * unless the caller parses it first.
     */
    private String course_more_age;
    private String course_more_address;
    /**
     * Price is likewise a String; nothing here parses it, so arithmetic or sorting on price needs
     * conversion first.
     */
    private String course_more_price;

    /**
     * Five String parameters follow the int; the compiler cannot catch two of them being swapped,
     * so argument order must match title, name, age, address, price.
     */
    public Course(int iv_course_more_image, String course_more_title, String course_more_name,
                  String course_more_age, String course_more_address, String course_more_price) {
        this.iv_course_more_image = iv_course_more_image;
        this.course_more_title = course_more_title;
        this.course_more_name = course_more_name;
        this.course_more_age = course_more_age;
        this.course_more_address = course_more_address;
        this.course_more_price = course_more_price;

    }

    public int getIv_course_more_image() {
        return iv_course_more_image;
    }

    public void setIv_course_more_image(int iv_course_more_image) {
        this.iv_course_more_image = iv_course_more_image;
    }

    public String getCourse_more_title() {
        return course_more_title;
    }

    public void setCourse_more_title(String course_more_title) {
        this.course_more_title = course_more_title;
    }

    public String getCourse_more_name() {
        return course_more_name;
    }

    public void setCourse_more_name(String course_more_name) {
        this.course_more_name = course_more_name;
    }

    public String getCourse_more_age() {
        return course_more_age;
    }

    public void setCourse_more_age(String course_more_age) {
        this.course_more_age = course_more_age;
    }

    public String getCourse_more_address() {
        return course_more_address;
    }

    public void setCourse_more_address(String course_more_address) {
        this.course_more_address = course_more_address;
    }

    public String getCourse_more_price() {
        return course_more_price;
    }

    public void setCourse_more_price(String course_more_price) {
        this.course_more_price = course_more_price;
    }


}
