/*
 * Shows the password recovery screen with three role tabs and a back button. init looks up the
 * tabs and registers this activity as their click listener. onClick highlights the tapped tab,
 * resets the other two, and records the choice in selectNum as 1, 2 or 3. Unlike Login, the middle
 * tab here is labelled 家长 (parent). Nothing highlights a tab in code when the screen opens, so the
 * first look comes from the layout.
 */
package com.altafen.project.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altafen.project.R;

public class PasswordGetBack extends FragmentActivity implements OnClickListener {
	private TextView tv_pwd_getback_student;
	private TextView tv_pwd_getback_fm;
	private TextView tv_pwd_getback_teacher;
	private ImageButton ib_password_getback_back;
	/**
	 * Starts at 1, the student tab, until a tab is tapped.
	 */
	int selectNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_getback);
		init();

		ib_password_getback_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void init() {
		ib_password_getback_back = (ImageButton) findViewById(R.id.ib_password_getback_back);
		tv_pwd_getback_student = (TextView) findViewById(R.id.tv_pwd_getback_student);
		tv_pwd_getback_fm = (TextView) findViewById(R.id.tv_pwd_getback_fm);
		tv_pwd_getback_teacher = (TextView) findViewById(R.id.tv_pwd_getback_teacher);
		tv_pwd_getback_student.setOnClickListener(this);
		tv_pwd_getback_fm.setOnClickListener(this);
		tv_pwd_getback_teacher.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch gives the tapped tab white text on the title colour and the other two red
		// text on white, so exactly one tab appears selected after any tap.
		if (v.getId() == R.id.tv_pwd_getback_student) {
			selectNum=1;
			tv_pwd_getback_student.setText("学生");
			tv_pwd_getback_student.setTextColor(Color.WHITE);
			// Passes the colour resource id to setBackgroundResource, whereas Login resolves the
			// colour with getColor and calls setBackgroundColor. Both paint the tab in the title
			// colour.
			tv_pwd_getback_student.setBackgroundResource(R.color.title);
			tv_pwd_getback_fm.setText("家长");
			tv_pwd_getback_fm.setTextColor(Color.RED);
			tv_pwd_getback_fm.setBackgroundColor(Color.WHITE);
			tv_pwd_getback_teacher.setText("教师");
			tv_pwd_getback_teacher.setTextColor(Color.RED);
			tv_pwd_getback_teacher.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.tv_pwd_getback_fm) {
			selectNum=2;
			tv_pwd_getback_fm.setText("家长");
			tv_pwd_getback_fm.setTextColor(Color.WHITE);
			tv_pwd_getback_fm.setBackgroundResource(R.color.title);
			tv_pwd_getback_student.setText("学生");
			tv_pwd_getback_student.setTextColor(Color.RED);
			tv_pwd_getback_student.setBackgroundColor(Color.WHITE);
			tv_pwd_getback_teacher.setText("教师");
			tv_pwd_getback_teacher.setTextColor(Color.RED);
			tv_pwd_getback_teacher.setBackgroundColor(Color.WHITE);
		} else if (v.getId() == R.id.tv_pwd_getback_teacher) {
			selectNum=3;
			tv_pwd_getback_teacher.setText("教师");
			tv_pwd_getback_teacher.setTextColor(Color.WHITE);
			tv_pwd_getback_teacher.setBackgroundResource(R.color.title);
			tv_pwd_getback_student.setText("学生");
			tv_pwd_getback_student.setTextColor(Color.RED);
			tv_pwd_getback_student.setBackgroundColor(Color.WHITE);
			tv_pwd_getback_fm.setText("家长");
			tv_pwd_getback_fm.setTextColor(Color.RED);
			tv_pwd_getback_fm.setBackgroundColor(Color.WHITE);
		}

	}
}
