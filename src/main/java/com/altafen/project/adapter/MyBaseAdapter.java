/*
 * Base for list adapters backed by one list, with the row count and items read from that list and
 * each item's id equal to its position.
 */
package com.altafen.project.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：条目数和条目取自构造时传入的集合，子类只写 getView
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	private List dataList;

	public MyBaseAdapter(List dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
