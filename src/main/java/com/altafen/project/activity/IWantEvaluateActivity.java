/*
 * Lets the user rate an item with one of three radio buttons and posts the rating, together with
 * ids taken from the starting Intent, to the server. A radio change sets three flag strings so
 * that one of them is "1". The submit button, gated by RepeatClickUtils, sends the flags and ids,
 * and parseEvaluateJson closes the screen with result code 100 on success.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.altafen.project.bean.ResultBean;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

/**
 * 描述：我要评价的页面
 */
public class IWantEvaluateActivity extends Activity implements
		View.OnClickListener {

	@ViewInject(R.id.evaluate_back_ib)
	private ImageButton evaluate_back_ib;

	@ViewInject(R.id.evaluate_rp)
	private RadioGroup evaluate_rp;

	@ViewInject(R.id.good_rb)
	private RadioButton good_rb;

	@ViewInject(R.id.mid_rb)
	private RadioButton mid_rb;

	@ViewInject(R.id.bad_rb)
	private RadioButton bad_rb;

	@ViewInject(R.id.submit_tv)
	private TextView submit_tv;


	/**
	 * Starts as the good_rb case, so a submit with no change in selection sends that choice.
	 */
	private String kindMY = "1";
	private String kindHG = "0";
	private String kindBMY = "0";
	
	private String dataType;
	private String dataId;
	private String memberId;
	private String userId;
	private String orderId;//订单id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_want_evaluate);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		orderId = intent.getStringExtra("orderId");
		dataId = intent.getStringExtra("dataId");
		System.out.println(dataId);
		dataType = intent.getStringExtra("dataType");
		memberId = intent.getStringExtra("memberId");
		// A missing or empty memberId is sent as "0".
		if(TextUtils.isEmpty(memberId)){
			memberId = "0";
		}
		initView();
	}

	private void initView() {
		// Fills the @ViewInject fields; it must run before the listeners below are attached, or
		// those fields are still null.
		ViewUtils.inject(this);
		evaluate_back_ib.setOnClickListener(this);
		submit_tv.setOnClickListener(this);

		// 评价
		evaluate_rp
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
												 int checkedId) {
						// Each case sets all three flags, so exactly one is "1"; any other id
						// leaves the previous values.
						switch (checkedId) {
						case R.id.good_rb:
							kindMY = "1";
							kindHG = "0";
							kindBMY = "0";
							break;
						case R.id.mid_rb:
							kindMY = "0";
							kindHG = "1";
							kindBMY = "0";
							break;
						case R.id.bad_rb:
							kindMY = "0";
							kindHG = "0";
							kindBMY = "1";
							break;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.evaluate_back_ib:
				this.finish();
				break;
			case R.id.submit_tv:
				System.out.println("点击了");
				// The request is sent only when isFastClick returns false.
				if(!RepeatClickUtils.isFastClick()){
					sendEvaluateRequest();
				}
				break;
		}
	}

	/**
	 * 发送 评价请求
	 */
	private void sendEvaluateRequest() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("userId："+ userId +"orderId" + orderId + 
				"dataId" + dataId+
				"dataType"+dataType + 
				"kindMY" + kindMY+
				"kindHG" + kindHG+
				"kindBMY" + kindBMY +"memberId" + memberId);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("orderId", orderId);
		params.addBodyParameter("dataId", dataId);
		params.addBodyParameter("dataType", dataType);
		params.addBodyParameter("kindMY", kindMY);
		params.addBodyParameter("kindHG", kindHG);
		params.addBodyParameter("kindBMY", kindBMY);
		params.addBodyParameter("memberId", memberId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.I_WANT_EVALUATE_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseEvaluateJson(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(IWantEvaluateActivity.this, "网络连接异常");
						error.printStackTrace();
						System.out.println(error.getExceptionCode()+"##"+msg);
					}
				});
	}

	/**
	 * 评价返回的json
	 */
	protected void parseEvaluateJson(String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if(resultBean!=null){
			if("1".equals(resultBean.resultFlg)){
				ToastUtils.showToastInThread(IWantEvaluateActivity.this, "评价成功");
				
				Intent mIntent = new Intent();
				int resultCode = 100;
				setResult(resultCode, mIntent);
				finish();
			}
			
			if("0".equals(resultBean.resultFlg)){
				ToastUtils.showToastInThread(IWantEvaluateActivity.this, "评价失败");
			}
		}else{
			ToastUtils.showToastInThread(IWantEvaluateActivity.this, "服务器返回的json串有误");
		}
	}

}
