/*
 * Shows one course session passed in through the launching Intent and lets a logged-in student
 * order it. The amount due is the per-hour price times the session length in whole hours, with one
 * hour added when DateUtil reports extra minutes. onCreate reads the stored id, role and account,
 * binds and fills the views, then POSTs the goodsId to fetch the number of places already taken,
 * which goes into used_num_tv. The pay button checks login and role, then checkContent checks
 * capacity and the student's details before CreateOrderBean POSTs the order. A successful reply
 * becomes a payment URL that is handed to MyPayActivity.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.altafen.project.MD5.MD5andKL;
import com.altafen.project.R;
import com.altafen.project.bean.CourseOrderCountBean;
import com.altafen.project.bean.CreateOrderBean;
import com.altafen.project.util.DateUtil;
import com.altafen.project.util.DoubleOperationUtils;
import com.altafen.project.util.MobileUtils;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.altafen.project.constant.Url;

/**
 * 添加课程的新的订单 
 */
public class CourseOrder extends Activity implements OnClickListener {
	@ViewInject(R.id.ib_class_order_back)
	private ImageButton ib_class_order_back; 
	@ViewInject(R.id.course_name_tv)
	private TextView course_name_tv ; 
	
	@ViewInject(R.id.course_time_tv)
	private TextView course_time_tv; 
	@ViewInject(R.id.price_tv)
	private TextView price_tv; 
	@ViewInject(R.id.total_num_tv)
	private TextView total_num_tv;
	@ViewInject(R.id.et_class_order_address)
	private EditText et_class_order_address;
	@ViewInject(R.id.et_class_order_name)
	private EditText et_class_order_name;
	@ViewInject(R.id.et_class_order_phone)
	private EditText et_class_order_phone;
    @ViewInject(R.id.used_num_tv)
	private TextView used_num_tv;
    @ViewInject(R.id.teacher_name_tv)
	private TextView teacher_name_tv;
	@ViewInject(R.id.btn_class_order_pay)
	private Button btn_class_order_pay;
	
	private String courseName;
	private String coursePrice;
	private String userId;
	private String account;
	/**
	 * Sent as goodsId by both the count query and the order request; it stays "" only if the
	 * Intent has no extra of that name.
	 */
	private String kebiaoId ="";  //----------对应goodsId
	private String courseOwnerId;
	/**
	 * Compared in onClick with MD5andKL.JM outputs, so it holds the stored encoded role; the "0"
	 * default is always overwritten in onCreate.
	 */
	private String roleType ="0";
	private String beginTime;
	private String endTime;
	/**
	 * Keeps the per-hour price from the Intent, because coursePrice is later replaced by the total
	 * and both are sent.
	 */
	private String singlePrice="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_order);
		// An empty stored id is what onClick treats as "not logged in".
		userId = SharedPreferencesUtil.read(this, "id");
		roleType = SharedPreferencesUtil.read(this, "roleType");
		account=SharedPreferencesUtil.read(this, "account");
		// Must run before fillData: the injected view fields are null until ViewUtils.inject binds
		// them.
		initView();
		//获取数据和UI数据
		Intent intent =getIntent();
		 kebiaoId = intent.getStringExtra("kebiao_id");//-----对应goodsId
		 courseName = intent.getStringExtra("course_name");
		 coursePrice =  intent.getStringExtra("course_price");
		 singlePrice = coursePrice;
		 String teacherName = intent.getStringExtra("course_teacher_name");
		 String courseTimestr  =intent .getStringExtra("course_TimeStr");
		 String headUrl = intent.getStringExtra("course_head_relpath"); 
		 String courseNum  = intent .getStringExtra("course_person_num");
		  courseOwnerId = intent .getStringExtra("course_owner_id");
		//将courseTimestr拆分成开始时间和结束时间
		  String[] time = courseTimestr.split(" ");
		 String date= time[0];
		 String timeBegin = time[1].split("--")[0];
		 String timeEnd = time[1].split("--")[1];
		 beginTime =date+" "+timeBegin;
		 endTime = date+" "+timeEnd; 
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 Date nowDate = null;
		 Date endDate = null;
		 
		// If either string fails to parse, the exception is only printed and the dates that were
		// not parsed stay null.
		try {
			nowDate = sdf.parse(beginTime);
			   endDate = sdf.parse(endTime);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 
		//算出价格  
		//-----支付只能结算整数级别的，比如2.5小时计算的时候是3个小时
		 if(coursePrice!=null){
		 // Throws NumberFormatException when the price extra is not numeric.
		 Double priceDouble = Double.parseDouble(coursePrice);
		long hour = DateUtil.getHourPoor(endDate, nowDate);
		long minut = DateUtil.getMinutePoor(endDate, nowDate);
		System.out.println(hour+"##"+minut);
		// Example: if DateUtil gives 2 hours and 30 minutes for 09:00–11:30, hour becomes 3, and a
		// price of 50 yields a total of 150.
		if(minut>0){
			
			hour=hour+1;
		}
		// From here on coursePrice is the total, which is displayed, sent as goodsAmount and used
		// as order_amount in the payment URL.
		coursePrice = DoubleOperationUtils.mul(priceDouble, hour).toString(); 
		System.out.println("coursePrice:"+coursePrice);
		 }
		//填充数据UI
		 fillData(courseName, coursePrice, teacherName, courseTimestr, headUrl, courseNum);
		// Runs asynchronously, so the used count is filled in some time after the screen appears.
		initData();
	}

//查询出已购买的数目
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(""+kebiaoId);
		params.addBodyParameter("goodsId", kebiaoId);
		httpUtils.send(HttpRequest.HttpMethod.POST,Url.COURSE_ORDER_COUNT_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseCourseOrderCount(responseInfo.result);

						System.out.println("" + responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseOrder.this,
								"");
						error.printStackTrace();
					}
				});
	}

	/**
	 * Gson returns null for an empty body and throws on malformed JSON. Only flag "1" with
	 * non-null resultData updates the view; flag "0" shows a toast, and any other flag is ignored.
	 */
	protected void parseCourseOrderCount(String result) {
		Gson gson = new Gson();
		CourseOrderCountBean courseOrderCountBean = gson.fromJson(result, CourseOrderCountBean.class);
			if(courseOrderCountBean!=null){
				if("1".equals(courseOrderCountBean.resultFlg)){
					CourseOrderCountBean.OrderCount resultData = courseOrderCountBean.resultData;
					if(resultData!=null){
					     System.out.println(""+resultData.count);
					     // checkContent later parses this text as an int, so its content decides
					     // whether ordering is allowed.
					     used_num_tv.setText(resultData.count);
					}
				}
				if("0".equals(courseOrderCountBean.resultFlg)){
					ToastUtils.showToastInThread(CourseOrder.this,"返回的json串格式有误");
				}
			}else{
				ToastUtils.showToastInThread(CourseOrder.this, "返回的json串格式有误");
			}
		
	}

	
	//填充数据UI
	private void fillData(String courseName,String coursePrice,String teacherName,String courseTimestr,String headUrl,String courseNum) {
		teacher_name_tv.setText(teacherName);
		course_name_tv.setText(courseName);
		course_time_tv.setText(courseTimestr);
		price_tv.setText(coursePrice);
		total_num_tv.setText(courseNum);
		// Pre-fills the phone field with the stored account; the user can edit it before paying.
		et_class_order_phone.setText(account);
	}

	private void initView() {
		ViewUtils.inject(this);//注入xUtils的view注解
        ib_class_order_back.setOnClickListener(this);
        btn_class_order_pay.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_class_order_back:
			finish();
			break;
		case R.id.btn_class_order_pay:
			//立即去支付,判断是否登录，把订单信息提交到服务器，生成订单
			
				// 不是连续点击才执行
				if (RepeatClickUtils.isFastClick()) {
					return;
				}
				if (TextUtils.isEmpty(userId)) {
					ToastUtils.showToastInThread(this, "您还没有登录，请先登录");
				
				} else if (MD5andKL.JM("3").equals(roleType)) {
					ToastUtils.showToastInThread(this, "你的登录身份老师，不能购买课程");
				} else if (MD5andKL.JM("2").equals(roleType)) {
					ToastUtils
							.showToastInThread(this, "你的登录身份是场地提供方，不都购买商品");
				} else {
					checkContent();
				}
			
			
			 
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order: capacity, name present, phone present, phone format; the address is
	 * optional. Integer.parseInt throws if either count text is empty or not numeric. Example:
	 * total 20 and used 20 give 0, so the course is reported full.
	 */
	private void checkContent() {
		String total = total_num_tv.getText().toString().trim();
		String usedNum = used_num_tv.getText().toString().trim();
		int totalInt = Integer.parseInt(total);
		int usedInt = Integer.parseInt(usedNum);
		int lavaNum = totalInt-usedInt;
		if(lavaNum<=0){
			ToastUtils.showToastInThread(this, "该课程已经爆满，无法购买了");
			return;
		}
		String stuName = et_class_order_name.getText().toString().trim();
		if(TextUtils.isEmpty(stuName)){
			ToastUtils.showToastInThread(this, "学生姓名不能为空");
			return;
		}
		String stuPhone = et_class_order_phone.getText().toString().trim();
		if(TextUtils.isEmpty(stuPhone)){
			ToastUtils.showToastInThread(this, "电话号码不能为空");
			return;
		}
		if(!MobileUtils.isMobileNO(stuPhone)){
			ToastUtils.showToastInThread(this, "");
			return;
		}
		String stuAddress = et_class_order_address.getText().toString().trim();
		//检查都可以了，可以创建订单
		CreateOrderBean( stuName, stuPhone, stuAddress);
	}

	//创建订单
	private void CreateOrderBean(String stuName,String stuPhone,String stuAddress) {
		HttpUtils httpUtils =new HttpUtils();
		RequestParams params = new RequestParams ();
		System.out.println(""+stuName+"stuPhone:"+stuPhone+"stuAddress:"+stuAddress+""+
		kebiaoId+"userId:"+userId+"courseOwnerId:"+courseOwnerId+"coursePrice:"+coursePrice+"courseName:"+courseName+
		             "beginTime:"+beginTime+"endTime:"+endTime+"singlePrice:"+singlePrice);
		params.addBodyParameter("receiverName", stuName);
		params.addBodyParameter("receiverMobile", stuPhone);
		params.addBodyParameter("receiverAddress", stuAddress);
		params.addBodyParameter("goodsId", kebiaoId);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("shopId", courseOwnerId);
		params.addBodyParameter("goodsAmount", coursePrice);
		params.addBodyParameter("singlePrice", singlePrice);
		params.addBodyParameter("goodsName", courseName);
		params.addBodyParameter("beginTime", beginTime);
		params.addBodyParameter("endTime", endTime);
		
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.CREATE_COURSE_ORDER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                   parseCreateOrder(responseInfo.result);
				System.out.println("生成课时订单："+responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(CourseOrder.this, "");
				error.printStackTrace();
			}
		});
	}


	/**
	 * On flag "1" with non-null resultData, builds the payment URL and opens MyPayActivity. Only
	 * the title and description are URI-encoded; the order number, amount and redirect type are
	 * appended as received.
	 */
	protected void parseCreateOrder(String result) {

		
		Gson gson = new Gson();
		CreateOrderBean createOrderBean = gson.fromJson(result, CreateOrderBean.class);
		if (createOrderBean != null) {
			if ("1".equals(createOrderBean.resultFlg)) {
				CreateOrderBean.ResultData resultData = createOrderBean.resultData;
				if (resultData != null) {
					// 拼接支付页面的URL
					String orderDesc = resultData.orderDesc;
					String orderNo = resultData.orderNo;
					String redirect_type = resultData.redirect_type;
					String url = resultData.url;
					String path =url+"?order_no="+orderNo+"&order_amount="+coursePrice+"&order_title="+Uri.encode(courseName)+"&order_desc="+Uri.encode(orderDesc)
							+"&redirect_type="+redirect_type;
					System.out.println(path);
					Intent intent = new Intent(CourseOrder.this ,MyPayActivity.class);
					intent.putExtra("payUrl", path);
					startActivity(intent);
				}
			}else if("0".equals(createOrderBean.resultFlg)){
				ToastUtils.showToastInThread(CourseOrder.this, "生成订单失败");
			}
		}else{
			ToastUtils.showToastInThread(CourseOrder.this, "返回的json串有误");

		}
	

		
	}	
}
