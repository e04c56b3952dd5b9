/*
 * Shows one order received by a teacher. Course name, price, teacher name, age, address, order id,
 * order status code and course id arrive as intent extras in onCreate. initData posts the order
 * id, and parseJson fills the order-specific fields from the response alongside the intent values.
 * Tapping the course area opens CourseMoreDetail with the course fields from the intent.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.altafen.project.bean.TeacherCourseOrderDetailBean;
import com.altafen.project.bean.TeacherCourseOrderDetailBean.ResultData;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.constant.Url;

/**
 * 教师接单订单详情界面
 */
public class TeacherCourseOrderDetailActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.course_detail_rl)
	private RelativeLayout course_detail_rl;
	@ViewInject(R.id.teacher_course_order_back_iv)
	private ImageView teacher_course_order_back_iv;
	@ViewInject(R.id.name_tv)
	private TextView name_tv;
	@ViewInject(R.id.field_order_num_tv)
	private TextView field_order_num_tv;
	@ViewInject(R.id.course_more_title)
	private TextView course_more_title;
	@ViewInject(R.id.teacher_name)
	private TextView teacher_name;
	@ViewInject(R.id.teacher_age)
	private TextView teacher_age;
	@ViewInject(R.id.price_tv)
	private TextView price_tv;
	@ViewInject(R.id.course_more_address)
	private TextView course_more_address;
	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;
	@ViewInject(R.id.yuyue_begin_time_tv)
	private TextView yuyue_begin_time_tv;
	@ViewInject(R.id.yuyue_end_time_tv)
	private TextView yuyue_end_time_tv;
	@ViewInject(R.id.order_position_tv)
	private TextView order_position_tv;
	@ViewInject(R.id.total_money_tv)
	private TextView total_money_tv;
	@ViewInject(R.id.field_trade_num_tv)
	private TextView field_trade_num_tv;
	@ViewInject(R.id.pay_time_tv)
	private TextView pay_time_tv;
	@ViewInject(R.id.sure_time_tv)
	private TextView sure_time_tv;
	@ViewInject(R.id.field_order_status_tv)
	private TextView field_order_status_tv;
	/**
	 * These display values come from the launching intent, not the server response; parseJson
	 * copies them into the views only after a successful load.
	 */
	private String courseName;
	private String coursePrice;
	private String teacherName;
	private String teacherAge;
	private String position;
	private String courseOrderId;
	private String buyType;
	private String courseId;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_course_order_detail);
		Intent intent = getIntent();
		courseName = intent.getStringExtra("course_name");
		coursePrice = intent.getStringExtra("course_price");
		teacherName = intent.getStringExtra("course_teacher_name");
		teacherAge = intent.getStringExtra("teacher_age");
		position = intent.getStringExtra("course_address");
		// courseOrderId is sent as goodsOrderRtId to fetch the order, and buyType is the order
		// status code parseJson maps to a label.
		courseOrderId = intent.getStringExtra("teacher_course_order_id");
		buyType = intent.getStringExtra("teacher_course_order_status");
		courseId = intent.getStringExtra("course_id");
		initView();
		initData();
	}


	private void initView() {
		ViewUtils.inject(this);
		 course_detail_rl.setOnClickListener(this);
		 teacher_course_order_back_iv.setOnClickListener(this);
	}

	/**
	 * 获取详情数据
	 */
	private void initData() {
		// Only the order id is sent; the response supplies the order number, contact, times,
		// amount and address.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(courseOrderId + "##courseOrderId");

		params.addBodyParameter("goodsOrderRtId", courseOrderId);

		httpUtils.send(HttpMethod.POST,Url.TEACHER_COURSE_ORDER_DETAIL_URL,params ,new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				parseJson(responseInfo.result);
				System.out.println("课程详情订单"+responseInfo.result);

			}

			@Override
			public void onFailure(final HttpException error, final String msg) {
				ToastUtils.showToastInThread(TeacherCourseOrderDetailActivity.this, "获取教师课程订单详情失败");
				error.printStackTrace();
			}
		});
	}

	/**
	 * 解析json
	 * @param result
	 */
	protected void parseJson(final String result) {
		Gson gson = new Gson();
		TeacherCourseOrderDetailBean teacherCourseOrderDetailBean = gson.fromJson(result, TeacherCourseOrderDetailBean.class);
		// Views are filled only when the flag is "1" and resultData is present. Otherwise every
		// field keeps its layout text, including the intent-supplied ones.
		if (teacherCourseOrderDetailBean !=null) {
			if("1".equals(teacherCourseOrderDetailBean.resultFlg)){
				ResultData resultData = teacherCourseOrderDetailBean.resultData;
				if (resultData!=null) {
					course_more_title.setText(courseName);
					teacher_name.setText(teacherName);
					teacher_age.setText(teacherAge);
					price_tv.setText(coursePrice);
					course_more_address.setText(position);
					field_order_num_tv.setText(resultData.orderNo);
					//逻辑 1、未上课；2：待评价；3；已完成
					if ("1".equals(buyType)) {
						field_order_status_tv.setText("未上课");

					}else if("2".equals(buyType)){
						field_order_status_tv.setText("待评价");
					}else if("3".equals(buyType)){
						field_order_status_tv.setText("已完成");
					}
					name_tv.setText(resultData.personName);
					phone_tv.setText(resultData.personTel);
					// The start and end lines both use startDate, so they differ only in beginTime
					// and endTime.
					yuyue_begin_time_tv.setText(resultData.startDate+" "+resultData.beginTime);
					yuyue_end_time_tv.setText(resultData.startDate+" "+resultData.endTime);
					total_money_tv.setText(resultData.goodsAmount);
					// A null or empty receiver address shows a placeholder saying the student set
					// no class address.
					if (resultData.receiverAddress!=null && !TextUtils.isEmpty(resultData.receiverAddress)) {
						order_position_tv.setText(resultData.receiverAddress);
					}else {
						order_position_tv.setText("学生未指定上课地址");
					}
				}
			}
			// Flag "0" shows a failure toast, and other flags show nothing.
			if("0".equals(teacherCourseOrderDetailBean.resultFlg)){
				ToastUtils.showToastInThread(this, "教师课程订单详情获取失败");
			}

		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.teacher_course_order_back_iv:
			finish();
			break;

		case R.id.course_detail_rl:	//课程详情
			// Forwards the course id, name and price from this screen's intent, plus the fixed
			// string "logourl" as the picture extra.
			Intent intent = new Intent(this,CourseMoreDetail.class);

			intent.putExtra("course_id", courseId);
			intent.putExtra("course_name", courseName);
			intent.putExtra("course_price", coursePrice);
			intent.putExtra("course_teacher_pic", "logourl");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
