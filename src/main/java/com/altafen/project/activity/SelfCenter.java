/*
 * Personal-centre menu: four rows, bound in initViews, each open another screen when tapped.
 * onClick maps the home row to SelfCenterHome, reviews to StudentPingJiaHome, orders to
 * StudentOrder and wealth to SelfCenterCaifu. This screen stays on the back stack, so returning
 * from any of them lands here again.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.altafen.project.R;

public class SelfCenter extends Activity implements View.OnClickListener {

	/**
	 * Reused by the home and order rows; the review and wealth rows build local intents instead.
	 */
	private Intent intent;
	private LinearLayout ll_selfcenter_zhuye; // 首页
	private LinearLayout ll_selfcenter_pingjia; // 评价
	private LinearLayout ll_selfcenter_dingdan; // 订单
	private LinearLayout ll_selfcenter_caifu; // 财富
	private ImageButton ib_activity_selfcenter_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfcenter);
		initViews();
	}

	private void initViews() {
		ll_selfcenter_zhuye = (LinearLayout) this
				.findViewById(R.id.ll_selfcenter_zhuye);
		ll_selfcenter_pingjia = (LinearLayout) this
				.findViewById(R.id.ll_selfcenter_pingjia);
		ll_selfcenter_dingdan = (LinearLayout) this
				.findViewById(R.id.ll_selfcenter_dingdan);
		ll_selfcenter_caifu = (LinearLayout) this
				.findViewById(R.id.ll_selfcenter_caifu);
	
		ll_selfcenter_zhuye.setOnClickListener(this);
		ll_selfcenter_pingjia.setOnClickListener(this);
		ll_selfcenter_dingdan.setOnClickListener(this);
		ll_selfcenter_caifu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The rows do not call finish, so each tap stacks a new activity on top of this one.
		switch (v.getId()) {
		case R.id.ll_selfcenter_zhuye:// 首页
			intent = new Intent(this, SelfCenterHome.class);
			startActivity(intent);
			break;

		case R.id.ll_selfcenter_pingjia:// 评价
			Intent intent1 = new Intent(this,StudentPingJiaHome.class);
			startActivity(intent1);
			break;

		case R.id.ll_selfcenter_dingdan://订单
			intent = new Intent(this,StudentOrder.class);
			startActivity(intent);
			break;
		case R.id.ll_selfcenter_caifu:// 财富
			Intent intent2 = new Intent(this,SelfCenterCaifu.class);
			startActivity(intent2);
			break;
		}
	}
}
