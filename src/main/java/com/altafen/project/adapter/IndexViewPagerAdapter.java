/*
 * Hands a FragmentPagerAdapter the fragments of one list: page i is element i of the list, and the
 * page count is the list's size.
 */
package com.altafen.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页 ViewPager 的适配器，按集合的顺序显示 Fragment
 */
public class IndexViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> list;

	public IndexViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
