/*
 * Shows the evaluation layout without a title bar and closes itself when its back button is
 * pressed; no other input is handled.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.altafen.project.R;

public class Evaluation extends Activity implements OnClickListener {
	private ImageButton ib_evaluation_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation);
		init();
	}
	/**
	 * Must run after setContentView, because findViewById searches the inflated layout.
	 */
	private void init() {
		ib_evaluation_back = (ImageButton) findViewById(R.id.ib_evaluation_back);
		ib_evaluation_back.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_evaluation_back:
			finish();
			break;
		default:
			break;
		}
	}
}
