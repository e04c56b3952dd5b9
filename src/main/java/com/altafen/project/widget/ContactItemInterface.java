/*
 * Supplies each item's text for sorting and indexing, and separately the text shown on screen.
 */
package com.altafen.project.widget;

public interface ContactItemInterface {

	/**
	 * 获取这个Item用于排序和建立索引的文字，例如名字的全拼
	 */
	String getItemForIndex();

	/**
	 * 将要被显示出来的文字，例如名字
	 */
	String getDisplayInfo();

}
