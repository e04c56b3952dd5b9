/*
 * Loads and saves a student's profile. onCreate reads memberId, injects the views and posts
 * memberId to GETDETAILBYID_URL. parseJson fills the nickname, sex label, constellation,
 * introduction and avatar, and copies sex and constellation into fields. The sex and constellation
 * rows open PopUtils pickers whose callbacks change only those two fields. saveInfo sends both
 * fields with the trimmed text to ADDINFORMATION_URL, and success closes the screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.altafen.project.bean.SelfInfoBean;
import com.altafen.project.bean.SelfInfoGetBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;
import com.altafen.project.util.PopUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

/**
 * 学生 基本信息
 */
public class SelfInfo extends Activity implements View.OnClickListener {

	@ViewInject(R.id.ib_information_back)
	private ImageButton ib_information_back;
	@ViewInject(R.id.et_information_name)
	private EditText et_information_name;// 昵称
	@ViewInject(R.id.iv_selfinfo_touxiang)
	private ImageView iv_selfinfo_touxiang;// 头像
	@ViewInject(R.id.ll_selfinfo_sex)
	private LinearLayout ll_selfinfo_sex;
	@ViewInject(R.id.tv_selfinfo_sex)
	private TextView tv_selfinfo_sex;// 性别
	@ViewInject(R.id.ll_selfinfo_star)
	private LinearLayout ll_selfinfo_star;
	@ViewInject(R.id.tv_selfinfo_star)
	private TextView tv_selfinfo_star;// 星座
	@ViewInject(R.id.et_information_jianjie)
	private EditText et_information_jianjie;// 简介
	@ViewInject(R.id.ok_btn)
	private Button ok_btn;

	/**
	 * parseJson and the sex picker both treat index 0 as Constant.WOMEN and index 1 as
	 * Constant.MEN, so reordering this array breaks both directions.
	 */
	private String[] sexItems = { "女", "男" };// 下标即 Constant.WOMEN / MEN
	/**
	 * Twelve labels; the chosen label text itself is what gets stored and sent as constellation.
	 */
	private String[] starItems = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
			"天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
	private String memberId = "";
	/**
	 * Holds the Constant code, not the label. It is empty until the load or the picker sets it,
	 * and saveInfo sends it as it is.
	 */
	private String sex = "";
	/**
	 * Follows the same rule as sex but holds label text; a loaded value is kept and shown as-is
	 * even if it is not in starItems.
	 */
	private String constellation = "";
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selfinfo);
		memberId = SharedPreferencesUtil.read(this, "id");
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		// initView runs before initData because ViewUtils.inject has to fill the fields that
		// parseJson writes into.
		initView();
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		ib_information_back.setOnClickListener(this);
		ll_selfinfo_sex.setOnClickListener(this);
		ll_selfinfo_star.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
	}

	// 获取学生信息
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GETDETAILBYID_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(SelfInfo.this, "网络连接失败");
					}
				});
	}

	/**
	 * Only "1" with non-null resultData fills the form; "0" shows a toast, and a null bean or any
	 * other flag does nothing.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		SelfInfoGetBean selfInfoGetBean = gson.fromJson(result, SelfInfoGetBean.class);
		if (selfInfoGetBean != null) {
			if ("1".equals(selfInfoGetBean.resultFlg) && selfInfoGetBean.resultData != null) {
				SelfInfoGetBean.ResultData resultData = selfInfoGetBean.resultData;
				et_information_name.setText(resultData.nickName);
				sex = resultData.sex;
				// A sex code that matches neither constant leaves the label untouched, but the
				// code is still kept in sex and sent back on save.
				if (Constant.MEN.equals(sex)) {
					tv_selfinfo_sex.setText(sexItems[1]);
				}
				if (Constant.WOMEN.equals(sex)) {
					tv_selfinfo_sex.setText(sexItems[0]);
				}
				constellation = resultData.constellation;
				tv_selfinfo_star.setText(constellation);
				et_information_jianjie.setText(resultData.remark);
				// headRelPath is the avatar source; zanwu1 shows if it fails to load.
				bitmapUtils.display(iv_selfinfo_touxiang, resultData.headRelPath);
			}
			if ("0".equals(selfInfoGetBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "获取个人信息失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_information_back:
			finish();
			break;
		case R.id.ll_selfinfo_sex:
			// The picker is given the label view and the row; the listener below updates only sex
			// and never sets the label.
			PopUtils sexPop = new PopUtils(sexItems, this, tv_selfinfo_sex, ll_selfinfo_sex, null);
			sexPop.showSelectNumberDialog();
			sexPop.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					// Position 0 gives Constant.WOMEN and any other position gives Constant.MEN;
					// for example, 1 gives MEN.
					sex = position == 0 ? Constant.WOMEN : Constant.MEN;
				}
			});
			break;
		case R.id.ll_selfinfo_star:
			PopUtils starPop = new PopUtils(starItems, this, tv_selfinfo_star, ll_selfinfo_star, null);
			starPop.showSelectNumberDialog();
			starPop.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					// Stores the label at that index; for example, position 0 stores starItems[0].
					constellation = starItems[position];
				}
			});
			break;
		case R.id.ok_btn:
			saveInfo();
			break;
		default:
			break;
		}
	}

	// 保存学生信息
	private void saveInfo() {
		// Nothing is validated: blank text goes out as empty strings, and sex and constellation go
		// out with whatever they hold.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("nickName", et_information_name.getText().toString().trim());
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("constellation", constellation);
		params.addBodyParameter("remark", et_information_jianjie.getText().toString().trim());
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ADDINFORMATION_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseSave(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(SelfInfo.this, "网络连接失败");
					}
				});
	}

	/**
	 * Finishes on "1" only, so after "0" the edits stay on screen for another attempt.
	 */
	protected void parseSave(String result) {
		Gson gson = new Gson();
		SelfInfoBean selfInfoBean = gson.fromJson(result, SelfInfoBean.class);
		if (selfInfoBean != null) {
			if ("1".equals(selfInfoBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "保存成功");
				finish();
			}
			if ("0".equals(selfInfoBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "保存失败");
			}
		}
	}
}
