/*
 * Feedback form with no title bar: the back button closes the screen, and the save button copies
 * the text of the four inputs (title, email, QQ and feedback) into matching string fields. No
 * request is sent and nothing is written to storage in this class; the copied values only stay in
 * memory while the activity lives.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.altafen.project.R;

public class FeedBack extends Activity implements OnClickListener {
	private ImageButton ib_feedback_back;
	private EditText feedback_title,feedback_email,feedback_qq,feedback_feedback;
	private Button bt_feedback_save;
	private SharedPreferences sp;
	private String title,email,qq,feedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		init();
	}
	
	private void init() {
		ib_feedback_back = (ImageButton) findViewById(R.id.ib_feedback_back);
		ib_feedback_back.setOnClickListener(this);
		feedback_title=(EditText) findViewById(R.id.feedback_title);
		feedback_email=(EditText) findViewById(R.id.feedback_email);
		feedback_qq=(EditText) findViewById(R.id.feedback_qq);
		feedback_feedback=(EditText) findViewById(R.id.feedback_feedback);
		bt_feedback_save=(Button) findViewById(R.id.bt_feedback_save);
		bt_feedback_save.setOnClickListener(this);
	}
	
	/**
	 * Only the back and save buttons have this listener set, so only those two ids are handled.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_feedback_back:
			finish();
			break;
		case R.id.bt_feedback_save:
			// Values are not trimmed, so surrounding spaces are kept and an empty input is stored
			// as an empty string.
			title=feedback_title.getText().toString();
			email=feedback_email.getText().toString();
			qq=feedback_qq.getText().toString();
			feedback=feedback_feedback.getText().toString();
			break;
		default:
			break;
		}
	}
}
