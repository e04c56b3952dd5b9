/*
 * Personal home screen with two clickable views. The basic-info row opens SelfInfo and stays on
 * the stack underneath it, while the back image button finishes this screen. Views are bound in
 * initViews, after setContentView.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.altafen.project.R;

public class SelfCenterHome extends Activity implements View.OnClickListener {

	private RelativeLayout ll_selfcenter_jibenxinxi;
	private ImageButton ib_selfcenterhome_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfcenterhome);
		initViews();

	}

	private void initViews() {

		ll_selfcenter_jibenxinxi = (RelativeLayout) this
				.findViewById(R.id.ll_selfcenter_jibenxinxi);
		ib_selfcenterhome_back = (ImageButton) this
				.findViewById(R.id.ib_selfcenterhome_back);
		ll_selfcenter_jibenxinxi.setOnClickListener(this);
		ib_selfcenterhome_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_selfcenterhome_back:
			finish();
			break;
		case R.id.ll_selfcenter_jibenxinxi:
			// This screen is not finished here, so leaving SelfInfo returns to it.
			Intent intent = new Intent(this, SelfInfo.class);
			startActivity(intent);
			break;
		}
	}

}
