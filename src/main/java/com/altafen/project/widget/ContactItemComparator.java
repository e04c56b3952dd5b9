/*
 * Orders contact items by their index text using String.compareTo, placing items whose index text
 * is null before all others; two null entries compare equal.
 */
package com.altafen.project.widget;

import java.util.Comparator;

/**
 * 排序比较器
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {
	@Override
	public int compare(ContactItemInterface item1, ContactItemInterface item2) {
		if (null != item1.getItemForIndex() && null != item2.getItemForIndex()) {
			// 按索引文字排序
			return item1.getItemForIndex().compareTo(item2.getItemForIndex());
		} else if (null == item1.getItemForIndex()) {
			// null项排在前面
			return null == item2.getItemForIndex() ? 0 : -1;
		} else {
			// Only item2 has index text here, so item1 sorts after it.
			return 1;
		}
	}
}
