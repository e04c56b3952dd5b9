/*
 * ViewPager subclass that only adds the constructor used when inflating it from XML.
 */
package com.altafen.project.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页的 ViewPager（布局 activity_index）
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
