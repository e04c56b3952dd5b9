/*
 * Shows the concern page. Its only behaviour is a back button that closes the screen, and init
 * must look that button up before the listener is attached to it.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.altafen.project.R;

public class MyConcern extends Activity {
	private ImageButton my_concern_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myconcern);
		init();
		my_concern_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void init() {
		my_concern_back = (ImageButton) findViewById(R.id.my_concern_back);
	}
}
