/*
 * Lets a signed-in user book a venue for a chosen date and time range, then hands the resulting
 * order to a payment screen. On creation it fires two independent POSTs: one for venue details,
 * which sets the unit price and the shop's member id, and one for already-booked slots, shown in a
 * list. The user then picks a date from a wheel popup and a start and end time from dialogs, and
 * the total is recomputed from the hour count. Pressing buy runs login, role and completeness
 * checks, asks the server whether the range is taken, and only on a free result creates the order.
 * A successful order builds a payment URL, starts MyPayActivity and closes this screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.MD5.MD5andKL;
import com.altafen.project.R;
import com.altafen.project.bean.CreateOrderBean;
import com.altafen.project.bean.HomeclassroomDetailBean;
import com.altafen.project.bean.PayedListBean;
import com.altafen.project.bean.ResultBean;
import com.altafen.project.util.DateUtil;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.widget.datetimepicker.NumericWheelAdapter;
import com.altafen.project.widget.datetimepicker.OnWheelScrollListener;
import com.altafen.project.widget.datetimepicker.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 
 * @function :场地出售
 *
 */
public class HomeClassroomSale extends Activity implements View.OnClickListener{
	public ImageView iv_classroom_salelogo; //场地出售 图片
	public TextView tv_classroom_sale_address,payed_tv,total_price_tv;//地址,订单总价
	public TextView tv_classroom_salename,tv_classroom_salenumber;
	public TextView tv_classroom_shijian; //意向预约时间
	public TextView tv_classroom_sale_time1,tv_classroom_sale_time2,tv_classroom_sale_time3,tv_classroom_sale_time4; //时间  时间段
	public TextView tv_classroom_sale_date; // 日期
	private Button btn_home_classroom_sale ;//确定购买
	/**
	 * Assigned in showPopwindow and set back to null by its dismiss listener, so the picker's
	 * buttons act on whichever popup is currently showing.
	 */
	PopupWindow menuWindow ; //datapick顶起的popupwindow
	private String shopName,personCost;
	private String hoursStart,hoursEnd ; //每天起始时间，终止时间
	private BitmapUtils bitmapUtils; //图片
	private HomeclassroomDetailBean fieldDetail; //场地详情
	private ListView pullto_lv; //预约情况
	private String userId; //用户id
	/**
	 * Captured from the total text view at buy time, so it holds whatever was last displayed,
	 * either the unit price or the hour-based total.
	 */
	private String totalPrice ; //支付订单 总价
	private String roleType = "0"; //角色
	private String shopId, marketPrice; //商品id  商品单价
	/**
	 * Stays 0.0 until the detail response is parsed, so totals computed before then come out as
	 * zero.
	 */
	private double priceDouble ; //商品单价 转换成double
	private String memberId;//商户id
	/**
	 * startHour holds -1 until a start time is picked.
	 */
	private int startHour = -1,endInt = -1;
	protected int startMin;
	/**
	 * dateStr is written only by the date picker's confirm button and is later read by the order
	 * request.
	 */
	private String beginStr,endStr,dateStr,timeStr; //提交数据
	private MyPayedListAdapter adapter ; //listview 适配器
	/**
	 * Backs MyPayedListAdapter; it is non-null whenever that adapter exists, because the adapter
	 * is only created after a non-null list arrives.
	 */
	private List<PayedListBean.ResultData> payedList; //已被预约时间段 集合
	private WheelView year ;
	private WheelView month;
	private WheelView day ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the booked-slot and detail requests right after the views are bound; the callbacks
		// write into those views, so initViews must come first.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_classroom_sale);
		//获取用户登录身份
		userId = SharedPreferencesUtil.read(this, "id");
		// roleType is kept in the encoded form that the buy check compares against, and it
		// replaces the "0" default.
		roleType = SharedPreferencesUtil.read(this, "roleType");
		// The venue id from the previous screen is sent as shopId to the detail, booked-list and
		// availability requests, and as goodsId when ordering.
		shopId = getIntent().getStringExtra("filedidstr"); //首页 传递的场馆id
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu);
		initViews();
		initData();
		initYuYueList() ;
	}
	/**
	 * 获取已被预约时间的列表,发送网络请求
	 */
	private void initYuYueList() {
		// Its reply is handled by parseYuYueList; on network failure only a toast is shown and the
		// list stays empty.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(shopId);
		params.addBodyParameter("shopId",shopId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_FIELD_PAYED_LIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseYuYueList(responseInfo.result) ;
				System.out.println(""+responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeClassroomSale.this, "");
				error.printStackTrace();
			}
		});
	}

	/**
	 * A flag of "1" with a non-null list installs a new adapter, and a flag of "0" shows a notice
	 * that nobody has booked yet; any other flag, or a null parse result, leaves the list
	 * unchanged.
	 */
	protected void parseYuYueList(String result) {
		Gson gson = new Gson() ;
		PayedListBean payedListBean = gson.fromJson(result, PayedListBean.class);
		if (payedListBean!=null) {
			if ("1".equals(payedListBean.resultFlg)) {
				payedList = payedListBean.resultData;
				if (payedList!=null) {
					adapter = new MyPayedListAdapter() ;
					pullto_lv.setAdapter(adapter);
				}
			}
			if ("0".equals(payedListBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "还没有人预约");
			}
		}
		
	}
	/**
	 * 获取场地详情 ,发送网络请求
	 */
	private void initData() {
		// Its reply goes to parseJson; on failure a toast asks the user to check the network and
		// no price or member id is set.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("shopId", shopId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_DETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(HomeClassroomSale.this, "获取场地详情失败 ,请检查你的网络", Toast.LENGTH_SHORT).show();
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				parseJson(result);
			}
		});
	}
	/**
	 * 解析场地详情页
	 * @param result
	 */
	protected void parseJson(String result) {
		// Only a flag of "1" fills the labels and stores hoursStart, hoursEnd, marketPrice,
		// priceDouble and memberId. The response must carry a numeric marketPrice, because
		// Double.parseDouble throws on null or non-numeric text. A flag of "0" only shows a
		// failure toast.
		Gson gson = new Gson() ;
		fieldDetail = gson.fromJson(result,HomeclassroomDetailBean.class);
		if (fieldDetail!=null) {
			if ("1".equals(fieldDetail.resultFlg)) {
				HomeclassroomDetailBean.ResultData resultData = fieldDetail.resultData;
				shopName = resultData.shopName;
				personCost = resultData.personCost;
				tv_classroom_salename.setText(shopName);
				tv_classroom_salenumber.setText(personCost);
				hoursStart = resultData.hoursStart; //每天起始时间
				tv_classroom_sale_time1.setText(hoursStart);
				 hoursEnd= resultData.hoursEnd; //每天终止时间
				 tv_classroom_sale_time2.setText(hoursEnd);
				 tv_classroom_sale_address.setText(resultData.position);
				 bitmapUtils.display(iv_classroom_salelogo, resultData.logoPath);
				 //获取市场价就是实际支付的价格
				 marketPrice = resultData.marketPrice;
				 priceDouble = Double.parseDouble(this.marketPrice);
				 System.out.println(priceDouble+"___________");
				 total_price_tv.setText(marketPrice);
				 memberId = resultData.memberId;
			}
			if ("0".equals(fieldDetail.resultFlg)) {
				ToastUtils.showToastInThread(this, "场地详情获取失败");
			}
		}
	}
	/**
	 * Only the date, start-time, end-time, buy and back views get click listeners; they all route
	 * to this activity's onClick.
	 */
	private void initViews() {
		iv_classroom_salelogo = (ImageView) findViewById(R.id.iv_classroom_salelogo);
		tv_classroom_sale_address = (TextView) findViewById(R.id.tv_classroom_sale_address);
		payed_tv = (TextView) findViewById(R.id.payed_tv);
		total_price_tv = (TextView) findViewById(R.id.total_price_tv);
		tv_classroom_shijian = (TextView) findViewById(R.id.tv_classroom_shijian);
		tv_classroom_salenumber = (TextView) findViewById(R.id.tv_classroom_salenumber);
		tv_classroom_sale_time1 = (TextView) findViewById(R.id.tv_classroom_sale_time1);
		tv_classroom_sale_time2 = (TextView) findViewById(R.id.tv_classroom_sale_time2);
		tv_classroom_sale_time3 = (TextView) findViewById(R.id.tv_classroom_sale_time3);
		tv_classroom_sale_time4 = (TextView) findViewById(R.id.tv_classroom_sale_time4);
		tv_classroom_sale_date = (TextView) findViewById(R.id.tv_classroom_sale_date);
		tv_classroom_salename = (TextView) findViewById(R.id.tv_classroom_salename);
		btn_home_classroom_sale = (Button) findViewById(R.id.btn_home_classroom_sale);
		pullto_lv =  (ListView) findViewById(R.id.pullto_lv);
		ib_home_classroom_sale_back = (ImageButton) findViewById(R.id.ib_home_classroom_sale_back);
		tv_classroom_sale_date.setOnClickListener(this);
		tv_classroom_sale_time3.setOnClickListener(this);
		tv_classroom_sale_time4.setOnClickListener(this);
		btn_home_classroom_sale.setOnClickListener(this);
		ib_home_classroom_sale_back.setOnClickListener(this);
	}
	private ImageButton ib_home_classroom_sale_back;
	@Override
	public void onClick(View v) {
		// The three pickers enforce an order: the date must be set before the start time, and the
		// start before the end. Each earlier pick clears what depends on it.
		switch (v.getId()) {
		case R.id.ib_home_classroom_sale_back: //返回键
			finish();
			break;
		case R.id.tv_classroom_sale_date: //显示日期选择器
				showPopwindow(getDataPick()); //显示popupwindow  显示 年月日
			break;
		case R.id.tv_classroom_sale_time3:  //选择时间分钟数
			// Choosing a new start clears the old end and resets the total to the unit price, so a
			// total never stays paired with a stale range.
			tv_classroom_sale_time4.setText("");//清空结束时间
			total_price_tv.setText(""+priceDouble); //总价重置为单价
			String dateStr1 = tv_classroom_sale_date.getText().toString().trim();//获取日期
			if (TextUtils.isEmpty(dateStr1)) {
				ToastUtils.showToastInThread(this, "请选择预约日期");
				break;
			}
			//显示时间选择器
			TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener(){
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					startHour = hourOfDay;
					startMin = minute;
					// Minutes below ten get a leading zero, so 9 and 5 show as "9:05"; hours are
					// not padded. The extra branch for zero writes ":00", which the padded form
					// already produces.
					if (minute<10) {
						tv_classroom_sale_time3.setText(hourOfDay+":0"+minute);
						if (minute==0) {
							tv_classroom_sale_time3.setText(hourOfDay+":00");
						}
					}else {
						tv_classroom_sale_time3.setText(hourOfDay+":"+minute);
					}
				}
				},12, 0, true);
			timePickerDialog.show();
			break;
		case R.id.tv_classroom_sale_time4://选择结束时间
			final String beginTime1 = tv_classroom_sale_time3.getText().toString().trim();
			if (TextUtils.isEmpty(beginTime1)) {
				ToastUtils.showToastInThread(this, "请选择开始时间");
				break;
			}
			
			TimePickerDialog timePickerDialog1 = 
			new TimePickerDialog(HomeClassroomSale.this, new TimePickerDialog.OnTimeSetListener(){
			 

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (minute<10) {
					tv_classroom_sale_time4.setText(hourOfDay+":0"+minute);
					System.out.println("----------");
					if (minute==0) {
						tv_classroom_sale_time4.setText(hourOfDay+":00");
					}
				}else {
					tv_classroom_sale_time4.setText(hourOfDay+":"+minute);
				}
				
				//获取开始时间
				String beginTime = tv_classroom_sale_time3.getText().toString().trim();
				//获取结束时间
				String endTime = tv_classroom_sale_time4.getText().toString().trim();
				// Both labels are re-read here and parsed with the same HH:mm pattern. On a
				// ParseException the stack trace is printed and the date stays null before it
				// reaches DateUtil.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				Date d1 = null ,d2 = null;
				try {
					d1 = sdf.parse(beginTime);
					d2 = sdf.parse(endTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//获取时间差，单位是小时
				long hourPoor = DateUtil.getHourPoor(d2, d1);
				//获取分钟差
				long minutePoor = DateUtil.getMinutePoor(d2, d1);
				System.out.println(hourPoor+"##"+minutePoor);
				// A positive minute count adds one to the hour count, so hourPoor 2 with
				// minutePoor 30 is charged as 3 hours.
				if (minutePoor>0) {
					hourPoor = hourPoor+1;
				}
				// Zero or negative hours mean the end is not after the start, so the end label is
				// cleared and the total keeps its earlier value.
				if (hourPoor<=0) {
					ToastUtils.showToastInThread(HomeClassroomSale.this, "预约的结束时间要大于开始时间");
					tv_classroom_sale_time4.setText("");
					tv_classroom_sale_time4.setHint("");
				}else {
					//设置时间差算出来的总价
					total_price_tv.setText(""+hourPoor * priceDouble); 
				}
				
			}
		},12, 0, true);
		timePickerDialog1.show();
			break;
		case R.id.btn_home_classroom_sale: //发送请求，跳转到提交订单页
			// The quick-repeat guard stops double taps from sending duplicate availability checks
			// and orders.
			if(!RepeatClickUtils.isFastClick()){
				System.out.println("" + userId);
				//先判断userId 是否存在 ,不存在就先登录
				if (TextUtils.isEmpty(userId)) {
					ToastUtils.showToastInThread(this, "您还没有登录，请先登录");
					break;
				}
				//roleType 等于加密后的值时不能购买
				if (MD5andKL.JM("2").equals(roleType)) {
					ToastUtils.showToastInThread(this, "你的登录身份是场地提供方，不能购买场地");
					break;
				}
				
				System.out.println("" + tv_classroom_sale_date.length());
				// TextView.length() counts the displayed characters, so a cleared label counts as
				// unselected.
				if (tv_classroom_sale_date.length()==0||tv_classroom_sale_time3.length()==0||tv_classroom_sale_time4.length()==0) {
					ToastUtils.showToastInThread(this, "请选择预约的时间");
					break;
				}
				// Start and end go into fields because the order request, which runs only after
				// the availability reply, reads them back.
				totalPrice = total_price_tv.getText().toString().trim();//总价
				String dateStr = tv_classroom_sale_date.getText().toString().trim();//日期
				beginStr = tv_classroom_sale_time3.getText().toString().trim();//开始时间
				endStr = tv_classroom_sale_time4.getText().toString().trim();//结束时间
				//发送网络请求
				sendRequest(dateStr,beginStr,endStr);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 查询该时间段是否已被预约
	 */
	private void sendRequest(String dateStr,String beginStr,String endStr) {
		// Times are sent with ":00" seconds appended to the date and a space, such as "9:05"
		// becoming "9:05:00" after the date. Its reply is handled by parseIsUsed.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(shopId+"#"+dateStr+beginStr+endStr);
		params.addBodyParameter("shopId",shopId);
		params.addBodyParameter("beginTime", dateStr+" "+beginStr+":00");
		params.addBodyParameter("endTime", dateStr+" "+endStr+":00");
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_IS_USED_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseIsUsed(responseInfo.result) ;
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeClassroomSale.this, "请求时键被占用网络连接失败");
				error.printStackTrace();
			}
		});
	}
	
	/**
	 * 判断返回的字段 0 1
	 * @param result
	 */
	protected void parseIsUsed(String result) {
		// A flag of "1" means the range is taken: the date and both times are cleared, and the
		// user has to pick again. A flag of "0" goes on to creatOrder. Any other flag, or a null
		// parse result, does nothing.
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean!=null) {
			if ("1".equals(resultBean.resultFlg)) {
				ToastUtils.showToastInThread(HomeClassroomSale.this, "该时间段已被预约，请选择其他时间段");
				tv_classroom_sale_date.setText("");
				tv_classroom_sale_time3.setText("");
				tv_classroom_sale_time4.setText("");
			}else if ("0".equals(resultBean.resultFlg)) {
				//请求是否存在均返回 0时 ， 就进行下单操作
				creatOrder();
			}
		}
	}
	
	/**
	 * 提交订单操作
	 */
	private void creatOrder() {
		// Field mapping: goodsId carries the venue id, shopId carries the memberId from the detail
		// reply, goodsAmount carries the displayed total, and the times are date plus space plus
		// the H:mm text, without seconds. The reply goes to createOrder.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(memberId+"#"+userId+"#"+shopId+"#"+marketPrice+"#"+totalPrice+"#"+beginStr+"#"+endStr);
		params.addBodyParameter("goodsId", shopId);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("shopId", memberId);
		params.addBodyParameter("marketPrice", marketPrice);
		params.addBodyParameter("goodsAmount", totalPrice);
		params.addBodyParameter("beginTime", dateStr+" "+beginStr);
		params.addBodyParameter("endTime", dateStr+" "+endStr);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_CREATE_ORDER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				createOrder(responseInfo.result) ;
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeClassroomSale.this, "");
			}
		});
	}
	/**
	 * 订单提交成功开始解析数据
	 * @param result
	 */
	protected void createOrder(String result) {
		// The payment step needs flag "1" and non-null resultData.
		Gson gson = new Gson();
		CreateOrderBean createOrderBean = gson.fromJson(result, CreateOrderBean.class);
		if (createOrderBean!=null) {
			if ("1".equals(createOrderBean.resultFlg)&&createOrderBean.resultData!=null) {
				CreateOrderBean.ResultData resultData = createOrderBean.resultData;
				String orderDesc = resultData.orderDesc;
				String orderNo = resultData.orderNo;
				String redirect_type = resultData.redirect_type;
				String url = resultData.url;
				// Only shopName and orderDesc are passed through Uri.encode; the order number,
				// amount and redirect type are added as they arrive.
				String path = url+"?order_no="+orderNo+"&order_amount="+totalPrice+"&order_title="+Uri.encode(shopName)+"&order_desc="+Uri.encode(orderDesc)+"&redirect_type="+redirect_type;
				System.out.println(path);
				//成功跳转到支付页面
				Intent intent = new Intent(HomeClassroomSale.this, MyPayActivity.class);
				intent.putExtra("payUrl", path);
				startActivity(intent);
				// The activity finishes after starting payment, so going back from payment skips
				// this form.
				finish();
			}
			if ("0".equals(createOrderBean.resultFlg)) {
				// A flag of "0" shows an empty toast and leaves the form as it is.
				ToastUtils.showToastInThread(HomeClassroomSale.this, "");
			}
		}
	}
	//datapick布局
		private View getDataPick() {
			// Builds a new view for each popup with wheels preset to today. Each wheel's item
			// index is an offset: year index plus 1950, month index plus 1, day index plus 1.
			Calendar c = Calendar.getInstance();
			int curYear = c.get(Calendar.YEAR);
			int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
			int curDate = c.get(Calendar.DATE);
			View view = View.inflate(this, R.layout.activity_datapick, null);
			year = (WheelView) view.findViewById(R.id.year);
			// The year wheel runs from 1950 to fifty years past the current year, which is why the
			// current year is selected at index curYear - 1950.
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1950,curYear+50);
			year.setAdapter(numericWheelAdapter1);
			year.setLabel("");
			year.setCyclic(true);
			year.addScrollingListener(scrollListener);
			
			month = (WheelView) view.findViewById(R.id.month);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
			month.setAdapter(numericWheelAdapter2);
			month.setLabel("");
			month.setCyclic(true);
			month.addScrollingListener(scrollListener);
			day = (WheelView) view.findViewById(R.id.day);
			// The day adapter is built for the current month before the day index is set, so
			// today's date is within range.
			initDay(curYear,curMonth);
			day.setLabel("");
			day.setCyclic(true);
			
			
			year.setCurrentItem(curYear - 1950);
			month.setCurrentItem(curMonth - 1);
			day.setCurrentItem(curDate - 1);
			//确定按钮
			Button  bt  = (Button) view.findViewById(R.id.set);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Written as year-month-day without zero padding for single-digit months and
					// days; the same string appears in the label and is stored for the order
					// request.
					dateStr = (year.getCurrentItem()+1950)+"-"+(month.getCurrentItem()+1)+ "-" + (day.getCurrentItem() + 1) ;
					tv_classroom_sale_date.setText(dateStr);
					menuWindow.dismiss();
				}
			});
			//取消按钮
			Button   cancel  = (Button) view.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuWindow.dismiss();
				}
			});
			
			return view;
		}
		/**
		 * Attached only to the year and month wheels. When either stops scrolling, the day wheel's
		 * range is rebuilt for the new month; the day wheel itself has no listener.
		 */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				int n_year = year.getCurrentItem() + 1950;
				int n_month = month.getCurrentItem() + 1;
				initDay(n_year, n_month);
			}
		};
	
	private void initDay(int year, int month) {
		// Replacing the adapter changes only the range; the current day index is not adjusted
		// here.
		day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), ""));
	}

	/**
	 * Returns the number of days in the month, treating a year as leap whenever year % 4 is 0; for
	 * example, month 2 of a year divisible by four gives 29, otherwise 28.
	 */
	private int getDay(int year, int month) {  
	    int day = 30;
	    boolean flag = false;  
	    switch (year % 4) {
	    case 0:
	        flag = true;
	        break;
	    default:
	        flag = false;
	        break;
	    }
	    switch (month) {
	    case 1:
	    case 3:
	    case 5:
	    case 7:
	    case 8:
	    case 10:
	    case 12:
	        day = 31;
	        break;
	    case 2:
	        day = flag ? 29 : 28;
	        break;
	    default:
	        day = 30;
	        break;
	    }
	    return day;
	}
	//去下拉框显示
	private void showPopwindow(View view)
	{
		// The popup spans the screen width and wraps its height. It is focusable and has a
		// background drawable, and is placed centered horizontally relative to the picker view.
		menuWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		menuWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				menuWindow = null;
			}
		});
	}
	/**
	 * Shows every booked slot as one red line of date, begin and end. getItem and getItemId return
	 * fixed placeholders, so only getCount and getView drive the list.
	 */
	class MyPayedListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return payedList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null ;
			// Reused rows keep their ViewHolder in the tag, so each row skips a new inflate and
			// lookup.
			if (convertView==null) {
				vh = new ViewHolder() ;
				convertView = View.inflate(HomeClassroomSale.this, android.R.layout.simple_list_item_1, null);
				vh.textView = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			PayedListBean.ResultData resultData = payedList.get(position);
			String date = resultData.date;
			String beginTime = resultData.beginTime;
			String endTime = resultData.endTime;
			vh.textView.setText(date+"     "+beginTime+"———"+endTime);
			vh.textView.setTextColor(Color.RED);
			return convertView;
		}
	}
	/**
	 * Caches the single text view of android.R.layout.simple_list_item_1 for each row.
	 */
	class ViewHolder{
		TextView textView ;
	}
}
