/*
 * Mutable holder for one teacher item on the home screen: an int value and strings for name,
 * teaching age and taught course. The constructor sets all four, and each getter or setter reads
 * or overwrites one field with no checks or conversion. Equality is Object identity, so two items
 * with the same values are still different list elements.
 */
package com.altafen.project.entity;

/**
 * 存放老师列表的文本类
 */
public class HomeTeacherList {
    private int fragment_layout_home_teacher_detail_image;
    private String fragment_layout_home_teacher_detail_name;
    /**
     * Teaching age is kept as text, so "10" compares below "9" as a String; numeric use requires
     * parsing.
     */
    private String fragment_layout_home_teacher_detail_teachage;
    private String fragment_layout_home_teacher_detail_teachcourse;

    /**
     * Takes the int first, then name, teaching age and course as Strings in that order; the
     * Strings can be swapped without any compile error.
     */
    public HomeTeacherList(int fragment_layout_home_teacher_detail_image, String fragment_layout_home_teacher_detail_name, String fragment_layout_home_teacher_detail_teachage, String fragment_layout_home_teacher_detail_teachcourse) {
        this.fragment_layout_home_teacher_detail_image = fragment_layout_home_teacher_detail_image;
        this.fragment_layout_home_teacher_detail_name = fragment_layout_home_teacher_detail_name;
        this.fragment_layout_home_teacher_detail_teachage = fragment_layout_home_teacher_detail_teachage;
        this.fragment_layout_home_teacher_detail_teachcourse = fragment_layout_home_teacher_detail_teachcourse;
    }

    /**
     * Returns the int exactly as given to the constructor or the last setter call, with no range
     * check.
     */
    public int getFragment_layout_home_teacher_detail_image() {
        return fragment_layout_home_teacher_detail_image;
    }

    public void setFragment_layout_home_teacher_detail_image(int fragment_layout_home_teacher_detail_image) {
        this.fragment_layout_home_teacher_detail_image = fragment_layout_home_teacher_detail_image;
    }

    public String getFragment_layout_home_teacher_detail_name() {
        return fragment_layout_home_teacher_detail_name;
    }

    public void setFragment_layout_home_teacher_detail_name(String fragment_layout_home_teacher_detail_name) {
        this.fragment_layout_home_teacher_detail_name = fragment_layout_home_teacher_detail_name;
    }

    public String getFragment_layout_home_teacher_detail_teachage() {
        return fragment_layout_home_teacher_detail_teachage;
    }

    public void setFragment_layout_home_teacher_detail_teachage(String fragment_layout_home_teacher_detail_teachage) {
        this.fragment_layout_home_teacher_detail_teachage = fragment_layout_home_teacher_detail_teachage;
    }

    public String getFragment_layout_home_teacher_detail_teachcourse() {
        return fragment_layout_home_teacher_detail_teachcourse;
    }

    public void setFragment_layout_home_teacher_detail_teachcourse(String fragment_layout_home_teacher_detail_teachcourse) {
        this.fragment_layout_home_teacher_detail_teachcourse = fragment_layout_home_teacher_detail_teachcourse;
    }
}
