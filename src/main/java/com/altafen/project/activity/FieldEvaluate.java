/*
 * Shows the good, neutral and bad evaluation counts for the logged-in member's venue. onCreate
 * reads the stored member id, binds the views with ViewUtils, then POSTs the id with
 * Constant.DATATYPE_FIELD. parseJson writes the three counts into their text views when the reply
 * reports a non-zero total. A failed request only shows a toast, and the back button closes the
 * screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.altafen.project.bean.EvaluateBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;

/**
 * 场地评价界面
 * 
 */
public class FieldEvaluate extends Activity implements OnClickListener {
	@ViewInject(R.id.back_ib)
	private ImageButton back_ib;
	// 好评
	@ViewInject(R.id.teacher_good_evaluate_tv)
	private TextView teacher_good_evaluate_tv;
	// 中评
	@ViewInject(R.id.teacher_normal_evaluate_tv)
	private TextView teacher_normal_evaluate_tv;
	// 差评
	@ViewInject(R.id.teacher_bad_evaluate_tv)
	private TextView teacher_bad_evaluate_tv;
	/**
	 * Replaced in onCreate by the stored id; that value is sent as memberId.
	 */
	private String memberId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		memberId = SharedPreferencesUtil.read(this, "id");
		// Must run before initData so the injected views exist when the reply is parsed.
		initView();
		initData();
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("memberId:"+ memberId);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("dataType", Constant.DATATYPE_FIELD);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.EVALUATE_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJson(responseInfo.result);
				System.out.println(""+responseInfo.result);
				// 请求成功
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// 请求失败
				ToastUtils.showToastInThread(FieldEvaluate.this,"");
			}
		});
	}

	// 主要是解析计算后填充到文本框中
	protected void parseJson(String result) {
		// Flag "0" shows a toast. Flag "1" updates the views unless totalSum is exactly "0", in
		// which case they keep their layout text. Any other flag changes nothing.
		Gson gson = new Gson();
		EvaluateBean evaluateBean = gson.fromJson(result, EvaluateBean.class);
		if("0".equals(evaluateBean.resultFlg)){
			ToastUtils.showToastInThread(FieldEvaluate.this,"场地评价显示失败");
		
		}else if("1".equals(evaluateBean.resultFlg)) {
			if (!TextUtils.equals("0", evaluateBean.resultData.totalSum)) {
				// Each view gets its count followed by ")"; for example, kindMY "5" shows as "5)".
				// kindMY fills the good view, kindHG the neutral view and kindBMY the bad view.
				teacher_good_evaluate_tv.setText("" + evaluateBean.resultData.kindMY+")");
				teacher_normal_evaluate_tv.setText(""+ evaluateBean.resultData.kindHG+")");
				teacher_bad_evaluate_tv.setText(""+ evaluateBean.resultData.kindBMY+")");
			}
		}

	}

	private void initView() {
		// Binds the @ViewInject fields; back_ib is null until this runs.
		ViewUtils.inject(this);
		back_ib.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			finish();
			break;

		default:
			break;
		}

	}

}
