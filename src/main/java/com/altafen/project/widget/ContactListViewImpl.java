/*
 * ListView whose fast-scroll bar is always visible and is hidden in search mode. The letters on
 * the bar come from the adapter's SectionIndexer.
 */
package com.altafen.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带字母索引的城市列表：适配器按首字母分段，右侧的快速滚动条按字母跳转；搜索时不显示索引
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollAlwaysVisible(true);
	}

	public void setInSearchMode(boolean inSearchMode) {
		setFastScrollAlwaysVisible(!inSearchMode);
	}
}
