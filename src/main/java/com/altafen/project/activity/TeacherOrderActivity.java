/*
 * Shows a teacher's orders under two tabs, courses and fields, by swapping fragments in one frame
 * layout. The selected tab is marked by title colour: removeTitleColor sets both to black before
 * one is highlighted. fillData opens the course tab on creation, and each tab click builds a new
 * fragment that replaces whatever the container holds.
 */
package com.altafen.project.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.fragment.FragmentTeacherCourse;
import com.altafen.project.fragment.FragmentTeacherField;

public class TeacherOrderActivity extends FragmentActivity implements View.OnClickListener {
    @ViewInject(R.id.back_ib) private ImageButton back_ib;    
	@ViewInject(R.id.course_tv) private TextView course_tv;	
	@ViewInject(R.id.field_tv) private TextView field_tv;	
	@ViewInject(R.id.framelayout) private FrameLayout framelayout;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_order);
		initView();
		fillData();
	}

	private void fillData() {
		course_tv.setTextColor(getResources().getColor(R.color.title));					
		FragmentTeacherCourse fc=new FragmentTeacherCourse();
		// The tag lets the fragment be found later through findFragmentByTag.
		getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fc, "teacher_course").commit();
		
	}

	private void removeTitleColor() {
		course_tv.setTextColor(Color.BLACK);		
		field_tv.setTextColor(Color.BLACK);			
	}
	private void initView() {
		// Must run before the listeners are set, since the injected fields are null until then.
		ViewUtils.inject(this);
		back_ib.setOnClickListener(this);
		
		course_tv.setOnClickListener(this);
		field_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			finish();
			break;
		// Clicking the tab already shown still creates a fresh fragment, so its content is
		// rebuilt.
		case R.id.course_tv:			
			removeTitleColor();
			course_tv.setTextColor(getResources().getColor(R.color.title));
			FragmentTeacherCourse fc=new FragmentTeacherCourse();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fc, "teacher_course").commit();
			break;
		case R.id.field_tv:
			removeTitleColor();
			field_tv.setTextColor(getResources().getColor(R.color.title));
			FragmentTeacherField tf=new FragmentTeacherField();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, tf, "teacher_field").commit();
			break;
		}
	}

}
