/*
 * Shows a course's details in four tabs (schedule, basic info, introduction, reviews) and opens
 * the order screen for a chosen schedule entry. onCreate reads the course id, name, price and
 * picture from the launching Intent, builds the tabs, binds the views, and then sends three
 * independent POST requests keyed by that id. Their callbacks may finish in any order, and each
 * fills its own views through a parse method. The schedule list, plus teacher and course fields
 * saved while parsing, are later packed into the Intent for CourseOrder when a row is tapped.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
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
import com.altafen.project.bean.CourseBaseInfoBean;
import com.altafen.project.bean.EvaluteNumBean;
import com.altafen.project.bean.TeacherKeBiaoBean;
import com.altafen.project.bean.TeacherKeBiaoBean.ResultData;
import com.altafen.project.util.ListViewUtils;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 课程界面-更多按钮跳转详情
 */
public class CourseMoreDetail extends Activity implements OnClickListener {
	private Context mContext;
	private ImageButton home_more_course_detail_back;
	private TextView home_more_course_detail_couTitle;
	private TextView home_more_course_detail_sellPrice;
	private ImageView teacher_icon_iv;
	private TextView home_more_course_detail_introduce_couRemark;
	private TextView home_more_course_detail_message_teacherName;
	private TextView home_more_course_detail_message_couPersonNum;
	private Button bt_course_buy;//购买按钮
	private TextView good_evaluate_num_tv;//好评数量
	private TextView total_evaluate_num_tv;//总评论数量
	private TextView mid_evaluate_num_tv;//中评数量
	private TextView bad_evaluate_num_tv;//差评数量
	private TextView course_type_tv;//科目名称
	private TextView main_subject_tv;//主修科目
	@ViewInject(R.id.teacher_introduction_tv)
	private TextView teacher_introduction_tv;//老师介绍
	@ViewInject(R.id.university_tv)
	private TextView university_tv;//毕业于
	@ViewInject(R.id.scroll_sv)
	private ScrollView scroll_sv;//滚动视图
	private ListView course_kebiao_lv;//课表列表
	
	/**
	 * Sent as "goodsId" in all three requests and checked again before opening the order screen.
	 */
	private String goodsId;//课程id(由课程界面传递过来)
	private String goodsName;//课程名字
	private String goodsPrice;
	private String logoUrl;
	boolean isIconChange = false;
	/**
	 * The schedule request sends page 1 with a page size of 100, and nothing requests further
	 * pages, so at most one page is shown.
	 */
	private int page = 1;
	private int pagesize = 100;
	/**
	 * Stays null until a schedule response with resultFlg "1" arrives; the adapter and the
	 * row-click handler both index into it by position.
	 */
	private List<ResultData> kebiaoList;//老师课表list集合
	private MyKeBiaoAdapter myKeBiaoAdapter;//课表listview填充适配器
	private BitmapUtils bitmapUtils;//图片加载
	/**
	 * Not set from the server directly: getView overwrites it with the teacherId of each row it
	 * renders, so it holds the last rendered row's value when it is passed on as
	 * "course_owner_id".
	 */
	private String memberId;
	private String teacherName;
	/**
	 * Saved by parseBaseInfo so the order screen can receive it; it stays null if that response
	 * has not arrived before a row is tapped.
	 */
	private String courseNum;
	private String headRelPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.course_detail);
		mContext = this;
		//创建图片加载对象
		bitmapUtils = new BitmapUtils(this);
		
		//接收intent意图，获取课程id
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("course_id");
		goodsName  = intent.getStringExtra("course_name");
		goodsPrice = intent.getStringExtra("course_price");
		logoUrl = intent.getStringExtra("course_teacher_pic");
		//讲师图标；
		
		TabHost mTabHost = (TabHost)findViewById(R.id.tabhost_home_course_detail);
		mTabHost.setup();
		//绑定各选项卡的布局
		
		LayoutInflater mLayoutInflater=LayoutInflater.from(this);
		
		// All four layouts are inflated into the same tab content container, so findViewById on
		// the activity can later find views from every tab, and setContent below can pick each tab
		// by its root id.
		mLayoutInflater.inflate(R.layout.course_detail_tab_kebiao, mTabHost.getTabContentView());
		mLayoutInflater.inflate(R.layout.course_detail_message, mTabHost.getTabContentView());
		mLayoutInflater.inflate(R.layout.course_detail_introduce, mTabHost.getTabContentView());
		mLayoutInflater.inflate(R.layout.course_detail_evaluate, mTabHost.getTabContentView());
		//处理选项卡的点击事件
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("课表").setContent(R.id.course_kebiao_ll));  
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("基本信息").setContent(R.id.LinearLayoutMessage));  
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("课程介绍").setContent(R.id.LinearLayoutIntroduce));  
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("课程评价").setContent(R.id.LinearLayoutEvaluate));
		mTabHost.setOnTabChangedListener(new OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
				// Only the schedule tab resets the outer ScrollView. The reset is posted so it
				// runs after the tab switch has been laid out; scrolling right away would use the
				// old layout.
				if("tab4".equals(tabId)){
					scroll_sv.post(new Runnable() {  
					    @Override  
					    public void run() {  
					        scroll_sv.scrollTo(0, 0);  
					    }  
					});
				}
			}});
		//初始化各控件
		initView();		
		//展示课程的基本信息，老师的信息,课程介绍信息，课程评价信息
		//初始化基本信息(表view上方)
		initBaseInfo();
		//初始化课表
		initKeBiao();
		//初始化课程评价数量
		initEvaluteNum();
		
		// Title and price come from the Intent extras rather than a response, so they appear
		// before any request returns.
		home_more_course_detail_couTitle.setText(goodsName);
		home_more_course_detail_sellPrice.setText(goodsPrice);
		
	}
	/**
	 * 课程评价数量
	 */
	private void initEvaluteNum() {
		// Review counts use their own one-shot request; on failure the count views keep their
		// layout defaults.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("goodsId", goodsId);
		http.send(HttpRequest.HttpMethod.POST,
				Url.GETGOODSREMARK_URL,
				params, new RequestCallBack<String>() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {	
			parseEvaluteNum(responseInfo.result);
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			ToastUtils.showToastInThread(CourseMoreDetail.this, "网络连接失败，请检查网络");			
		}
	});
		
	}
	protected void parseEvaluteNum(String result) {
		Gson gson = new Gson();
		EvaluteNumBean evaluteNumBean = gson.fromJson(result,EvaluteNumBean.class);
		if(evaluteNumBean != null){
			if("1".equals(evaluteNumBean.resultFlg)){
				EvaluteNumBean.ResultData evaluteData = evaluteNumBean.resultData;
				// A totalSum of "0" skips the update, so a course with no reviews keeps whatever
				// the layout shows. Each count is shown as the string the server sent, with no
				// arithmetic.
				if(evaluteData != null && !"0".equals(evaluteData.totalSum)){
					//视图数据
					total_evaluate_num_tv.setText(evaluteData.totalSum);
					// The good count view is filled from kindMY, the middle one from kindHG and
					// the bad one from kindBMY.
					good_evaluate_num_tv.setText(evaluteData.kindMY);
					mid_evaluate_num_tv.setText(evaluteData.kindHG);
					bad_evaluate_num_tv.setText(evaluteData.kindBMY);
				}
			}
		}
	}
	/**
	 * 初始化老师课表
	 */
	private void initKeBiao() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The debug print adds an "id" suffix, so goodsId "12" prints "12id".
		System.out.println(goodsId+"id");
		params.addBodyParameter("goodsId", goodsId);
		params.addBodyParameter("page",String.valueOf(page));
		params.addBodyParameter("pagesize", String.valueOf(pagesize));
		http.send(HttpRequest.HttpMethod.POST,
				Url.COURSE_DETAIL_KEBIAO_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {	
						parseKeBiao(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseMoreDetail.this, "网络连接失败");
					}
				});
	}
	/**
	 * 解析老师课表
	 * @param result
	 */
	protected void parseKeBiao(String result) {
		Gson gson = new Gson();
		TeacherKeBiaoBean teacherKeBiaoBean = gson.fromJson(result,TeacherKeBiaoBean.class);
		if(teacherKeBiaoBean != null){
			if("1".equals(teacherKeBiaoBean.resultFlg)){
					// The list is replaced only on resultFlg "1", and a fresh adapter is built for
					// it each time rather than notifying an old one.
					kebiaoList = teacherKeBiaoBean.resultData;
					//课程数据的初始化
					myKeBiaoAdapter = new MyKeBiaoAdapter();
					course_kebiao_lv.setAdapter(myKeBiaoAdapter);
					// The list sits inside scroll_sv, so its height is adjusted here through
					// ListViewUtils once the adapter is set.
					ListViewUtils.fixListViewHeight(course_kebiao_lv);
			
			}
			// A "0" flag shows a toast and returns before the scroll reset below. Any other flag,
			// or a null bean, still reaches the reset.
			if("0".equals(teacherKeBiaoBean.resultFlg)){
				ToastUtils.showToastInThread(CourseMoreDetail.this, "获取课程列表失败");
				return;
			}
		}
		// Setting the list's height can move the ScrollView, so the return to the top is posted
		// and runs after that layout pass.
		scroll_sv.post(new Runnable() {  
		    @Override  
		    public void run() {  
		        scroll_sv.scrollTo(0, 0);  
		    }  
		});
	}
	/**
	 * 基本信息(老师课表之前)
	 */
	private void initBaseInfo() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("goodsId", goodsId);
		http.send(HttpRequest.HttpMethod.POST,
				Url.COURSE_BASE_INFO_URL,
				
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {	
						parseBaseInfo(responseInfo.result);
						System.out.println("基本信息："+responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseMoreDetail.this, "网络连接失败");
						error.printStackTrace();
					}
				});
	}
	/**
	 * 解析基本信息
	 * @param result
	 */
	protected void parseBaseInfo(String result) {
		Gson gson = new Gson();
		CourseBaseInfoBean courseBaseInfoBean = gson.fromJson(result,CourseBaseInfoBean.class);
		if (courseBaseInfoBean != null) {
			if ("1".equals(courseBaseInfoBean.resultFlg)) {
				// Only the first element is used. An empty list counts as a null element.
				CourseBaseInfoBean.ResultData baseInfoBean = courseBaseInfoBean.resultData.isEmpty() ? null : courseBaseInfoBean.resultData.get(0);
				if(baseInfoBean != null){
					//给视图控件赋值
					//基本信息（课程详情）
					course_type_tv.setText(baseInfoBean.name);//课程类型
					main_subject_tv.setText(baseInfoBean.data3);//课程主修
					home_more_course_detail_message_couPersonNum.setText(baseInfoBean.limitSellNumber);//课程人数限制
					// Teacher name, seat limit and head picture path are kept in fields because
					// the row-click handler forwards them to CourseOrder.
					courseNum = baseInfoBean.limitSellNumber;
					home_more_course_detail_message_teacherName.setText(baseInfoBean.realName);//老师姓名
					teacherName = baseInfoBean.realName;
					university_tv.setText(baseInfoBean.university);//毕业于..
					teacher_introduction_tv.setText(baseInfoBean.remark);//老师介绍					
					headRelPath = baseInfoBean.headRelPath;//老师图片
					// The failure image is configured before display so a broken picture URL falls
					// back to it.
					bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);//图片加载失败时显示
					// With no picture path, display is not called and the ImageView keeps its
					// layout image.
					if(baseInfoBean.headRelPath != null && !TextUtils.isEmpty(baseInfoBean.headRelPath)){						
						bitmapUtils.display(teacher_icon_iv, baseInfoBean.headRelPath);
					}
					//课程介绍
					home_more_course_detail_introduce_couRemark.setText(baseInfoBean.goodsRemark);//课程介绍
					
					
				}
			}
			// Flags other than "1" and "0" change nothing and show no message.
			if("0".equals(courseBaseInfoBean.resultFlg)){
				ToastUtils.showToastInThread(CourseMoreDetail.this, "获取课程详情失败");
			}
		}
		
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		// This must run before any findViewById result is used: it fills the @ViewInject fields
		// (teacher introduction, university, scroll view), which parseBaseInfo and the scroll
		// resets depend on.
		ViewUtils.inject(this);
		course_type_tv = (TextView) findViewById(R.id.course_type_tv);
		course_kebiao_lv = (ListView) findViewById(R.id.course_kebiao_lv);
		home_more_course_detail_back = (ImageButton) findViewById(R.id.home_more_course_detail_back);
		home_more_course_detail_couTitle = (TextView) findViewById(R.id.home_more_course_detail_couTitle);
		home_more_course_detail_sellPrice = (TextView) findViewById(R.id.home_more_course_detail_sellPrice);
		main_subject_tv = (TextView) findViewById(R.id.main_subject_tv);
		teacher_icon_iv = (ImageView) findViewById(R.id.teacher_icon_iv);
		home_more_course_detail_message_couPersonNum = (TextView) findViewById(R.id.home_more_course_detail_message_couPersonNum);
		home_more_course_detail_message_teacherName = (TextView) findViewById(R.id.home_more_course_detail_message_teacherName);
		home_more_course_detail_introduce_couRemark = (TextView) findViewById(R.id.home_more_course_detail_introduce_couRemark);
 		good_evaluate_num_tv =  (TextView) findViewById(R.id.good_evaluate_num_tv);
		mid_evaluate_num_tv =(TextView) findViewById(R.id.mid_evaluate_num_tv);
		bad_evaluate_num_tv =  (TextView) findViewById(R.id.bad_evaluate_num_tv);
		total_evaluate_num_tv =  (TextView) findViewById(R.id.total_evaluate_num_tv);
		//点击事件
		home_more_course_detail_back.setOnClickListener(this);
		course_kebiao_lv.setOnItemClickListener(new OnItemClickListener() {
			/**
			 * 跳转到课表订购界面
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CourseMoreDetail.this,CourseOrder.class);
				// The check is on the course id, not on the tapped row. Row data is read from
				// kebiaoList, which is filled whenever rows exist to be tapped.
				if(goodsId != null && !TextUtils.isEmpty(goodsId)){		
					String kebiaoID = kebiaoList.get(position).id;
					String beginTime = kebiaoList.get(position).beginTime;
					String endTime = kebiaoList.get(position).endTime;
					String startDate = kebiaoList.get(position).startDate;
					String teacherId = kebiaoList.get(position).teacherId;
					// The time text is the date, a space, the start time, "--" and the end time,
					// so startDate S, beginTime B and endTime E give "S B--E".
					String courseTimeStr = startDate+" "+beginTime+"--"+endTime;
					System.out.println("课表id："+kebiaoID);
					intent.putExtra("kebiao_id", kebiaoID);
					intent.putExtra("teacher_id",teacherId);
					intent.putExtra("course_TimeStr", courseTimeStr);
					// Price and name are the ones received in this screen's Intent, not values
					// from the responses.
					intent.putExtra("course_price", goodsPrice);
					intent.putExtra("course_name", goodsName);
					intent.putExtra("course_teacher_name", teacherName);
					intent.putExtra("course_head_relpath", headRelPath);
					intent.putExtra("course_person_num", courseNum);
					// memberId comes from the last row getView rendered, which is not necessarily
					// the tapped row.
					intent.putExtra("course_owner_id", memberId);
					startActivity(intent);
				}else{
					ToastUtils.showToastInThread(CourseMoreDetail.this, "课程id为空");
				}
			}
		});
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_more_course_detail_back://返回
			finish();
			break;
		// Handled here, but initView registers no view with this listener other than the back
		// button.
		case R.id.shopping_cart://购物车
			Intent intent = new Intent(this, ShoppingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	/**
	 * Reads rows straight from kebiaoList by position. getItem and getItemId return placeholder
	 * values, so callers must not rely on them.
	 */
	class MyKeBiaoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			System.out.println(kebiaoList.size());
			// The adapter is only created after kebiaoList is assigned, so the size here is the
			// size of the latest schedule response.
			return kebiaoList.size();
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
			ViewHolder vh = null;
			// A new row is inflated only when no recycled view is offered; a recycled view brings
			// its ViewHolder through the tag, so the child lookups happen once per row view.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = View.inflate(CourseMoreDetail.this, R.layout.home_course_kebiao_item, null);
				vh.name_tv = (TextView) convertView
						.findViewById(R.id.name_tv);
				vh.date_tv = (TextView) convertView
						.findViewById(R.id.date_tv);
				vh.begin_tv = (TextView) convertView
						.findViewById(R.id.begin_tv);
				vh.end_tv = (TextView) convertView
						.findViewById(R.id.end_tv);
				// buy_tv is looked up and kept in the holder, but no text is set on it here.
				vh.buy_tv = (TextView) convertView.findViewById(R.id.buy_tv);

				
				convertView.setTag(vh);// 绑定ViewHolder对象
				}else{
					vh = (ViewHolder) convertView.getTag();
				}
				//设置传递过来的xutils参数
				 vh.name_tv.setText(kebiaoList.get(position).name);
				 vh.date_tv.setText(kebiaoList.get(position).startDate);
				 vh.begin_tv.setText(kebiaoList.get(position).beginTime);
				 vh.end_tv.setText(kebiaoList.get(position).endTime);
				 // Runs on every bind, including rebinds while scrolling, so memberId follows
				 // rendering order rather than user choice.
				 memberId = kebiaoList.get(position).teacherId;
			
			return convertView;
		}
		
		
		
	}
	/**
	 * Caches a row's child views so that binding a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView name_tv;
		TextView date_tv;
		TextView begin_tv;
		TextView end_tv;
		TextView buy_tv;
		

	}
}
