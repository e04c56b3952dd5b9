/*
 * Gives the guide pages' fragments to a ViewPager in list order, using IndexViewPagerAdapter's
 * behaviour unchanged.
 */
package com.altafen.project.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 引导页的适配器，与首页的适配器一样按集合的顺序显示 Fragment
 */
public class GuideAdapter extends IndexViewPagerAdapter {

	public GuideAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
