/*
 * Shows one order's details, fetched by the id passed from the order list. onCreate reads the
 * "field_order_id" extra, injects views and posts the id as goodsOrderRtId. parseJson turns a flag
 * "1" reply into detailData, and fillData copies its fields into the views, loading the logo image
 * through BitmapUtils. Once set, detailData also feeds a tap on the venue row, which opens the
 * venue detail screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.altafen.project.bean.FieldOrderDetailBean;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

/**
 * 场馆订单详情
 */
public class FieldOrderDetailActivity extends Activity implements
		View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.field_pic_iv)
	private ImageView field_pic_iv;
	@ViewInject(R.id.field_name_tv)
	private TextView field_name_tv;
	@ViewInject(R.id.field_cost_tv)
	private TextView field_cost_tv;
	@ViewInject(R.id.field_price_tv)
	private TextView field_price_tv;
	@ViewInject(R.id.field_begin_time_tv)
	private TextView field_begin_time_tv;
	@ViewInject(R.id.field_end_time_tv)
	private TextView field_end_time_tv;
	@ViewInject(R.id.field_position_tv)
	private TextView field_position_tv;
	@ViewInject(R.id.field_order_num_tv)
	private TextView field_order_num_tv;
	@ViewInject(R.id.name_tv)
	private TextView name_tv;
	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;
	@ViewInject(R.id.yuyue_begin_time_tv)
	private TextView yuyue_begin_time_tv;
	@ViewInject(R.id.yuyue_end_time_tv)
	private TextView yuyue_end_time_tv;
	@ViewInject(R.id.total_money_tv)
	private TextView total_money_tv;
	@ViewInject(R.id.pay_time_tv)
	private TextView pay_time_tv;
	@ViewInject(R.id.sure_time_tv)
	private TextView sure_time_tv;
	@ViewInject(R.id.chengjiao_time_tv)
	private TextView chengjiao_time_tv;
	@ViewInject(R.id.field_order_status_tv)
	private TextView field_order_status_tv;
	@ViewInject(R.id.field_detail_rl)
	private RelativeLayout field_detail_rl;
	@ViewInject(R.id.field_trade_num_tv)//消费码
	private TextView field_trade_num_tv;
	private BitmapUtils bitmapUtils;
	/**
	 * Holds the order id received under "field_order_id" and sent as goodsOrderRtId; it is not
	 * read from the saved member id.
	 */
	private String memberId;//网络用参数
	/**
	 * Stays null until a successful detail reply; onClick checks it before opening the venue
	 * screen.
	 */
	private FieldOrderDetailBean.ResultData detailData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_order_detail);
		memberId = getIntent().getStringExtra("field_order_id");
		// BitmapUtils is created before initData so that fillData can load the logo whenever the
		// reply arrives.
		bitmapUtils = new BitmapUtils(this);
		initView();
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		field_detail_rl.setOnClickListener(this);
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("memberId:"+ memberId);
		params.addBodyParameter("goodsOrderRtId", memberId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_ORDER_DETAIL_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println(responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(FieldOrderDetailActivity.this, "网络连接失败");
						error.printStackTrace();
					}
				});
	}
	/**
	 * Only flag "1" with non-null resultData fills the views; flag "0" shows a failure toast, any
	 * other flag does nothing, and a null parse result shows a bad-data toast.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		FieldOrderDetailBean fieldOrderDetailBean = gson.fromJson(result,
				FieldOrderDetailBean.class);
		if(fieldOrderDetailBean != null){
			if ("1".equals(fieldOrderDetailBean.resultFlg)) {
				detailData = fieldOrderDetailBean.resultData;
				if (detailData != null) {
					fillData(detailData);
				}
			}
			if ("0".equals(fieldOrderDetailBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "获取订单详情失败，请联系服务器");
			}
		}else{
			ToastUtils.showToastInThread(this, "服务器返回数据有误");
		}
		
	}

	private void fillData(FieldOrderDetailBean.ResultData detailData) {
		// The logo loads from logoPath without blocking, while the text fields below are set at
		// once.
		bitmapUtils.display(field_pic_iv, detailData.logoPath);
		field_name_tv.setText(detailData.shopName);
		field_cost_tv.setText(detailData.personCost);
		field_price_tv.setText(detailData.marketPrice);
		field_begin_time_tv.setText(detailData.hoursStart);
		field_end_time_tv.setText(detailData.hoursEnd);
		field_position_tv.setText(detailData.position);

		field_order_num_tv.setText(detailData.orderNo);
		name_tv.setText(detailData.nickName);
		phone_tv.setText(detailData.account);
		yuyue_begin_time_tv.setText(detailData.beginTime);
		yuyue_end_time_tv.setText(detailData.endTime);
		total_money_tv.setText(detailData.goodsAmount);
		/**
		 * 0为未支付 1为进行中 2为待评价 3为已完成
		 */
		String buyTypeStr = detailData.buyType;
		// TextUtils.equals treats a null buyType as unequal to all four codes, so an unknown or
		// missing status leaves the label unchanged.
		if (TextUtils.equals("0", buyTypeStr)) {
			field_order_status_tv.setText("未支付");
		} else if (TextUtils.equals("1", buyTypeStr)) {
			field_order_status_tv.setText("进行中");
		} else if (TextUtils.equals("2", buyTypeStr)) {
			field_order_status_tv.setText("待评价");
		} else if (TextUtils.equals("3", buyTypeStr)) {
			field_order_status_tv.setText("已完成");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.field_detail_rl://场馆详情
			// Taps made before the detail reply arrives are ignored, because there is no shopId to
			// pass yet.
			if (detailData == null) {
				break;
			}
			Intent intent = new Intent(this,HomeClassroomDetail.class);
			// The venue's shopId is passed under the key "filedidstr", spelled exactly as written
			// here.
			intent.putExtra("filedidstr", detailData.shopId);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	

}
