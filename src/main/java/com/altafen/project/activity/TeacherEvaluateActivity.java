/*
 * Shows the counts of good, neutral and bad reviews for the logged-in teacher. onCreate reads the
 * member id, binds views and calls initData. initData posts the id with the teacher data type, and
 * parseJson writes the three counts into the labels.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.EvaluateBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;

/**
 * 教师接单订单的评价页面
 */
public class TeacherEvaluateActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.back_ib)
	private ImageButton back_ib;
	@ViewInject(R.id.good_evaluate_tv)
	private TextView good_evaluate_tv;
	@ViewInject(R.id.normal_evaluate_tv)
	private TextView normal_evaluate_tv;
	@ViewInject(R.id.bad_evaluate_tv)
	private TextView bad_evaluate_tv;
	private String memberId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_evaluate);

		// Read from preferences under "id"; initData needs it, so it is set before initData runs.
		memberId = SharedPreferencesUtil.read(this, "id");
		initView();
		initData();
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("dataType", Constant.DATATYPE_TEACHER);
		httpUtils.send(HttpMethod.POST,Url.EVALUATE_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				parseJson(responseInfo.result);
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(final HttpException error, final String msg) {
				ToastUtils.showToastInThread(TeacherEvaluateActivity.this, "网络连接异常，请检查网络");
			}
		});
	}

	/**
	 * 解析json 解析到各项评测的总个数
	 * @param result
	 */
	protected void parseJson(final String result) {
		Gson gson  = new Gson();
		EvaluateBean evaluateBean = gson.fromJson(result, EvaluateBean.class);
		if (evaluateBean != null) {
			// Flag "0" shows a failure toast and flag "1" fills the labels. Any other flag leaves
			// the screen unchanged.
			if("0".equals(evaluateBean.resultFlg)){
				ToastUtils.showToastInThread(TeacherEvaluateActivity.this, "场地评价显示失败");
			}else if("1".equals(evaluateBean.resultFlg)){
				if (evaluateBean.resultData!=null) {
					// totalSum is compared as a string. When it is "0" the labels keep their
					// layout text; otherwise each label shows its count in parentheses, so kindMY
					// "5" becomes 好评(5).
					if (!"0".equals(evaluateBean.resultData.totalSum)) {
						good_evaluate_tv.setText("好评("+evaluateBean.resultData.kindMY+")");
						normal_evaluate_tv.setText("中评("+evaluateBean.resultData.kindHG+")");
						bad_evaluate_tv.setText("差评("+evaluateBean.resultData.kindBMY+")");
					}
				}else{
					// A "1" flag with no resultData shows a bad-data toast instead of filling the
					// labels.
					ToastUtils.showToastInThread(TeacherEvaluateActivity.this, "返回的json数据有误");
				}
			}
		}

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ViewUtils.inject(this);
		back_ib.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			finish();
			break;

		default:
			break;
		}
	}
}
