/*
 * Mutable holder for one activity entry: two int values followed by five strings for title, name,
 * age, address and price. The constructor assigns all seven in declaration order; each getter
 * returns and each setter overwrites one field, with no validation, so nulls pass through
 * unchanged. Without an equals override, two entries with identical values are still distinct in
 * list lookups.
 */
package com.altafen.project.entity;

/**
 * 存放活动列表的文本类
 */
public class HActivity {
    private int iv_activity_more_image;
    /**
     * Second int, named to pair with the address string; it has the same type as the first int, so
     * the two can be swapped in the constructor without a compile error.
     */
    private int activity_more_address_image;
    private String activity_more_title;
    private String activity_more_name;
    private String activity_more_age;
    private String activity_more_address;
    /**
     * Stored as text; a price such as "12.50" is returned exactly as passed and is never parsed or
     * rounded here.
     */
    private String activity_more_price;

    /**
     * Parameter order is int, int, then five Strings; both the int pair and the String run are
     * positional, so each call must follow the field order above.
     */
    public HActivity(int iv_activity_more_image, int activity_more_address_image, String activity_more_title, String activity_more_name, String activity_more_age, String activity_more_address, String activity_more_price) {
        this.iv_activity_more_image = iv_activity_more_image;
        this.activity_more_address_image = activity_more_address_image;
        this.activity_more_title = activity_more_title;
        this.activity_more_name = activity_more_name;
        this.activity_more_age = activity_more_age;
        this.activity_more_address = activity_more_address;
        this.activity_more_price = activity_more_price;
    }


    public int getIv_activity_more_image() {
        return iv_activity_more_image;
    }

    public void setIv_activity_more_image(int iv_activity_more_image) {
        this.iv_activity_more_image = iv_activity_more_image;
    }

    public int getActivity_more_address_image() {
        return activity_more_address_image;
    }

    public void setActivity_more_address_image(int activity_more_address_image) {
        this.activity_more_address_image = activity_more_address_image;
    }

    public String getActivity_more_title() {
        return activity_more_title;
    }

    public void setActivity_more_title(String activity_more_title) {
        this.activity_more_title = activity_more_title;
    }

    public String getActivity_more_name() {
        return activity_more_name;
    }

    public void setActivity_more_name(String activity_more_name) {
        this.activity_more_name = activity_more_name;
    }

    public String getActivity_more_age() {
        return activity_more_age;
    }

    public void setActivity_more_age(String activity_more_age) {
        this.activity_more_age = activity_more_age;
    }

    public String getActivity_more_address() {
        return activity_more_address;
    }

    public void setActivity_more_address(String activity_more_address) {
        this.activity_more_address = activity_more_address;
    }

    public String getActivity_more_price() {
        return activity_more_price;
    }

    public void setActivity_more_price(String activity_more_price) {
        this.activity_more_price = activity_more_price;
    }

}
