/*
 * Shows a purchase screen for one activity, filling it from the launching Intent's extras and
 * asking the server how many places are already taken. The quantity field drives everything: the
 * plus and minus buttons rewrite its text, and a text watcher caps it at the remaining places and
 * recomputes the total into goodsAmount. The buy button, after the fast-click, role and login
 * checks, posts the order with that amount and count, then opens MyPayActivity with a payment URL
 * built from the server's reply. restNum stays 0 until the count request succeeds, so until then
 * the plus, minus and buy buttons only show the full toast.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.altafen.project.MD5.MD5andKL;
import com.altafen.project.R;
import com.altafen.project.bean.CourseOrderCountBean;
import com.altafen.project.bean.CreateOrderBean;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

import java.math.BigDecimal;

public class ActiveBuyActivity extends Activity implements View.OnClickListener{
	private String activeId;
	private String activePrice;
	private String activeName;
	private String activeCost;
	private String activeAddress;
	private String activeUrl;
	private String activeTime;
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.ib_activity_more_buy_back)
	private ImageButton ib_activity_more_buy_back;
	@ViewInject(R.id.reduce_iv)
	private ImageView reduce_iv;
	@ViewInject(R.id.active_num_tv)
	private TextView active_num_tv;
	@ViewInject(R.id.add_iv)
	private ImageView add_iv;
	private String activeNum;
	@ViewInject(R.id.active_buy_btn)
	private Button active_buy_btn;
	@ViewInject(R.id.total_money_tv)
	private TextView total_money_tv;
	private double priceDb;
	@ViewInject(R.id.active_iv)
	private ImageView active_iv;
	@ViewInject(R.id.active_name_tv)
	private TextView active_name_tv;
	@ViewInject(R.id.active_time_tv)
	private TextView active_time_tv;
	@ViewInject(R.id.active_cost_tv)
	private TextView active_cost_tv;
	@ViewInject(R.id.active_price_tv)
	private TextView active_price_tv;
	@ViewInject(R.id.active_position_tv)
	private TextView active_position_tv;
	@ViewInject(R.id.active_used_num_tv)
	private TextView active_used_num_tv;
	private String userId;
	private String goodsAmount;
	/**
	 * usedNum comes from the server count, totalNum from the active_person_cost extra, and restNum
	 * = totalNum - usedNum is the upper bound for the quantity field.
	 */
	private int usedNum = 0;
	private int totalNum = 0;
	private int restNum = 0;
	/**
	 * The default is replaced in onCreate by the stored roleType, which the buy button compares
	 * against MD5andKL.JM values.
	 */
	private String roleType = "0";
	private String singlePrice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_buy);
		userId = SharedPreferencesUtil.read(this, "id");
		roleType = SharedPreferencesUtil.read(this, "roleType");
		bitmapUtils = new BitmapUtils(this);
		Intent intent = getIntent();
		activeId = intent.getStringExtra("active_id");
		activePrice = intent.getStringExtra("active_price");
		// singlePrice keeps the unit price sent with the order, while goodsAmount starts at one
		// unit's price and is rewritten by the text watcher.
		singlePrice = activePrice;
		activeName = intent.getStringExtra("active_name");
		activeCost = intent.getStringExtra("active_person_cost");
		// Integer.parseInt throws if the extra is missing or not a whole number, so the launcher
		// must pass the capacity as an integer string; the price extra must likewise parse as a
		// double.
		totalNum = Integer.parseInt(activeCost);
		activeAddress = intent.getStringExtra("active_address");
		activeUrl = intent.getStringExtra("active_pic_url");
		activeTime = intent.getStringExtra("active_time");
		priceDb = Double.parseDouble(activePrice);
		goodsAmount = activePrice;
		
		// initView must run first because ViewUtils.inject assigns the annotated view fields that
		// initData writes to and that the count callback updates.
		initView();
		initData();
		requestUsedNum();
	}
	/*
	 * 网络请求，去获取已经购买活动人数
	 */
	private void requestUsedNum() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("activeId:" + activeId);
		params.addBodyParameter("goodsId", activeId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.COURSE_ORDER_COUNT_URL, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("已报名活动人数：" + responseInfo.result);
				parseUsedNum(responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtils.showToastInThread(ActiveBuyActivity.this, "");
			}
		});
	}
	/*
	 * 解析json串，获取已经购买活动人数
	 */
	protected void parseUsedNum(String json) {
		Gson gson = new Gson();
		CourseOrderCountBean courseOrderCountBean = gson.fromJson(json, CourseOrderCountBean.class);
		if(courseOrderCountBean != null){
			if("1".equals(courseOrderCountBean.resultFlg)){
				CourseOrderCountBean.OrderCount resultData = courseOrderCountBean.resultData;
				// Without activeCount, the counters keep their previous values.
				if(resultData != null && resultData.activeCount != null){
					System.out.println("" + resultData.activeCount);

					String str = resultData.activeCount;
					// The count is parsed as a double and truncated, so "12" and "12.0" both give
					// 12; with a capacity of 30, restNum becomes 18.
					double usedPersonNum = Double.parseDouble(str);
					int usedPerson = (int) usedPersonNum;
					
					
					active_used_num_tv.setText(usedPerson + "");
					this.usedNum = usedPerson;
					this.restNum = totalNum - usedNum;
				}
				
			}
			// Only flags "1" and "0" are handled; any other flag is ignored without a message.
			if("0".equals(courseOrderCountBean.resultFlg)){
				ToastUtils.showToastInThread(this, "获取以购买活动人数失败");
			}
		}else{
			ToastUtils.showToastInThread(this, "返回的json串格式有误");
		}
	}
	private void initView() {
		ViewUtils.inject(this);
		ib_activity_more_buy_back.setOnClickListener(this);
		reduce_iv.setOnClickListener(this);
		add_iv.setOnClickListener(this);
		active_buy_btn.setOnClickListener(this);
		active_num_tv.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int beforeNum, int afterNum) {
				
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			// Every setText below re-enters this method with the new text before the current call
			// goes on, so the resets to "1" and the clamp to restNum are also priced by a nested
			// call.
			public void afterTextChanged(Editable s) {
				activeNum = active_num_tv.getText().toString().trim();
				if(activeNum.startsWith("0")){
					active_num_tv.setText("1");
					ToastUtils.showToastInThread(ActiveBuyActivity.this, "购买数量不能以0开头");
				}
				if(TextUtils.isEmpty(activeNum)){
					active_num_tv.setText("1");
					System.out.println("");
				}
				
				// Example: priceDb 12.5, restNum 18 and typed text "25" give nowNum 18, and
				// BigDecimal 12.5 × 18 shows "225.0"; BigDecimal avoids binary rounding such as
				// 0.1 × 3 printing 0.30000000000000004.
				int nowNum = Integer.parseInt(activeNum);
				if(nowNum > restNum){
					nowNum = restNum;
					System.out.println("restNum:" + restNum);
					active_num_tv.setText(restNum + "");
					ToastUtils.showToastInThread(ActiveBuyActivity.this, "没有那么多商品了！！！");
				}
				
				System.out.println("" + nowNum);
				total_money_tv.setText(BigDecimal.valueOf(priceDb).multiply(BigDecimal.valueOf(nowNum)) + "");
				
				// goodsAmount is the value requestActiveOrderData posts and that parseActiveOrder
				// puts into the pay URL as order_amount.
				goodsAmount = BigDecimal.valueOf(priceDb).multiply(BigDecimal.valueOf(nowNum)) + "";
			}
		});
	}

	private void initData() {
		activeNum = active_num_tv.getText().toString().trim();
		// The failure image is set before display so a failed load of activeUrl shows it in
		// active_iv.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		bitmapUtils.display(active_iv, activeUrl);
		active_name_tv.setText(activeName);
		active_time_tv.setText(activeTime);
		active_cost_tv.setText(activeCost);
		active_price_tv.setText(activePrice);
		active_position_tv.setText(activeAddress);
		// The total starts at one unit's price, matching the initial goodsAmount, until the
		// watcher first runs.
		total_money_tv.setText(activePrice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_activity_more_buy_back:
			this.finish();
			break;
		case R.id.reduce_iv:
			if(restNum <= 0){
				ToastUtils.showToastInThread(this, "该活动已经爆满了");
				break;
			}
			activeNum = active_num_tv.getText().toString().trim();
			int nowNum = Integer.parseInt(activeNum);
			// Minus never takes the quantity below 1.
			if(nowNum != 1){
				nowNum--;
				System.out.println("activeNum:" + activeNum);
				System.out.println("" + nowNum);
				active_num_tv.setText(nowNum + "");
			}
			break;
		case R.id.add_iv:
			if(restNum <= 0){
				ToastUtils.showToastInThread(this, "该活动已经爆满了");
				break;
			}
			activeNum = active_num_tv.getText().toString().trim();
			int nowNum1 = Integer.parseInt(activeNum);
			// Plus does not compare with restNum itself; the watcher clamps the new text and shows
			// the shortage toast.
			nowNum1++;
			System.out.println("activeNum:" + activeNum);
			System.out.println("" + nowNum1);
			active_num_tv.setText(nowNum1 + "");
			break;
		case R.id.active_buy_btn:
			// Taps that RepeatClickUtils.isFastClick reports as too close together are ignored, so
			// repeated taps do not send repeated order requests.
			if(!RepeatClickUtils.isFastClick()){
				System.out.println("restNum" + restNum);
				if(restNum <= 0){
					ToastUtils.showToastInThread(this, "该活动已经爆满了");
					break;
				}
				// Accounts whose roleType matches JM("3") or JM("2") are refused with a toast and
				// no request is sent.
				if(MD5andKL.JM("3").equals(roleType)){
					ToastUtils.showToastInThread(this, "你的登录身份是教师，不都购买活动");
					break;
				}
				if(MD5andKL.JM("2").equals(roleType)){
					ToastUtils.showToastInThread(this, "你的登录身份是场地提供方，不都购买商品");
					break;
				}
				
				if(TextUtils.isEmpty(userId)){
					ToastUtils.showToastInThread(this, "您还没有登录，请先登录");
				}else{
					/*
					 * 网络请求，生成活动订单
					 */
					requestActiveOrderData();
				}
			}
			break;
		default:
			break;
		}
	}
	/*
	 * 网络请求，生成活动订单
	 */
	private void requestActiveOrderData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The count and goodsAmount are both read at send time, so they reflect the last watcher
		// run.
		String goodsCount = active_num_tv.getText().toString().trim();
		params.addBodyParameter("activeId",activeId);
		params.addBodyParameter("userId", userId);
		System.out.println("goodsAmount:" + goodsAmount);
		params.addBodyParameter("goodsAmount", goodsAmount);
		params.addBodyParameter("singlePrice", singlePrice);
		params.addBodyParameter("goodsCount", goodsCount);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.REQUEST_ACTIVE_ORDER_DATA_URL, params,new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseActiveOrder(responseInfo.result);
				System.out.println(responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtils.showToastInThread(ActiveBuyActivity.this, "");
			}
		});
	}
	/*
	 * 解析json串，生成活动订单
	 */
	protected void parseActiveOrder(String json) {
		Gson gson = new Gson();
		// Gson returns null for an empty body, which takes the else branch below.
		CreateOrderBean resultBean = gson.fromJson(json, CreateOrderBean.class);
		if(resultBean != null){
			if("1".equals(resultBean.resultFlg)){
				CreateOrderBean.ResultData data = resultBean.resultData;
				String orderDesc = data.orderDesc;
				String orderNo = data.orderNo;
				String redirect_type = data.redirect_type;
				String url = data.url;
				// With url "U", orderNo "N" and goodsAmount "25.0", this yields
				// U?order_no=N&order_amount=25.0&order_title=…; the title and description are
				// percent-encoded because they may contain spaces or Chinese text.
				String payUrl = url + "?order_no=" + orderNo + "&order_amount="
						+ goodsAmount + "&order_title=" + Uri.encode(activeName)
						+ "&order_desc=" + Uri.encode(orderDesc) + "&redirect_type="
						+ redirect_type ;
				System.out.println(payUrl);
				Intent intent = new Intent(ActiveBuyActivity.this, MyPayActivity.class);
				intent.putExtra("payUrl", payUrl);
				startActivity(intent);
				// finish removes this screen, so going back from payment returns to the screen
				// beneath it instead of this form.
				finish();
			}
			if("0".endsWith(resultBean.resultFlg)){
				ToastUtils.showToastInThread(this, "服务器忙，生成订单失败");
			}
		}else{
			ToastUtils.showToastInThread(this, "返回的数据有误，请联系服务器");
		}
	}

	
}
