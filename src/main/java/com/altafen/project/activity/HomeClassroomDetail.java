/*
 * Shows the details of one shop, whose id arrives in the intent extra "filedidstr". onCreate sets
 * the layout, injects the views and reads that id, then initData posts it to Url.FIELD_DETAIL_URL.
 * A successful response goes to parseJson, which fills the text views and loads the logo through
 * the shared bitmapUtils when resultFlg is "1". The booking view passes the same id on to
 * HomeClassroomSale under the same extra key.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.altafen.project.bean.HomeclassroomDetailBean;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

public class HomeClassroomDetail extends Activity implements View.OnClickListener{
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.yuyue_tv)
	private TextView yuyue_tv;
	@ViewInject(R.id.begin_tv)
	private TextView begin_tv;
	@ViewInject(R.id.end_tv)
	private TextView end_tv;
	@ViewInject(R.id.person_cost_tv)
	private TextView person_cost_tv;

	@ViewInject(R.id.field_price_tv)
	private TextView  field_price_tv;
	@ViewInject(R.id.field_name_tv)
	private TextView  field_name_tv;
	@ViewInject(R.id.home_iv)
	private ImageView  home_iv;
	@ViewInject(R.id.facility_tv)
	private TextView facility_tv;
	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;
	@ViewInject(R.id.pic1_iv)
	private ImageView pic1_iv;
	@ViewInject(R.id.pic2_iv)
	private ImageView pic2_iv;
	@ViewInject(R.id.pic3_iv)
	private ImageView pic3_iv;
	@ViewInject(R.id.pic4_iv)
	private ImageView pic4_iv;

	/**
	 * Set in onCreate before initData runs. Both the detail request and the booking click read it.
	 */
	private String shopId;
	/**
	 * Created in onCreate before the request starts, so parseJson can use it for the logo.
	 */
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_classroom_detail);
		bitmapUtils = new BitmapUtils(this);
		// A logo that fails to load shows R.drawable.zanwu instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu);
		// Views must be injected before the request starts, so that parseJson finds non-null
		// fields when it sets their text.
		initViews();
		// Null if the extra is missing; the value is then posted as it is.
		shopId = getIntent().getStringExtra("filedidstr");
		System.out.println(shopId);
		initData();
	}
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("shopId", shopId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_DETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(HomeClassroomDetail.this, "网络连接失败，请检查你的网络", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("result:::999:::"+result);
				try {
					parseJson(result);
				} catch (JsonSyntaxException e) {
					ToastUtils.showToastInThread(HomeClassroomDetail.this, "获取数据失败");
				}
			}
		});
	}

	public void parseJson(String result) {

		Gson gson = new Gson();
		HomeclassroomDetailBean homeclassroomDetailBean = gson.fromJson(result, HomeclassroomDetailBean.class);
		// Gson returns null for an empty body, so in that case nothing is shown.
		if (homeclassroomDetailBean != null) {
			String resultFlg = homeclassroomDetailBean.resultFlg;
			// "1" fills the views and "0" shows a failure toast. Any other flag changes nothing on
			// screen.
			if ("1".equals(resultFlg)) {
				HomeclassroomDetailBean.ResultData  fieldDetail = homeclassroomDetailBean.resultData;
				bitmapUtils.display(home_iv, fieldDetail.logoPath);
				field_name_tv.setText(fieldDetail.shopName);
				// The price gets a per-hour suffix; for example a marketPrice of 80 is shown as
				// "80元/小时".
				field_price_tv.setText(fieldDetail.marketPrice+"元/小时");
				begin_tv.setText(fieldDetail.hoursStart);
				end_tv.setText(fieldDetail.hoursEnd);
				person_cost_tv.setText(fieldDetail.personCost);
				facility_tv.setText(fieldDetail.facility);
				phone_tv.setText(fieldDetail.shopTel);
			}
			if ("0".equals(resultFlg)) {
				ToastUtils.showToastInThread(HomeClassroomDetail.this, "获取数据失败");
			}
		}
	}

	private void initViews() {
		// Fills every @ViewInject field, so the listeners below can only be attached after this
		// call.
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		yuyue_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.yuyue_tv:
			Intent intent = new Intent(HomeClassroomDetail.this, HomeClassroomSale.class);
			// Uses the same key this screen reads, so the next screen gets the id the same way.
			intent.putExtra("filedidstr", shopId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
