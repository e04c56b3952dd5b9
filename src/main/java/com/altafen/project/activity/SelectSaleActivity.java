/*
 * Starts a payment flow. Tapping the first button posts a fixed test order (amount 0.01, title and
 * description) to Url.XYPAY_URL. When that request succeeds, the same URL is loaded into a WebView
 * built in code and PayActivity is started. The response body is never read; only whether the
 * request succeeded decides what happens next. The second button has a listener, but onClick takes
 * no action for it.
 */
package com.altafen.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.R;
import com.altafen.project.constant.Url;

public class SelectSaleActivity extends Activity implements View.OnClickListener {

	private Button pay_kuaijie;
	private Button pay_wuwangguan;
	private WebView wv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_sale);
		initViews();
		initWV();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWV() {
		// The WebView is created in code and never added to the layout, so anything it loads stays
		// off screen.
		wv = new WebView(this);
		wv.getSettings().setJavaScriptEnabled(true);
	}

	private void initViews() {
		pay_kuaijie = (Button) findViewById(R.id.button1);
		pay_wuwangguan = (Button) findViewById(R.id.button2);
		pay_kuaijie.setOnClickListener(this);
		pay_wuwangguan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only button1 triggers the request; button2 reaches the default case.
		case R.id.button1:
			getUrl();
			break;

		default:
			break;
		}
	}

	private void getUrl() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("redirect_type", "ep_authpay");
		params.addBodyParameter("order_amount", "0.01");
		params.addBodyParameter("order_title", "上衣外套");
		params.addBodyParameter("order_desc", "夏季童装，清凉一夏");
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.XYPAY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(SelectSaleActivity.this, "联网失败 ", Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Loads the endpoint URL without the posted parameters, and PayActivity is
						// started right away without waiting for the page to load.
						wv.loadUrl(Url.XYPAY_URL);
						Intent intent = new Intent(SelectSaleActivity.this,PayActivity.class);
						startActivity(intent);
						
					}
				});
	}

}
