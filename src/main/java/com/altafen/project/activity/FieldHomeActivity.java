/*
 * Venue home screen without a title bar: the back button finishes the activity, and the
 * basic-information row opens FieldBaseInfoActivity.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.altafen.project.R;

/**
 * 场地首页界面 
 */
public class FieldHomeActivity extends Activity implements OnClickListener {
	private ImageButton ib_selfcenterhome_back;// 个人中心标题栏 返回键
	private RelativeLayout ll_selfcenter_jibenxinxi;// 基本信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fieldhome);
		initViews();
	}
	private void initViews() {
		ll_selfcenter_jibenxinxi = (RelativeLayout) findViewById(R.id.ll_selfcenter_jibenxinxi);
		ib_selfcenterhome_back = (ImageButton) findViewById(R.id.ib_selfcenterhome_back);
		//设置监听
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
			// Starts the screen with no extras and leaves this activity on the back stack, so
			// going back returns here.
			Intent intent = new Intent(FieldHomeActivity.this,FieldBaseInfoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
