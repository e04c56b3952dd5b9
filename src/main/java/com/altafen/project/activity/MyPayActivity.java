/*
 * Shows the payment page whose address the caller passes in the Constant.PAY_URL extra. The
 * WebView has JavaScript, DOM storage, file access and zoom enabled, and loading_view stays
 * visible from the start to the end of each page load.
 */
package com.altafen.project.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altafen.project.R;
import com.altafen.project.constant.Constant;

/**
 * 支付页面：在 WebView 中打开下单后传来的支付地址（extra "payUrl"）
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyPayActivity extends Activity {
	private WebView mypay_wv;
	private View loading_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypay);
		mypay_wv = (WebView) findViewById(R.id.mypay_wv);
		loading_view = findViewById(R.id.loading_view);
		WebSettings settings = mypay_wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		// 页面加载时显示 loading_view，加载完隐藏
		mypay_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link and redirect is loaded into this same WebView, so each one also
				// triggers the loading_view callbacks below.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loading_view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loading_view.setVisibility(View.GONE);
			}
		});
		// The extra must be set by whoever starts this activity; nothing else supplies the
		// address.
		mypay_wv.loadUrl(getIntent().getStringExtra(Constant.PAY_URL));
	}
}
