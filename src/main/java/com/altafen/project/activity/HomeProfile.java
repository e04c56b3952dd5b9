/*
 * Shows the home_profile layout without a title bar; its only behaviour is that tapping
 * home_prifile_back closes the screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.altafen.project.R;

public class HomeProfile extends Activity {
	private LinearLayout home_prifile_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_profile);
		// init must run before the listener is attached, or home_prifile_back would still be null.
		init();
		home_prifile_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		home_prifile_back = (LinearLayout) findViewById(R.id.home_prifile_back);
	}
}
