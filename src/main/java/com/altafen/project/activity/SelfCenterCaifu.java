/*
 * Wealth screen whose views are bound through xUtils @ViewInject annotations. initView injects the
 * fields and then registers clicks on the back button and the bill, recharge and cash labels.
 * onClick only acts on the back button, which finishes the activity. amount_tv is injected but is
 * not written to here.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;

public class SelfCenterCaifu extends Activity implements View.OnClickListener {

	@ViewInject(R.id.back_ib)
	private ImageButton back_ib;

	@ViewInject(R.id.amount_tv)
	private TextView amount_tv;

	@ViewInject(R.id.bill_tv)
	private TextView bill_tv;

	@ViewInject(R.id.recharge_tv)
	private TextView recharge_tv;

	@ViewInject(R.id.cash_tv)
	private TextView cash_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfcenter_caifu);
		initView();
	}

	private void initView() {
		// Must run after setContentView, because injection looks up each annotated id in the
		// current layout; the listeners below would otherwise hit unset fields.
		ViewUtils.inject(this);
		back_ib.setOnClickListener(this);
		bill_tv.setOnClickListener(this);
		recharge_tv.setOnClickListener(this);
		cash_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Clicks on the bill, recharge and cash labels match no case and do nothing.
		switch (v.getId()) {
		// 点击返回键，结束当前activity
		case R.id.back_ib:
			finish();
			break;

		}

	}
}
