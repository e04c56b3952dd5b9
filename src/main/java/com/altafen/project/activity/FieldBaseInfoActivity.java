/*
 * Loads and saves a venue provider's basic profile. onCreate reads memberId from
 * SharedPreferencesUtil under "id", injects the views, then posts memberId to FIELD_HOME_SHOW_URL.
 * parseJason fills the name, address and license image from the reply. Tapping edit_tv posts
 * memberId with the trimmed name and address to FIELD_HOME_ADD_URL, and parseJason1 closes the
 * screen on success. The license image is only displayed and is never sent back.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.FieldBaseInfoBean;
import com.altafen.project.bean.ResultBean;
import com.altafen.project.constant.Url;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

/**
 *介绍：场地提供方 基本信息
 */
public class FieldBaseInfoActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.edit_tv)
	private TextView edit_tv;// 保存
	@ViewInject(R.id.name_et)
	private EditText name_et;// 名称
	@ViewInject(R.id.address_et)
	private EditText address_et;// 地址
	@ViewInject(R.id.license_iv)
	private ImageView license_iv;// 营业执照
	/**
	 * Created in onCreate before initData runs, because parseJason uses it to show the license; a
	 * failed load shows zanwu1.
	 */
	private BitmapUtils bitmapUtils;

	/**
	 * Read once in onCreate and sent with both the load request and the save request.
	 */
	private String memberId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_field_base_info);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		memberId = SharedPreferencesUtil.read(this, "id");
		// initView must come first: ViewUtils.inject fills the @ViewInject fields, and without it
		// the listeners and the setText calls in parseJason would hit null fields.
		initView();
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
	}

	// 获取基本信息
	private void initData() {
		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		hu.send(HttpRequest.HttpMethod.POST, Url.FIELD_HOME_SHOW_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJason(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(FieldBaseInfoActivity.this, "网络连接异常请检查网络");
			}
		});
	}

	/**
	 * Only a flag of "1" with non-null resultData fills the views; a null bean or any other flag
	 * changes nothing.
	 */
	protected void parseJason(String result) {
		Gson g = new Gson();
		FieldBaseInfoBean fbib = g.fromJson(result, FieldBaseInfoBean.class);
		if (fbib != null) {
			if ("1".equals(fbib.resultFlg) && fbib.resultData != null) {
				name_et.setText(fbib.resultData.realName);
				address_et.setText(fbib.resultData.address);
				bitmapUtils.display(license_iv, fbib.resultData.headRelPath);
			}
			// This check is independent of the one above, so "1" with null resultData neither
			// fills the views nor shows a toast.
			if ("0".equals(fbib.resultFlg)) {
				ToastUtils.showToastInThread(this, "获取基本信息失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.edit_tv:
			save();
			break;
		default:
			break;
		}
	}

	// 保存基本信息
	private void save() {
		// No field is checked first, so blank inputs are sent as empty strings after trim.
		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("realName", name_et.getText().toString().trim());
		params.addBodyParameter("address", address_et.getText().toString().trim());
		hu.send(HttpRequest.HttpMethod.POST, Url.FIELD_HOME_ADD_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJason1(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(FieldBaseInfoActivity.this, "网络连接异常请检查网络");
			}
		});
	}

	protected void parseJason1(String result) {
		Gson g = new Gson();
		ResultBean rb = g.fromJson(result, ResultBean.class);
		if (rb != null) {
			if ("1".equals(rb.resultFlg)) {
				ToastUtils.showToastInThread(this, "保存成功");
				// The screen closes only on "1", so after "0" it stays open and the user can try
				// saving again.
				finish();
			}
			if ("0".equals(rb.resultFlg)) {
				ToastUtils.showToastInThread(this, "保存失败");
			}
		}
	}
}
