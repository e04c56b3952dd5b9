/*
 * Shows one teacher's profile screen. The teacher id comes from the "teacher_id" intent extra.
 * Three separate POST requests fetch the profile, a page of courses and the evaluation counts.
 * Each response is parsed with Gson in its own callback and written into the injected views. The
 * course list is paged: the load-more view increments page and re-requests, and the parser either
 * replaces the list (first page) or appends to it. Tapping a course opens CourseKeBiaoActivity
 * with that course's fields plus teacherName and headRelPath, which stay null until the profile
 * response has been parsed.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.altafen.project.bean.EvaluateBean;
import com.altafen.project.bean.TeacherCourseBean;
import com.altafen.project.bean.TeacherDetailBean;
import com.altafen.project.util.ListViewUtils;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;

/**
 * Listens for its own clicks, which handle the back button and the load-more view.
 */
public class HomeTeacherListviewDetail extends Activity implements View.OnClickListener {

	@ViewInject(R.id.teacher_icon_iv)
	private ImageView teacher_icon_iv;//教师头像
	@ViewInject(R.id.teacher_name_tv)
	private TextView teacher_name_tv;//教师姓名
	@ViewInject(R.id.teacher_age_tv)
	private TextView teacher_age_tv;//教师年龄
	@ViewInject(R.id.teacher_sex_tv)
	private TextView teacher_sex_tv;//教师性别
	@ViewInject(R.id.teacher_qualifications_tv)
	private TextView teacher_qualifications_tv;//教师学历
	@ViewInject(R.id.teacher_profession_tv)
	private TextView teacher_profession_tv;//教师专长
	@ViewInject(R.id.teacher_university_tv)
	private TextView teacher_university_tv;//毕业院校
	@ViewInject(R.id.teacher_area1_tv)
	private TextView teacher_area1_tv;//教学地区1
	@ViewInject(R.id.teacher_area2_tv)
	private TextView teacher_area2_tv;//教学地区2
	@ViewInject(R.id.teacher_area3_tv)
	private TextView teacher_area3_tv;//教学地区3
	@ViewInject(R.id.teacher_teachtime_tv)
	private TextView teacher_teachtime_tv;//授课时长
	@ViewInject(R.id.teachered_age_tv)
	private TextView teachered_age_tv;//教过年龄段
	@ViewInject(R.id.self_introduction_tv)
	private TextView self_introduction_tv;//自我介绍
	
	@ViewInject(R.id.total_evaluate_num_tv)
	private TextView total_evaluate_num_tv;//总评价
	@ViewInject(R.id.good_evaluate_num_tv)
	private TextView good_evaluate_num_tv;//好评
	@ViewInject(R.id.mid_evaluate_num_tv)
	private TextView mid_evaluate_num_tv;//中评
	@ViewInject(R.id.bad_evaluate_num_tv)
	private TextView bad_evaluate_num_tv;//差评
	
	@ViewInject(R.id.pullfresh_lv)
	private ListView pullfresh_lv;
	private BitmapUtils bitmapUtils;
	/**
	 * Sent as memberId in all three requests; it is null if the extra is missing.
	 */
	private String teacherId;
	/**
	 * The 1-based page sent with the course request. Load-more raises it, and it is lowered again
	 * when a load-more request fails or returns no data.
	 */
	private int page = 1;
	private String pageSize = "2";
	/**
	 * A fixed course status filter, sent as a string with every course request.
	 */
	private String status ="1";
	private TeacherDetailBean.TeacherData teacherData;
	private TeacherDetailBean.TeacherData.TeacherInfo teacherInfo;
	private MyCourseAdapter myCourseAdapter;
	/**
	 * Null until the first successful course page. The first page assigns the response's own list,
	 * and later pages are appended to it, so the adapter always reads this field.
	 */
	private List<TeacherCourseBean.ResultData> courseList;
	@ViewInject(R.id.loadmore_tv)
	private TextView loadmore_tv;
	@ViewInject(R.id.back_ib)
	private ImageButton back_ib;
	/**
	 * Copied from the profile in fillData2 and forwarded as intent extras when a course is tapped.
	 */
	private String teacherName;
	private String headRelPath;
	/**
	 * True between a load-more click and its response. It decides whether a "0" flag response
	 * shows "no more data" or clears the list.
	 */
	private boolean isloadMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_teacher_listview_detail);
		teacherId = getIntent().getStringExtra("teacher_id");
		bitmapUtils = new BitmapUtils(this);
		// Must run before the requests so that the callbacks find injected views and the listeners
		// are set.
		initView();
		//请求教师详细信息
		requestData();
		//请求教师课程安排信息
		requestCourseData();
		//请求教师评价信息
		requestTeacherEvaluate();
	}

	private void requestTeacherEvaluate() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("teacherId:" + teacherId);
		params.addBodyParameter("memberId", teacherId);
		params.addBodyParameter("dataType", Constant.DATATYPE_TEACHER);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.EVALUATE_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseTeacherEvaluate(responseInfo.result);
				System.out.println("评价信息："+responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "网络连接异常，请检查网络");
			}
		});
	}
	/**
	 * A flag of "0" shows a failure toast. A flag of "1" with data fills the four counts, and a
	 * flag of "1" without data sets the total to "0". Any other flag, or a null bean, changes
	 * nothing.
	 */
	protected void parseTeacherEvaluate(String result) {
		Gson gson = new Gson();
		EvaluateBean evaluateBean = gson.fromJson(result, EvaluateBean.class);
		if (evaluateBean != null) {
			if ("0".equals(evaluateBean.resultFlg)) {
				ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "场地评价显示失败");
			} else if ("1".equals(evaluateBean.resultFlg)) {
				if (evaluateBean.resultData != null) {
					// When totalSum is "0", no text is set, so all four counters keep whatever the
					// layout shows.
					if (!"0".equals(evaluateBean.resultData.totalSum)) {
						total_evaluate_num_tv.setText(evaluateBean.resultData.totalSum);
						good_evaluate_num_tv.setText(evaluateBean.resultData.kindMY);
						mid_evaluate_num_tv.setText(evaluateBean.resultData.kindHG);
						bad_evaluate_num_tv.setText(evaluateBean.resultData.kindBMY);
						
					}
				} else {
					total_evaluate_num_tv.setText("0");
				}
			}
		}

	}

	/**
	 * Posts the current page, pageSize, memberId and status. The callback hands the body to
	 * parseCourseJson.
	 */
	private void requestCourseData() {
		System.out.println(teacherId + "##" +  status);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		//第几页
		params.addBodyParameter("page", page+"");
		//每页显示条数
		params.addBodyParameter("pageSize", pageSize);
		//教师id
		params.addBodyParameter("memberId", teacherId);
		//课程状态
		params.addBodyParameter("status", status);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHER_COURSE_MANAGER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseCourseJson(responseInfo.result);
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "网络连接失败");
				// Undoes the load-more increment so the next click asks for the same page.
				// Example: page goes 1→2, the request fails, and page returns to 1, so the next
				// click requests 2 again.
				if (isloadMore) {
					page--;
					isloadMore = false;
				}
			}
		});
	}

	/**
	 * Handles a "1" flag by appending a later page or replacing the list for the first one. A "0"
	 * flag either reports no more data during load-more or clears the list view.
	 */
	protected void parseCourseJson(String result) {
		Gson gson = new Gson();
		TeacherCourseBean teacherCourseBean = gson.fromJson(result, TeacherCourseBean.class);
		if (teacherCourseBean != null) {
			if ("1".equals(teacherCourseBean.resultFlg)) {
				// Appending needs an existing list. If the first page never loaded, a later page
				// takes the replace branch instead.
				if (page > 1 && courseList != null) {
					if (teacherCourseBean.resultData == null) {
						ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "对不起，没有更多数据了！！！");
						// Example: page 3 comes back without data, so page returns to 2 and the
						// next click asks for 3 again.
						page--;
						return;
					}
					System.out.println(teacherCourseBean.resultData.size() + "我在这");

					courseList.addAll(teacherCourseBean.resultData);
					myCourseAdapter.notifyDataSetChanged();
					// Called after every change to the list, for the first page and for each
					// append.
					ListViewUtils.fixListViewHeight(pullfresh_lv);
					isloadMore = false;
				} else {
					System.out.println("---------------------");
					// May be null, in which case getCount reports 0 rows.
					courseList = teacherCourseBean.resultData;
					myCourseAdapter = new MyCourseAdapter();
					pullfresh_lv.setAdapter(myCourseAdapter);
					ListViewUtils.fixListViewHeight(pullfresh_lv);
				}
				isloadMore = false;
			}
			if ("0".equals(teacherCourseBean.resultFlg)) {
				if (isloadMore) {
					ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "没有更多数据了");
				} else {
					// A failed first load empties the list view by removing its adapter.
					pullfresh_lv.setAdapter(null);
					ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "获取数据失败");
				}
			}
		}
	}

	/**
	 * Reads courseList from the activity on every call, so notifyDataSetChanged is enough after
	 * rows are appended.
	 */
	class MyCourseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return courseList == null ? 0 : courseList.size();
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
			ViewHolder vh;
			// A new row is inflated and its TextViews are cached in a ViewHolder stored as the
			// tag. A recycled row reads the holder back instead of calling findViewById again.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(HomeTeacherListviewDetail.this, R.layout.teacher_detail_course_item, null);
				vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
				vh.baoming_tv = (TextView) convertView.findViewById(R.id.xiajia_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			System.out.println(courseList.get(position).goodsName);
			vh.name_tv.setText(courseList.get(position).goodsName);
			// Price is shown as marketPrice followed by "元/小时" (yuan per hour).
			vh.price_tv.setText(courseList.get(position).marketPrice + "元/小时");
			
			return convertView;
		}

	}
	class ViewHolder{
		TextView name_tv;
		TextView price_tv;
		TextView baoming_tv;
	}

	private void initView() {
		// Fills the @ViewInject fields. The listener calls below use those fields, so this must
		// come first.
		ViewUtils.inject(this);
		back_ib.setOnClickListener(this);
		loadmore_tv.setOnClickListener(this);
		pullfresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeTeacherListviewDetail.this, CourseKeBiaoActivity.class);
				intent.putExtra("course_id", courseList.get(position).id);
				System.out.println("CourseID:" + courseList.get(position).id);
				intent.putExtra("course_price", courseList.get(position).marketPrice);
				intent.putExtra("course_teacher_name", teacherName);

				intent.putExtra("course_head_relpath", headRelPath);
				intent.putExtra("course_person_num", courseList.get(position).limitSellNumber);
				startActivity(intent);
			}
		});
	}

	/**
	 * Posts memberId to the teacher detail URL. The callback hands the body to parseJson.
	 */
	private void requestData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("teacherId:" + teacherId);
		params.addBodyParameter("memberId", teacherId);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHERDETAIL_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJson(responseInfo.result);
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "网络连接失败");
				System.out.println("错误码："+error.getExceptionCode());
			}
		});
	}

	/**
	 * A "1" flag stores resultData and fills the region and hours fields. Personal fields come
	 * from the first entry of memberList, and only when that list is non-empty. A null bean shows
	 * a JSON error toast.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		TeacherDetailBean teacherDetailBean = gson.fromJson(result, TeacherDetailBean.class);
		if (teacherDetailBean != null) {
			if ("1".equals(teacherDetailBean.resultFlg)) {
				teacherData = teacherDetailBean.resultData;
				fillData1();
				if (teacherData.memberList != null && teacherData.memberList.size() > 0) {
					teacherInfo = teacherData.memberList.get(0);
					fillData2();
				}
			}
			if ("0".equals(teacherDetailBean.resultFlg)) {
				ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "获取教师详情信息失败");
			}
		} else {
			ToastUtils.showToastInThread(HomeTeacherListviewDetail.this, "返回json数据异常");
		}

	}

	private void fillData1() {
		teacher_area1_tv.setText(teacherData.provinceName);
		teacher_area2_tv.setText(teacherData.cityName);
		teacher_area3_tv.setText(teacherData.areaName);
		// Shows hoursSellCount followed by "小时" (hours).
		teacher_teachtime_tv.setText(teacherData.hoursSellCount+"小时");
	}
	private void fillData2() {
		// headRelPath and teacherName are kept in fields so a later course tap can forward them.
		headRelPath = teacherInfo.headRelPath;
		bitmapUtils.display(teacher_icon_iv, teacherInfo.headRelPath);
		teacherName = teacherInfo.realName;
		teacher_name_tv.setText(teacherInfo.realName);
		teacher_age_tv.setText(teacherInfo.age);
		// Constant.MEN maps to 男 and Constant.WOMEN maps to 女. Any other value leaves the field
		// empty.
		String sex = "";
		if (Constant.MEN.equals(teacherInfo.sex)) {
			sex = "男";
		}
		if (Constant.WOMEN.equals(teacherInfo.sex)) {
			sex = "女";
		}
		teacher_sex_tv.setText(sex);
		teacher_qualifications_tv.setText(teacherInfo.education);
		teacher_profession_tv.setText(teacherInfo.teacherProfession);
		teacher_university_tv.setText(teacherInfo.university);
		teachered_age_tv.setText(teacherInfo.teacherAge);
		self_introduction_tv.setText(teacherInfo.remark);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:
			finish();
			break;
		// Sets the flag and raises page before requesting, so both the request and its callbacks
		// see the new page and the load-more state.
		case R.id.loadmore_tv:
			isloadMore = true;
			page++;
			requestCourseData();
			break;
		default:
			break;
		}
	}
}
