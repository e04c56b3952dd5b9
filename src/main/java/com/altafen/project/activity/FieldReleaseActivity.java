/*
 * Form for publishing a venue. onCreate reads memberId and asks GET_ZONECODE_BYNAME_URL for the
 * zones of Constant.LOCAL_CITY; parseCode fills codeList and the spinner, and the spinner's
 * selection sets zoneCode. A debounced tap on ok_btn runs checkContent, which calls release only
 * when every required field and zoneCode are non-empty. release posts the form to
 * FIELD_RELEASE_URL, and parseJson opens FieldManagerActivity on success. The zone list must load
 * before any submission can pass validation.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.CodeBean;
import com.altafen.project.bean.FieldReleaseBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;

/**
 *介绍：发布场地页面
 */
public class FieldReleaseActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.field_name_et)
	private EditText field_name_et;// 场地名称
	@ViewInject(R.id.begin_time_et)
	private EditText begin_time_et;// 每天开始时间
	@ViewInject(R.id.end_time_et)
	private EditText end_time_et;// 每天结束时间
	@ViewInject(R.id.person_num_et)
	private EditText person_num_et;// 容纳人数
	@ViewInject(R.id.price_et)
	private EditText price_et;// 每小时价格
	@ViewInject(R.id.phone_et)
	private EditText phone_et;// 电话
	@ViewInject(R.id.scope_sp)
	private Spinner scope_sp;// 区域
	@ViewInject(R.id.address_et)
	private EditText address_et;// 地址
	@ViewInject(R.id.device_et)
	private EditText device_et;// 设施
	@ViewInject(R.id.note_et)
	private EditText note_et;// 备注
	@ViewInject(R.id.ok_btn)
	private Button ok_btn;

	private String memberId = "";
	/**
	 * Code of the selected zone, empty until the spinner reports a selection; checkContent refuses
	 * to submit while it is empty.
	 */
	private String zoneCode = "";
	/**
	 * Null until parseCode succeeds.
	 */
	private List<CodeBean.ResultData> codeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_release);
		memberId = SharedPreferencesUtil.read(this, "id");
		initView();
		getCode();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		// The spinner has no items until parseCode sets an adapter, and parseCode sets codeList
		// first, so this callback cannot run while codeList is still null.
		scope_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position i maps to codeList.get(i) because codeItems[i] was built from the same
				// entry; for example, picking the third name stores codeList.get(2).code.
				zoneCode = codeList.get(position).code;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 城市区域
	 */
	private void getCode() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName", Constant.LOCAL_CITY);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_ZONECODE_BYNAME_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseCode(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(FieldReleaseActivity.this, "网络连接失败");
					}
				});
	}

	/**
	 * Turns the zone list into a parallel array of names for the spinner: three zones give a
	 * three-element codeItems in which codeItems[i] is codeList.get(i).name. A flag of "1" with
	 * null resultData, a null bean or any other flag leaves the spinner empty, and zoneCode then
	 * stays empty.
	 */
	protected void parseCode(String result) {
		Gson gson = new Gson();
		CodeBean codeBean = gson.fromJson(result, CodeBean.class);
		if (codeBean != null) {
			if ("1".equals(codeBean.resultFlg) && codeBean.resultData != null) {
				codeList = codeBean.resultData;
				String[] codeItems = new String[codeList.size()];
				for (int i = 0; i < codeList.size(); i++) {
					codeItems[i] = codeList.get(i).name;
				}
				scope_sp.setAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, codeItems));
			}
			if ("0".equals(codeBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "获取区域信息失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			// 场地管理页已经关闭，返回时重新打开
			Intent intent = new Intent(this, FieldManagerActivity.class);
			// finish removes this form from the back stack, leaving the new FieldManagerActivity
			// in its place.
			startActivity(intent);
			finish();
			break;
		case R.id.ok_btn:
			// Taps that RepeatClickUtils reports as too fast are dropped, so a quick second tap
			// does not run checkContent again.
			if (!RepeatClickUtils.isFastClick()) {
				checkContent();
			}
			break;
		default:
			break;
		}
	}

	// 检查发布的内容
	private void checkContent() {
		// The checks run in a fixed order and only the first failure is reported: name, both
		// opening times, capacity, price, phone, then zone. Only emptiness is tested, so any
		// non-blank text passes. Address, facility and note are optional.
		String nameStr = field_name_et.getText().toString().trim();
		String beginStr = begin_time_et.getText().toString().trim();
		String endStr = end_time_et.getText().toString().trim();
		String personStr = person_num_et.getText().toString().trim();
		String priceStr = price_et.getText().toString().trim();
		String phoneStr = phone_et.getText().toString().trim();
		if (TextUtils.isEmpty(nameStr)) {
			ToastUtils.showToastInThread(this, "场地名称不能为空");
		} else if (TextUtils.isEmpty(beginStr) || TextUtils.isEmpty(endStr)) {
			ToastUtils.showToastInThread(this, "请输入营业时间");
		} else if (TextUtils.isEmpty(personStr)) {
			ToastUtils.showToastInThread(this, "请输入容纳人数");
		} else if (TextUtils.isEmpty(priceStr)) {
			ToastUtils.showToastInThread(this, "请输入价格");
		} else if (TextUtils.isEmpty(phoneStr)) {
			ToastUtils.showToastInThread(this, "请输入联系电话");
		} else if (TextUtils.isEmpty(zoneCode)) {
			// zoneCode is empty here when the zone list failed to load, came back empty, or no
			// selection has been reported yet.
			ToastUtils.showToastInThread(this, "请选择区域");
		} else {
			// The trimmed required values are passed on as read; release reads the three optional
			// fields itself.
			release(nameStr, beginStr, endStr, personStr, priceStr, phoneStr);
		}
	}

	// 调用接口发布场地
	private void release(String nameStr, String beginStr, String endStr, String personStr,
			String priceStr, String phoneStr) {
		// Builds the POST body under the server's field names: the name goes as shopName, capacity
		// as personCost, price as marketPrice, phone as shopTel and the address as position.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("shopName", nameStr);
		params.addBodyParameter("hoursStart", beginStr);
		params.addBodyParameter("hoursEnd", endStr);
		params.addBodyParameter("personCost", personStr);
		params.addBodyParameter("marketPrice", priceStr);
		params.addBodyParameter("shopTel", phoneStr);
		params.addBodyParameter("zoneCode", zoneCode);
		params.addBodyParameter("position", address_et.getText().toString().trim());
		params.addBodyParameter("facility", device_et.getText().toString().trim());
		params.addBodyParameter("remark", note_et.getText().toString().trim());
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_RELEASE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(FieldReleaseActivity.this, "网络连接失败");
					}
				});
	}

	/**
	 * On "1" this opens a fresh FieldManagerActivity and finishes the form. On "0" it only shows a
	 * toast, so the entered data stays for another try. A null bean or any other flag does
	 * nothing.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		FieldReleaseBean fieldReleaseBean = gson.fromJson(result, FieldReleaseBean.class);
		if (fieldReleaseBean != null) {
			if ("1".equals(fieldReleaseBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "发布场地成功");
				Intent intent = new Intent(this, FieldManagerActivity.class);
				startActivity(intent);
				finish();
			}
			if ("0".equals(fieldReleaseBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "发布场地失败");
			}
		}
	}
}
