/*
 * Mutable holder for fourteen values for one order entry: ten strings and four int values. The
 * constructor takes all fourteen positionally and assigns each to its field; afterwards each
 * getter returns and each setter overwrites exactly one field, with no validation, conversion or
 * cross-field checks. Field names fall into a plain group and a group containing complete, but
 * nothing in the class ties the two groups together, so any mix of values, including nulls, is
 * accepted.
 */
package com.altafen.project.entity;

public class OrderCenter {
    private String tv_order_center_title;
    private String tv_order_center_pay_other;
    /**
     * First int field, placed between two strings; it is the third constructor argument.
     */
    private int iv_order_center_listview_image;
    private String tv_order_center_content;
    /**
     * Price is a String and is never parsed here, so totals across orders need conversion by the
     * caller.
     */
    private String tv_order_center_price;
    /**
     * Int, sixth in the constructor, between the price and payment strings.
     */
    private int iv_order_center_delete;
    private String tv_order_center_payment;
    /**
     * Holds a String; like bt_order_center_complete_pay_again, it is stored and returned as text
     * only.
     */
    private String bt_order_center_pay;
    private String tv_order_center_pay_complete;
    private String tv_order_center_complete_title;
    /**
     * These two ints are adjacent both here and in the constructor (arguments eleven and twelve),
     * so swapping them compiles and silently exchanges the two values.
     */
    private int iv_order_center_complete_delete;
    private int iv_order_center_complete_image;
    private String tv_order_center_complete_pay;
    private String bt_order_center_complete_pay_again;

    /**
     * Argument order is fixed: String, String, int, String, String, int, String, String, String,
     * String, int, int, String, String. Because most neighbours share a type, only moving an int
     * into a String slot or back is caught; passing the price where the content belongs still
     * compiles.
     */
    public OrderCenter(String tv_order_center_title, String tv_order_center_pay_other, int iv_order_center_listview_image,
                       String tv_order_center_content, String tv_order_center_price, int iv_order_center_delete, String tv_order_center_payment,
                       String bt_order_center_pay, String tv_order_center_pay_complete, String tv_order_center_complete_title,
                       int iv_order_center_complete_delete, int iv_order_center_complete_image, String tv_order_center_complete_pay,
                       String bt_order_center_complete_pay_again) {
        this.tv_order_center_title = tv_order_center_title;
        this.tv_order_center_pay_other = tv_order_center_pay_other;
        this.iv_order_center_listview_image = iv_order_center_listview_image;
        this.tv_order_center_content = tv_order_center_content;
        this.tv_order_center_price = tv_order_center_price;
        this.iv_order_center_delete = iv_order_center_delete;
        this.tv_order_center_payment = tv_order_center_payment;
        this.bt_order_center_pay = bt_order_center_pay;
        this.tv_order_center_pay_complete = tv_order_center_pay_complete;
        this.tv_order_center_complete_title = tv_order_center_complete_title;
        this.iv_order_center_complete_delete = iv_order_center_complete_delete;
        this.iv_order_center_complete_image = iv_order_center_complete_image;
        this.tv_order_center_complete_pay = tv_order_center_complete_pay;
        this.bt_order_center_complete_pay_again = bt_order_center_complete_pay_again;
    }

    public String getTv_order_center_title() {
        return tv_order_center_title;
    }

    /**
     * Each setter changes one field and leaves the rest as they were, so changing several related
     * values needs one call per field; there is no bulk update.
     */
    public void setTv_order_center_title(String tv_order_center_title) {
        this.tv_order_center_title = tv_order_center_title;
    }

    public String getTv_order_center_pay_other() {
        return tv_order_center_pay_other;
    }

    public void setTv_order_center_pay_other(String tv_order_center_pay_other) {
        this.tv_order_center_pay_other = tv_order_center_pay_other;
    }

    public int getIv_order_center_listview_image() {
        return iv_order_center_listview_image;
    }

    public void setIv_order_center_listview_image(int iv_order_center_listview_image) {
        this.iv_order_center_listview_image = iv_order_center_listview_image;
    }

    public String getTv_order_center_content() {
        return tv_order_center_content;
    }

    public void setTv_order_center_content(String tv_order_center_content) {
        this.tv_order_center_content = tv_order_center_content;
    }

    public String getTv_order_center_price() {
        return tv_order_center_price;
    }

    public void setTv_order_center_price(String tv_order_center_price) {
        this.tv_order_center_price = tv_order_center_price;
    }

    public int getIv_order_center_delete() {
        return iv_order_center_delete;
    }

    public void setIv_order_center_delete(int iv_order_center_delete) {
        this.iv_order_center_delete = iv_order_center_delete;
    }

    public String getTv_order_center_payment() {
        return tv_order_center_payment;
    }

    public void setTv_order_center_payment(String tv_order_center_payment) {
        this.tv_order_center_payment = tv_order_center_payment;
    }

    public String getBt_order_center_pay() {
        return bt_order_center_pay;
    }

    public void setBt_order_center_pay(String bt_order_center_pay) {
        this.bt_order_center_pay = bt_order_center_pay;
    }

    public String getTv_order_center_pay_complete() {
        return tv_order_center_pay_complete;
    }

    public void setTv_order_center_pay_complete(String tv_order_center_pay_complete) {
        this.tv_order_center_pay_complete = tv_order_center_pay_complete;
    }

    public String getTv_order_center_complete_title() {
        return tv_order_center_complete_title;
    }

    public void setTv_order_center_complete_title(String tv_order_center_complete_title) {
        this.tv_order_center_complete_title = tv_order_center_complete_title;
    }

    public int getIv_order_center_complete_delete() {
        return iv_order_center_complete_delete;
    }

    public void setIv_order_center_complete_delete(int iv_order_center_complete_delete) {
        this.iv_order_center_complete_delete = iv_order_center_complete_delete;
    }

    public int getIv_order_center_complete_image() {
        return iv_order_center_complete_image;
    }

    public void setIv_order_center_complete_image(int iv_order_center_complete_image) {
        this.iv_order_center_complete_image = iv_order_center_complete_image;
    }

    public String getTv_order_center_complete_pay() {
        return tv_order_center_complete_pay;
    }

    public void setTv_order_center_complete_pay(String tv_order_center_complete_pay) {
        this.tv_order_center_complete_pay = tv_order_center_complete_pay;
    }

    public String getBt_order_center_complete_pay_again() {
        return bt_order_center_complete_pay_again;
    }

    public void setBt_order_center_complete_pay_again(String bt_order_center_complete_pay_again) {
        this.bt_order_center_complete_pay_again = bt_order_center_complete_pay_again;
    }


}
