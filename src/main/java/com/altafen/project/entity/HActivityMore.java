/*
 * Mutable holder for one entry in a longer activity list, with title, price, address and people
 * strings and int values for an image and an address image. The constructor takes six values;
 * getters and setters each read or replace one of them without checks or conversion.
 */
package com.altafen.project.entity;

/**
 * 存放活动更多列表的文本类
 */
public class HActivityMore {
    private int bt_activity_more_listview_buy;
    private int iv_activity_more_image;
    private String activity_more_title;
    private String activity_more_price;
    private String activity_more_address;
    /**
     * People is a String, so a count is kept as text and must be parsed before it is used as a
     * number.
     */
    private String activity_more_people;
    /**
     * Declared last and also passed last to the constructor, after the four strings, unlike
     * HActivity, where the address image int comes second.
     */
    private int activity_more_address_image;

    /**
     * Order is int, four Strings, int: e.g. new HActivityMore(img, title, price, address, people,
     * addrImg); swapping price and address compiles but puts each text behind the other's getter.
     */
    public HActivityMore(int iv_activity_more_image, String activity_more_title, String activity_more_price, String activity_more_address, String activity_more_people, int activity_more_address_image) {
        this.iv_activity_more_image = iv_activity_more_image;
        this.activity_more_title = activity_more_title;
        this.activity_more_price = activity_more_price;
        this.activity_more_address = activity_more_address;
        this.activity_more_people = activity_more_people;
        this.activity_more_address_image = activity_more_address_image;
    }


    public int getIv_activity_more_image() {
        return iv_activity_more_image;
    }

    public void setIv_activity_more_image(int iv_activity_more_image) {
        this.iv_activity_more_image = iv_activity_more_image;
    }

    public String getActivity_more_title() {
        return activity_more_title;
    }

    public void setActivity_more_title(String activity_more_title) {
        this.activity_more_title = activity_more_title;
    }

    public String getActivity_more_price() {
        return activity_more_price;
    }

    public void setActivity_more_price(String activity_more_price) {
        this.activity_more_price = activity_more_price;
    }

    public String getActivity_more_address() {
        return activity_more_address;
    }

    public void setActivity_more_address(String activity_more_address) {
        this.activity_more_address = activity_more_address;
    }

    public String getActivity_more_people() {
        return activity_more_people;
    }

    public void setActivity_more_people(String activity_more_people) {
        this.activity_more_people = activity_more_people;
    }

    public int getActivity_more_address_image() {
        return activity_more_address_image;
    }

    public void setActivity_more_address_image(int activity_more_address_image) {
        this.activity_more_address_image = activity_more_address_image;
    }

}
