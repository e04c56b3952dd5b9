/*
 * Screen that displays the address_detail layout and closes when its back button is tapped. The
 * button is found in init, which has to run before its click listener is set.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.altafen.project.R;

public class AddressDetail extends Activity implements View.OnClickListener {
	
	private ImageButton ib_address_detail_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_detail);
		init();
		ib_address_detail_back.setOnClickListener(this);
	}
	
	private void init() {
		ib_address_detail_back = (ImageButton) findViewById(R.id.ib_address_detail_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_address_detail_back:
				finish();
			break;

		default:
			break;
		}
		
	}

}
