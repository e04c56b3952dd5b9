/*
 * Order list screen for a student with three tabs: course, field and active orders. Each tab title
 * swaps its own fragment into R.id.framelayout. Whenever a tab is chosen, every title is first
 * reset to black and then only the chosen one is colored, so exactly one title is highlighted. The
 * course tab is both highlighted and loaded at start.
 */
package com.altafen.project.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.fragment.FragmentStudentActive;
import com.altafen.project.fragment.FragmentStudentCourse;
import com.altafen.project.fragment.FragmentStudentField;

/**
 * 学生方面界面----我的订单 列表
 */
public class StudentOrder extends FragmentActivity implements View.OnClickListener{

	@ViewInject(R.id.student_order_back_iv)
	private ImageView student_order_back_iv;
	
	@ViewInject(R.id.student_course_order_tv)
	private TextView student_course_order_tv;
	
	@ViewInject(R.id.student_field_order_tv)
	private TextView student_field_order_tv;
	
	@ViewInject(R.id.student_active_order_tv)
	private TextView student_active_order_tv;
	
	@ViewInject(R.id.framelayout)
	private FrameLayout framelayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_order);
		
		initView();
		initData();
	}
	
	/**
	 * Does at start what tapping the course tab does, so the screen opens on course orders.
	 */
	private void initData() {
		removeTitleColor();
		student_course_order_tv.setTextColor(getResources().getColor(R.color.title));
		FragmentStudentCourse fragmentStudentCourse = new FragmentStudentCourse();
		// replace, not add, so the frame only ever holds the fragment of the current tab; a new
		// fragment instance is built on every switch and tap.
		getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStudentCourse, "student_course").commit();
		
	}

	private void initView() {
		// Binds the fields from the layout already set, so it must run before the listeners below
		// are attached.
		ViewUtils.inject(this);
		student_order_back_iv.setOnClickListener(this);
		student_course_order_tv.setOnClickListener(this);
		student_field_order_tv.setOnClickListener(this);
		student_active_order_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_order_back_iv:
			//返回
			finish();
			break;
		case R.id.student_course_order_tv:
			// Resets all three titles before coloring the chosen one, so the highlight moves away
			// from the previous tab.
			removeTitleColor();
			student_course_order_tv.setTextColor(getResources().getColor(R.color.title));
			FragmentStudentCourse fragmentStudentCourse = new FragmentStudentCourse();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStudentCourse, "student_course").commit();
			break;
		case R.id.student_active_order_tv:
			removeTitleColor();
			student_active_order_tv.setTextColor(getResources().getColor(R.color.title));
			FragmentStudentActive fragmentStudentActive = new FragmentStudentActive();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStudentActive, "student_active").commit();
			break;
		case R.id.student_field_order_tv:
			removeTitleColor();
			student_field_order_tv.setTextColor(getResources().getColor(R.color.title));
			FragmentStudentField fragmentStudentField = new FragmentStudentField();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStudentField, "student_active").commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Shared by every tab switch to reset the three titles before one is colored again.
	 */
	private void removeTitleColor() {
		student_course_order_tv.setTextColor(Color.BLACK);
		student_field_order_tv.setTextColor(Color.BLACK);
		student_active_order_tv.setTextColor(Color.BLACK);
		
	}
}
