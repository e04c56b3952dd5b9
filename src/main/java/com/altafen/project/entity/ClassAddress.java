/*
 * Mutable holder for one address entry: name, phone and address strings, an int value and a
 * boolean flag. The constructor sets all five; the getters and setters read or replace one value
 * each with no checks, so null strings are kept and returned as given.
 */
package com.altafen.project.entity;

/**
 * 存放地址列表的文本类
 * 所需项：名称 电话 地址 编辑 默认
 */
public class ClassAddress {
	private String tv_class_address_name;
	private String tv_class_address_phone;
	private String tv_class_address_address;
	private int iv_class_address_edit;
	/**
	 * Public and without a getter or setter, so code reads and changes this boolean directly on
	 * the object rather than through a method like the other four values.
	 */
	public boolean class_address_checkBox_listview;

	/**
	 * The boolean comes first here although it is declared last; the three String arguments are
	 * positional, so swapping name and phone still compiles.
	 */
	public ClassAddress(boolean class_address_checkBox_listview, String tv_class_address_name, String tv_class_address_phone, String tv_class_address_address, int iv_class_address_edit) {
		this.class_address_checkBox_listview = class_address_checkBox_listview;
		this.tv_class_address_name = tv_class_address_name;
		this.tv_class_address_phone = tv_class_address_phone;
		this.tv_class_address_address = tv_class_address_address;
		this.iv_class_address_edit = iv_class_address_edit;
	}


    public String getTv_class_address_name() {
        return tv_class_address_name;
    }

    public void setTv_class_address_name(String tv_class_address_name) {
        this.tv_class_address_name = tv_class_address_name;
    }

    public String getTv_class_address_phone() {
        return tv_class_address_phone;
    }

    public void setTv_class_address_phone(String tv_class_address_phone) {
        this.tv_class_address_phone = tv_class_address_phone;
    }

    public String getTv_class_address_address() {
        return tv_class_address_address;
    }

    public void setTv_class_address_address(String tv_class_address_address) {
        this.tv_class_address_address = tv_class_address_address;
    }

    public int getIv_class_address_edit() {
        return iv_class_address_edit;
    }

    public void setIv_class_address_edit(int iv_class_address_edit) {
        this.iv_class_address_edit = iv_class_address_edit;
    }


}
