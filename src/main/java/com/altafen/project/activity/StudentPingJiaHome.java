/*
 * Student's "my evaluations" screen with three tabs: course, field and active evaluations. Tapping
 * a tab title blacks out all titles, colors the chosen one, and replaces the content of
 * R.id.framelayout with a new fragment for that tab. The course fragment is loaded at start. The
 * back button closes the screen.
 */
package com.altafen.project.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.fragment.FragmentStuEvaluateActive;
import com.altafen.project.fragment.FragmentStuEvaluateCourse;
import com.altafen.project.fragment.FragmentStuEvaluateField;

/**
 * 学生方面界面----我的评价 列表
 */
public class StudentPingJiaHome extends FragmentActivity implements View.OnClickListener{

	@ViewInject(R.id.ib_activity_pingjiahome_back)
	private ImageButton ib_activity_pingjiahome_back;
	
	@ViewInject(R.id.tv_pingjiahome_course)
	private TextView tv_pingjiahome_course;
	
	@ViewInject(R.id.tv_pingjiahome_field)
	private TextView tv_pingjiahome_field;
	
	@ViewInject(R.id.tv_pingjiahome_active)
	private TextView tv_pingjiahome_active;
	
	@ViewInject(R.id.framelayout)
	private FrameLayout framelayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above has to come before this call, because window features
		// cannot be requested once content is set.
		setContentView(R.layout.activity_pingjiahome);
		
		inintView();
		initData();
	}
	
	/**
	 * Loads the course evaluation fragment at start under the tag "evaluate_course", the same one
	 * used for the course tab tap. No title color is set here.
	 */
	private void initData() {
		FragmentStuEvaluateCourse fragmentStuEvaluateCourse = new FragmentStuEvaluateCourse();
		getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStuEvaluateCourse, "evaluate_course").commit();
		
	}

	private void inintView() {
		// Needs the layout from setContentView to find the views; the listeners below would hit
		// null fields if this ran later.
		ViewUtils.inject(this);
		ib_activity_pingjiahome_back.setOnClickListener(this);
		tv_pingjiahome_course.setOnClickListener(this);
		tv_pingjiahome_field.setOnClickListener(this);
		tv_pingjiahome_active.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_activity_pingjiahome_back:
			finish();
			break;
		case R.id.tv_pingjiahome_course:
			// Clears all titles first, so only the tab that was tapped stays colored afterward.
			clearTitleColor();
			tv_pingjiahome_course.setTextColor(getResources().getColor(R.color.title));
			FragmentStuEvaluateCourse fragmentStuEvaluateCourse = new FragmentStuEvaluateCourse();
			// replace keeps a single fragment in the frame, and a fresh instance is built on every
			// tap, even when the same tab is tapped again.
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStuEvaluateCourse, "evaluate_course").commit();
			break;
		case R.id.tv_pingjiahome_field:
			clearTitleColor();
			tv_pingjiahome_field.setTextColor(getResources().getColor(R.color.title));
			FragmentStuEvaluateField fragmentStuEvaluateField = new FragmentStuEvaluateField();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStuEvaluateField, "evaluate_field").commit();
			break;
		case R.id.tv_pingjiahome_active:
			clearTitleColor();
			tv_pingjiahome_active.setTextColor(getResources().getColor(R.color.title));
			FragmentStuEvaluateActive fragmentStuEvaluateActive = new FragmentStuEvaluateActive();
			getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, fragmentStuEvaluateActive, "evaluate_active").commit();
			break;

		default:
			break;
		}
	}

	/**
	 * 清空title颜色
	 */
	private void clearTitleColor() {
		// Black is the plain state; each tab tap then colors its own title with R.color.title.
		tv_pingjiahome_course.setTextColor(Color.BLACK);
		tv_pingjiahome_field.setTextColor(Color.BLACK);
		tv_pingjiahome_active.setTextColor(Color.BLACK);
		
	}
}
