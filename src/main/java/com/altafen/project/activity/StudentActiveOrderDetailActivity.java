/*
 * Shows the detail of one activity order for a student. onCreate reads the order id from the
 * launching Intent, prepares the image loader, binds views, then posts the id to the order detail
 * URL. The JSON reply goes through parseJson into activeOrderData, and fillData copies it into the
 * views. activeOrderData is the state shared with onClick, which opens the activity's detail page
 * only once the data has arrived.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.altafen.project.bean.StudentActiveOrderDetailBean;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

/**
 * 学生方面界面----活动订单详情
 */
public class StudentActiveOrderDetailActivity extends Activity implements View.OnClickListener{

	@ViewInject(R.id.stu_active_back_iv)
	private ImageView stu_active_back_iv;
	
	@ViewInject(R.id.active_detail_ll)
	private LinearLayout active_detail_ll;
	
	@ViewInject(R.id.active_iv)
	private ImageView active_iv;
	
	@ViewInject(R.id.avtive_order_name_tv)
	private TextView avtive_order_name_tv;
	
	@ViewInject(R.id.active_order_price_tv)
	private TextView active_order_price_tv;
	
	@ViewInject(R.id.active_order_cost_tv)
	private TextView active_order_cost_tv;
	
	@ViewInject(R.id.active_order_address_tv)
	private TextView active_order_address_tv;
	
	@ViewInject(R.id.field_order_num_tv)
	private TextView field_order_num_tv;
	
	@ViewInject(R.id.field_trade_num_tv)
	private TextView field_trade_num_tv;
	
	@ViewInject(R.id.chengjiao_time_tv)
	private TextView chengjiao_time_tv;
	
	@ViewInject(R.id.pay_time_tv)
	private TextView pay_time_tv;
	
	@ViewInject(R.id.sure_time_tv)
	private TextView sure_time_tv;
	
	@ViewInject(R.id.field_order_status_tv)
	private TextView field_order_status_tv;
	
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
	
	/**
	 * Created in onCreate before initData, because fillData draws the order image through it.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Order id from the "active_order_id" extra; it stays null if the caller did not put that
	 * extra, and it is posted as it is.
	 */
	private String goodsOrderRtId;
	/**
	 * Stays null until a reply with resultFlg "1" and non-null resultData is parsed; onClick
	 * relies on that to ignore taps that come too early.
	 */
	private StudentActiveOrderDetailBean.ResultData activeOrderData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_active_order_detail);
		
		goodsOrderRtId = getIntent().getStringExtra("active_order_id");
		
		bitmapUtils = new BitmapUtils(this);
		// The image drawn in active_iv when the order's url cannot be loaded.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		
		initView();
		
		initData();
	}

	private void initView() {
		// Fills the @ViewInject fields from the layout set above, so it must come after
		// setContentView and before any listener is attached.
		ViewUtils.inject(this);
		
		stu_active_back_iv.setOnClickListener(this);
		active_detail_ll.setOnClickListener(this);
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("goodsOrderRtId:" + goodsOrderRtId);
		params.addBodyParameter("goodsOrderRtId", goodsOrderRtId);
		// The request is asynchronous: onCreate returns first, and the views stay empty until
		// onSuccess parses the reply.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.STU_ACITVE_ORDER_DETAIL_URL, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJson(responseInfo.result);
				System.out.println(responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The reply is dropped and activeOrderData stays null, so the detail row does
				// nothing when tapped.
				ToastUtils.showToastInThread(StudentActiveOrderDetailActivity.this, "网络连接失败");
			}
		});
	}

	/**
	 * Only resultFlg "1" with data fills the screen and "0" shows a "no data" toast; a null bean
	 * or any other flag leaves the screen unchanged with no message.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		StudentActiveOrderDetailBean studentActiveOrderDetailBean = gson.fromJson(result, StudentActiveOrderDetailBean.class);
		if (studentActiveOrderDetailBean != null) {
			if ("1".equals(studentActiveOrderDetailBean.resultFlg)) {
				activeOrderData = studentActiveOrderDetailBean.resultData;
				if (activeOrderData != null) {
					fillData();
				}
			}
			if ("0".equals(studentActiveOrderDetailBean.resultFlg)) {
				ToastUtils.showToastInThread(StudentActiveOrderDetailActivity.this, "暂无数据");
			}
		}
	}

	/**
	 * Copies the reply's strings straight into the views with no formatting, so the server decides
	 * how amounts and dates look.
	 */
	private void fillData() {
		bitmapUtils.display(active_iv, activeOrderData.url);
		avtive_order_name_tv.setText(activeOrderData.activeContext);
		active_order_price_tv.setText(activeOrderData.activeMoney);
		active_order_cost_tv.setText(activeOrderData.activepersonNum);
		active_order_address_tv.setText(activeOrderData.activeAddress);
		
		field_order_num_tv.setText(activeOrderData.orderNo);
		// buyType maps "0" to unpaid, "1" to in progress, "2" to awaiting review and "3" to
		// completed; any other value leaves the status view with its layout text.
		if ("0".equals(activeOrderData.buyType)) {
			field_order_status_tv.setText("未支付");
		} else if("1".equals(activeOrderData.buyType)) {
			field_order_status_tv.setText("进行中");
		} else if ("2".equals(activeOrderData.buyType)) {
			field_order_status_tv.setText("待评价");
		} else if ("3".equals(activeOrderData.buyType)) {
			field_order_status_tv.setText("已完成");
		}
		name_tv.setText(activeOrderData.nickName);
		phone_tv.setText(activeOrderData.telPhone);
		
		yuyue_begin_time_tv.setText(activeOrderData.activeStartDate);
		yuyue_end_time_tv.setText(activeOrderData.activeEndDate);
		
		//合计付款金额
		total_money_tv.setText(activeOrderData.goodsAmount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stu_active_back_iv:
			// 返回
			finish();
			break;
		case R.id.active_detail_ll:
			// 活动详情
			if (activeOrderData == null) {
				break;
			}
			Intent intent = new Intent(this,ActivityMoreListviewDetail.class);
			// With an empty or null activeId, only a toast is shown and no screen opens; otherwise
			// the id goes on as "active_id".
			if(TextUtils.isEmpty(activeOrderData.activeId)){
				ToastUtils.showToastInThread(this, "活动id为空");
				System.out.println("活动id："+activeOrderData.activeId);
				
			}else {
				intent.putExtra("active_id", activeOrderData.activeId);
				startActivity(intent);
			}
		
			break;

		default:
			break;
		}
	}

}
