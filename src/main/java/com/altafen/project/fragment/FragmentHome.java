/*
 * Builds the home screen: a rotating banner of adverts, grids of recommended courses, teachers and
 * activities, and a set of entries that open other screens. onCreateView reads the saved city from
 * SharedPreferences, binds views in init, then sends three POST requests keyed by that city name.
 * Each response is parsed with Gson into a bean whose list field is read by one inner adapter.
 * onActivityCreated then shows any cached banner JSON before requesting fresh banner data, which
 * is cached and parsed again into the RollViewPager and its dots. The city label can change from
 * fragment arguments or from the city picker's result, and both paths also write
 * Constant.LOCAL_CITY.
 */
package com.altafen.project.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.R;
import com.altafen.project.activity.ActivityMore;
import com.altafen.project.activity.ActivityMoreListviewDetail;
import com.altafen.project.activity.CityListActivity;
import com.altafen.project.activity.CourseMore;
import com.altafen.project.activity.CourseMoreDetail;
import com.altafen.project.activity.HomeClassroom;
import com.altafen.project.activity.HomeComment;
import com.altafen.project.activity.HomeCreation;
import com.altafen.project.activity.HomeSearch;
import com.altafen.project.activity.HomeTeacher;
import com.altafen.project.activity.HomeTeacherListviewDetail;
import com.altafen.project.activity.HomeTrouble;
import com.altafen.project.bean.AdBean;
import com.altafen.project.bean.GetIndexActBean;
import com.altafen.project.bean.GetRecTeacherBean;
import com.altafen.project.bean.IndexCourseBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.util.CacheUtils;
import com.altafen.project.util.MyGridView;
import com.altafen.project.util.ToastUtils;
import com.altafen.project.widget.RollViewPager;

import java.util.ArrayList;
import java.util.List;
import com.altafen.project.constant.Url;

/**
 * Acts as the click listener for each fixed entry view registered in init; grid cells get their
 * own item listeners in onCreateView.
 */
public class FragmentHome extends Fragment implements View.OnClickListener {
	/**
	 * Static, so one label is shared by every instance of this fragment; init rebinds it, and
	 * onActivityCreated and onActivityResult rewrite its text.
	 */
	public static TextView home_tv_area;// 城市模块
	private LinearLayout home_layout_area, home_classroom, home_teacher,
			home_activity, home_profile;
	/**
	 * Sent as zoneName with each recommendation request; it is read from preferences before those
	 * requests go out.
	 */
	private String cityName;
	private View view;
	private RelativeLayout home_layout_search;
	// 页面信息
	private LinearLayout home_layout_information;
	private ImageView iv_information;
	private boolean threadRun = true;
	/**
	 * Shared by the three adapters to load cell images; created in onCreateView with a fallback
	 * image for failed loads.
	 */
	private BitmapUtils bitmapUtils;
	private int i = 0;

	private TextView top;

	private TextView top_news_title;

	private LinearLayout top_news_viewpager;

	/**
	 * Rebuilt on every parseJsonData call with one entry per advert, in the same order as the
	 * image URL list below.
	 */
	private List<String> topNewsDescList;
	private List<String> topNewsImageUrlList;
	/**
	 * One dot per advert, built by initPoint and handed to the pager.
	 */
	private List<ImageView> topNewsPointList;

	private LinearLayout dots_ll;

	/**
	 * Created on the first parse and then kept, so later parses reuse this pager instead of adding
	 * a second one to the layout.
	 */
	private RollViewPager rollViewPager;

	private TextView fragment_layout_home_login;
	private TextView fragment_layout_home_register;

	private AdBean itemBean;

	private AdBean fragmentHomeBean;

	private SharedPreferences sp;

	// 课程推荐
	private TextView fragment_home_course_more;

	// 名师推荐
	private TextView fragment_home_teacher_more;

	// 活动推荐
	private TextView fragment_home_activity_more;

	// 研究成果、案例、热点问题
	private LinearLayout home_creation, home_trouble, home_comment, home_origin;
	/**
	 * Backing list for the teacher grid and its click handler; assigned from a teacher response
	 * with flag "1".
	 */
	private List<GetRecTeacherBean.ResultData> getRecTeacherList;

	private List<AdBean.ResultData> resultDataList;

	/**
	 * Backing list for the course grid and its click handler; it may be null, which the course
	 * adapter counts as zero cells.
	 */
	private List<IndexCourseBean.ResultData> indexCourseList;

	private List<GetIndexActBean.ResultData> getindexacList;

	private ScrollView sc;

	private MyGridView fragment_home_course_more_item;

	private GridView fragment_home_teacher_more_item, fragment_home_activity_more_item;

	private IndexCourseBean indexCourseBean;

	private GetRecTeacherBean getRecTeacherBean;

	private GetIndexActBean getIndexActBean;

	private String memberId;

	/**
	 * Replaced in onCreateView by the saved city code, which falls back to an empty string when
	 * none is stored.
	 */
	private String zoneCode = "4101";

	private HomeCourseAdapter homeCourseAdapter;

	private HomeTeacherAdapter homeTeacherAdapter;

	private HomeActivityAdapter homeActivityAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_layout_home, null);
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		// Preferences file holding the chosen city; the keys cityname and cityCode are read from
		// it below.
		sp = getActivity().getSharedPreferences("cityName", Context.MODE_PRIVATE);
		cityName = sp.getString("cityname", "");
		// When the stored name equals exactly this literal, the Chinese city name replaces it for
		// both the label and the requests.
		if (TextUtils.equals("Chenzhou", cityName)) {
			cityName = "郑州市";
		}
		zoneCode = sp.getString("cityCode", "");
		System.out.println("cityCode##" + zoneCode);
		// init must run before the requests below, because their callbacks set adapters on the
		// grid views it looks up.
		init();
		BDLocationListener listen = new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation location) {
				
				System.out.println("编码："+location.getCity());
				
			}
		};
		
		
		
		// The three requests run independently; responses may arrive in any order, and each one
		// fills only its own grid.
		indexCourse();
		getRecTeacher();
		getIndexAc();
		fragment_home_course_more_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes indexCourseList, the list the current adapter reads from; both are
				// replaced together on a successful response.
				Intent intent = new Intent(getActivity(),
						CourseMoreDetail.class);
				intent.putExtra("course_id",
						indexCourseList.get(position).goodsId);
				intent.putExtra("course_name",
						indexCourseList.get(position).goodsName);
				intent.putExtra("course_price",
						indexCourseList.get(position).marketPrice);
				startActivity(intent);
			}
		});

		fragment_home_teacher_more_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						HomeTeacherListviewDetail.class);
				// position indexes getRecTeacherList, the same list the teacher adapter draws
				// cells from.
				intent.putExtra("teacher_id", getRecTeacherList.get(position).id);
				startActivity(intent);
			}
		});

		fragment_home_activity_more_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						ActivityMoreListviewDetail.class);
				// position indexes getindexacList, the same list the activity adapter draws cells
				// from.
				intent.putExtra("active_id", getindexacList.get(position).id);
				startActivity(intent);

			}
		});

		return view;
	}

	/**
	 * Requests recommended activities for cityName and, on a usable response, swaps in the new
	 * list and a fresh adapter.
	 */
	private void getIndexAc() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName",
				cityName);
		utils.send(HttpRequest.HttpMethod.POST,
				Url.GETINDEXACT_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The response can arrive after the fragment is detached; with no activity
						// there is no context for a toast, so the callback stops here.
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "获取推荐活动失败 ", Toast.LENGTH_SHORT).show();
						error.printStackTrace();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}

						String result = responseInfo.result;
						Gson gson = new Gson();
						System.out.println("活动推荐：" + result);
						// Gson returns null for an empty body, which leads to the else branch
						// below.
						getIndexActBean = gson.fromJson(result,
								GetIndexActBean.class);
						if (getIndexActBean != null) {

							// The list and adapter are replaced only for flag "1" with a non-empty
							// list; any other flag leaves the grid showing what it had.
							if ("1".equals(getIndexActBean.resultFlg)) {
								if (getIndexActBean.resultData != null) {
									if (getIndexActBean.resultData.size() > 0) {
										getindexacList = getIndexActBean.resultData;
										homeActivityAdapter = new HomeActivityAdapter();
										fragment_home_activity_more_item
												.setAdapter(homeActivityAdapter);
									}
								}

							}

						}else{
							ToastUtils.showToastInThread(getActivity(), "返回的json串有误");
						}
					}
				});

	}

	/**
	 * Requests recommended teachers for cityName; unlike the activity request, flag "0" gets its
	 * own toast, and other flags are silent.
	 */
	private void getRecTeacher() {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName",
				cityName);
		utils.send(
				HttpRequest.HttpMethod.POST,
				Url.GETRECTEACHER_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络连接失败 ",
								Toast.LENGTH_SHORT).show();
						error.printStackTrace();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						String result = responseInfo.result;
						System.out.println("教师推荐：" + result);
						Gson gson = new Gson();

						getRecTeacherBean = gson.fromJson(result,
								GetRecTeacherBean.class);
						if (getRecTeacherBean != null) {

							if ("1".equals(getRecTeacherBean.resultFlg)) {

								// Assigned for any flag "1" response before the checks below,
								// which only decide whether a new adapter is created.
								getRecTeacherList = getRecTeacherBean.resultData;

								if (getRecTeacherList != null) {
									if (getRecTeacherList.size() > 0) {

										homeTeacherAdapter = new HomeTeacherAdapter();
										fragment_home_teacher_more_item
												.setAdapter(homeTeacherAdapter);
									}
								}

							}

							if ("0".equals(getRecTeacherBean.resultFlg)) {
								ToastUtils.showToastInThread(getActivity(), "获取推荐教师失败");
							}
						} else {
							ToastUtils.showToastInThread(getActivity(),
									"返回json数据有误，请联系管理员");
						}

					}
				});
	}

	/**
	 * Requests recommended courses; here a flag "1" response always gets a new adapter, even with
	 * a null or empty list, which shows as an empty grid.
	 */
	private void indexCourse() {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName",
				cityName);
		utils.send(
				HttpRequest.HttpMethod.POST,
				Url.INDEX_COURSE_RECOMMEND_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络连接失败 ",
								Toast.LENGTH_SHORT).show();
						error.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						String result = responseInfo.result;
						System.out.println("课程推荐json：" + result);
						Gson gson = new Gson();
						indexCourseBean = gson.fromJson(result,
								IndexCourseBean.class);

						if (indexCourseBean != null) {

							if ("1".equals(indexCourseBean.resultFlg)) {

								indexCourseList = indexCourseBean.resultData;

								homeCourseAdapter = new HomeCourseAdapter();
								fragment_home_course_more_item
										.setAdapter(homeCourseAdapter);
							}

							// Flags other than "1" and "0" change nothing and show nothing.
							if ("0".equals(indexCourseBean.resultFlg)) {
								ToastUtils.showToastInThread(getActivity(), "获取推荐课程失败");
								System.out.println("课程推荐请求失败0");
							}

						}

					}
				});

	}

	/**
	 * Fetches banner adverts; the success body is cached under the request URL before parsing, so
	 * the next initData can draw it before the network answers.
	 */
	public void reqUrl() {

		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("instCode", "edu");
		params.addBodyParameter("unitType", "1");
		params.addBodyParameter("zoneCode",
				cityName);

		// 发送请求 指定获取服务器数据的方式 封装请求参数 请求回调
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.TOPAdVERT_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Failure only logs, so whatever the cache put on screen stays.
						error.printStackTrace();
						System.out.println("轮播图请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						String result = responseInfo.result;
						CacheUtils.saveCache(getActivity(),
								Url.TOPAdVERT_URL,
								result);
						parseJsonData(result);
						System.out.println("轮播图：" + result);
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the three recommendation requests, and the banner request
		// sent by initData below, all use the preference city; the argument read here only changes
		// the label and Constant.LOCAL_CITY.
		super.onActivityCreated(savedInstanceState);

		initData();
		// 获取传来的参数
		Bundle args = getArguments();
		cityName = args.getString("cityName");
		// A missing cityName argument leaves the label as init set it.
		if (cityName != null) {
			// 把选择的城市显示到布局里去
			home_tv_area.setText(cityName);// 设置首页城市名称
			Constant.LOCAL_CITY = home_tv_area.getText().toString().trim();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Cached JSON is parsed first so the banner appears at once; reqUrl then refreshes it, and
		// a successful reply runs parseJsonData again on the same pager.
		String savedJson = CacheUtils
				.getCache(getActivity(),
						Url.TOPAdVERT_URL);
		// With no cache the banner stays empty until reqUrl succeeds.
		if (savedJson != null) {
			parseJsonData(savedJson);
		}

		reqUrl();
	}

	/**
	 * Turns banner JSON into matching description and image URL lists, hands them to the pager,
	 * rebuilds the dots and starts rolling; both the cache path and the network path call it.
	 */
	private void parseJsonData(String jsonResult) {

		Gson gson = new Gson();
		itemBean = gson.fromJson(jsonResult, AdBean.class);
		if (rollViewPager == null) {
			rollViewPager = new RollViewPager(getActivity());
			top_news_viewpager.addView(rollViewPager);
		}

		topNewsDescList = new ArrayList<String>();
		topNewsImageUrlList = new ArrayList<String>();
		// A null bean, as from an empty string, leaves the list null, and the pager receives no
		// new content.
		resultDataList = itemBean == null ? null : itemBean.resultData;

		if (resultDataList != null) {

			if (resultDataList.size() > 0) {

				// Example: two adverts give descriptions [a, b] and URLs [u1, u2], paired by
				// index.
				for (int i = 0; i < resultDataList.size(); i++) {
					topNewsDescList.add(resultDataList.get(i).subjectName);
					topNewsImageUrlList.add(resultDataList.get(i).url);
					System.out.println("轮播图图片地址集合"
							+ topNewsImageUrlList.toString());
				}

				rollViewPager.setDescs(top_news_title, topNewsDescList);
				rollViewPager.setImageUrls(topNewsImageUrlList);

				// Dots are built from the same list, so their count matches the number of pages.
				initPoint(resultDataList);

				rollViewPager.startRoll();
				rollViewPager.setCurrentItem(0, false);// 从第0张切入
			}

		}

		// Set on every parse, even when no adverts were found; its body is empty, so page taps do
		// nothing.
		rollViewPager.setOnItemClickListener(new RollViewPager.IOnItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {

			}
		});
	}

	private void initPoint(List<AdBean.ResultData> resultDataList) {

		topNewsPointList = new ArrayList<ImageView>();
		// Clearing first keeps the dot count equal to the advert count when the banner is parsed
		// twice, once from cache and once from the network.
		dots_ll.removeAllViews();
		for (int i = 0; i < resultDataList.size(); i++) {
			ImageView point = new ImageView(getActivity());

			// Example: three adverts give dots red, white, white, each with an 8-pixel left
			// margin.
			if (i == 0) {
				point.setBackgroundResource(R.drawable.red);
			} else {
				point.setBackgroundResource(R.drawable.white);
			}
			topNewsPointList.add(point);

			LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llparams.leftMargin = 8;
			dots_ll.addView(point, llparams);
		}
		rollViewPager.setTopNewsPoints(topNewsPointList);
	}

	// 得到城市 返回的数据

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 88 matches the request code used in onClick when the city picker is opened; the chosen
		// city comes back in the area extra.
		if (requestCode == 88) {
			// A null intent leaves the label and Constant.LOCAL_CITY unchanged; cityName itself is
			// not updated here in either case.
			if (data != null) {
				// 把返回得到的城市信息显示到 城市模块上
				home_tv_area.setText(data.getStringExtra("area"));
				Constant.LOCAL_CITY = home_tv_area.getText().toString();
			}
		}
	}

	/**
	 * Looks up views in the inflated layout, wires each entry to this fragment's onClick and shows
	 * the preference city; it needs view to be set, so it runs after inflation.
	 */
	private void init() {
		home_layout_area = (LinearLayout) view
				.findViewById(R.id.home_layout_area);
		home_tv_area = (TextView) view.findViewById(R.id.home_tv_area);

		// 页面信息
		home_layout_information = (LinearLayout) view
				.findViewById(R.id.home_layout_information);

		// 课程推荐
		fragment_home_course_more_item = (MyGridView) view
				.findViewById(R.id.fragment_home_course_more_item);
		// 名师推荐
		fragment_home_teacher_more_item = (GridView) view
				.findViewById(R.id.fragment_home_teacher_more_item);
		// homeTeacherAdapter is null until a teacher response with flag "1" and a non-empty list,
		// so a fresh grid starts with no adapter.
		fragment_home_teacher_more_item.setAdapter(homeTeacherAdapter);
		// 活动推荐
		fragment_home_activity_more = (TextView) view
				.findViewById(R.id.fragment_home_activity_more);

		fragment_home_activity_more_item = (GridView) view
				.findViewById(R.id.fragment_home_activity_more_item);
		home_layout_search = (RelativeLayout) view
				.findViewById(R.id.home_layout_search);
		home_layout_search.setOnClickListener(this);
		sc = (ScrollView) view.findViewById(R.id.sc);

		// homeCourseAdapter is likewise null until a course response with flag "1" arrives.
		fragment_home_course_more_item.setAdapter(homeCourseAdapter);
		home_classroom = (LinearLayout) view.findViewById(R.id.home_classroom);
		home_teacher = (LinearLayout) view.findViewById(R.id.home_teacher);
		home_activity = (LinearLayout) view.findViewById(R.id.home_activity);
		home_profile = (LinearLayout) view.findViewById(R.id.home_profile);

		iv_information = (ImageView) view.findViewById(R.id.iv_information);

		top_news_title = (TextView) view.findViewById(R.id.top_news_title);
		top_news_viewpager = (LinearLayout) view
				.findViewById(R.id.top_news_viewpager);
		dots_ll = (LinearLayout) view.findViewById(R.id.dots_ll);

		fragment_home_course_more = (TextView) view
				.findViewById(R.id.fragment_home_course_more);

		fragment_home_teacher_more = (TextView) view
				.findViewById(R.id.fragment_home_teacher_more);

		home_creation = (LinearLayout) view.findViewById(R.id.home_creation);
		home_trouble = (LinearLayout) view.findViewById(R.id.home_trouble);
		home_comment = (LinearLayout) view.findViewById(R.id.home_comment);
		home_origin = (LinearLayout) view.findViewById(R.id.home_origin);

		home_classroom.setOnClickListener(this);
		home_teacher.setOnClickListener(this);
		home_activity.setOnClickListener(this);
		home_profile.setOnClickListener(this);
		home_layout_area.setOnClickListener(this);
		home_layout_information.setOnClickListener(this);

		fragment_home_course_more.setOnClickListener(this);

		fragment_home_teacher_more.setOnClickListener(this);

		fragment_home_activity_more.setOnClickListener(this);

		home_creation.setOnClickListener(this);

		home_trouble.setOnClickListener(this);
		home_comment.setOnClickListener(this);
		home_origin.setOnClickListener(this);

		// cityName here is the preference value, or the Chinese name from the literal mapping in
		// onCreateView.
		home_tv_area.setText(cityName);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the teacher and activity entries open the same screens as their
		// matching more links, and home_origin, though registered in init, has no case, so its
		// clicks reach default.
		switch (v.getId()) {
		case R.id.home_layout_area:
			// 城市模块
			Intent intent = new Intent(getActivity(), CityListActivity.class);
			// The picker's answer returns through onActivityResult under this same request code.
			startActivityForResult(intent, 88);
			break;
		case R.id.home_layout_search:
			// 开启搜索Activity
			Intent intentSearch = new Intent(getActivity(), HomeSearch.class);
			startActivity(intentSearch);
			break;
		case R.id.home_classroom:
			// 课堂
			Intent intent3 = new Intent(getActivity(), HomeClassroom.class);
			startActivity(intent3);
			break;
		case R.id.home_teacher:
			// 名师推荐
			Intent intent2 = new Intent(getActivity(), HomeTeacher.class);
			startActivity(intent2);
			break;
		case R.id.home_activity:
			// 活动专区
			Intent intent1 = new Intent(getActivity(), ActivityMore.class);
			startActivity(intent1);
			break;
		case R.id.home_profile:
			// 简介
			ToastUtils.showToastInThread(getActivity(), "该功能尚未开发，敬请期待");
			break;
		case R.id.fragment_home_course_more:
			Intent intent5 = new Intent(getActivity(), CourseMore.class);
			startActivity(intent5);
			break;
		case R.id.fragment_home_teacher_more:
			Intent intent6 = new Intent(getActivity(), HomeTeacher.class);
			startActivity(intent6);
			break;
		case R.id.fragment_home_activity_more:
			Intent intent7 = new Intent(getActivity(), ActivityMore.class);
			startActivity(intent7);
			break;
		case R.id.home_creation:
			Intent intent8 = new Intent(getActivity(), HomeCreation.class);
			startActivity(intent8);
			break;
		case R.id.home_trouble:
			Intent intent9 = new Intent(getActivity(), HomeTrouble.class);
			startActivity(intent9);
			break;
		case R.id.home_comment:
			Intent intent10 = new Intent(getActivity(), HomeComment.class);
			startActivity(intent10);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the course grid from indexCourseList; a null list gives an empty grid.
	 */
	class HomeCourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return indexCourseList == null ? 0 : indexCourseList.size();
		}

		/**
		 * getItem and getItemId return placeholders; the click handlers index the list by position
		 * instead.
		 */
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

			Holder holder;
			View view;
			if (convertView == null) {
				holder = new Holder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_layout_home_course_detail, null);
				holder.fragment_layout_home_course_detail_image = (ImageView) view
						.findViewById(R.id.fragment_layout_home_course_detail_image);
				holder.fragment_layout_home_course_detail_title = (TextView) view
						.findViewById(R.id.fragment_layout_home_course_detail_title);
				holder.fragment_layout_home_course_detail_price = (TextView) view
						.findViewById(R.id.fragment_layout_home_course_detail_price);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.fragment_layout_home_course_detail_title
					.setText(indexCourseList.get(position).goodsName);
			// The price gets a yen sign prefix, for example a marketPrice of 120 shows as ¥120.
			holder.fragment_layout_home_course_detail_price.setText("¥"
					+ indexCourseList.get(position).marketPrice);

			// A failed load shows the fallback image configured in onCreateView.
			bitmapUtils.display(
					holder.fragment_layout_home_course_detail_image,
					indexCourseList.get(position).logoUrl);

			return view;
		}

		/**
		 * Caches the child views of one course cell so that recycled cells skip the findViewById
		 * lookups.
		 */
		class Holder {
			ImageView fragment_layout_home_course_detail_image;
			TextView fragment_layout_home_course_detail_title;
			TextView fragment_layout_home_course_detail_price;

		}
	}

	/**
	 * Fills the teacher grid from getRecTeacherList; getRecTeacher sets it as the adapter only
	 * after checking that list is non-null and non-empty.
	 */
	class HomeTeacherAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getRecTeacherList.size();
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

			Holder holder;
			View view;
			if (convertView == null) {
				holder = new Holder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_layout_home_teacher_detail, null);
				holder.fragment_layout_home_teacher_detail_image = (ImageView) view
						.findViewById(R.id.fragment_layout_home_teacher_detail_image);
				holder.fragment_layout_home_teacher_detail_name = (TextView) view
						.findViewById(R.id.fragment_layout_home_teacher_detail_name);
				holder.fragment_layout_home_teacher_detail_teachage = (TextView) view
						.findViewById(R.id.fragment_layout_home_teacher_detail_teachage);
				holder.fragment_layout_home_teacher_detail_teachcourse = (TextView) view
						.findViewById(R.id.fragment_layout_home_teacher_detail_teachcourse);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}

			holder.fragment_layout_home_teacher_detail_name
					.setText(getRecTeacherList.get(position).realName);
			// teacherAge gets the years-of-teaching suffix, for example 5 shows as 5年教龄.
			holder.fragment_layout_home_teacher_detail_teachage
					.setText(getRecTeacherList.get(position).teacherAge + "年教龄");
			holder.fragment_layout_home_teacher_detail_teachcourse
					.setText(getRecTeacherList.get(position).data3);

			bitmapUtils.display(
					holder.fragment_layout_home_teacher_detail_image,
					getRecTeacherList.get(position).headRelPath);

			return view;
		}

		class Holder {
			ImageView fragment_layout_home_teacher_detail_image;
			TextView fragment_layout_home_teacher_detail_name;
			TextView fragment_layout_home_teacher_detail_teachage;
			TextView fragment_layout_home_teacher_detail_teachcourse;
		}
	}

	/**
	 * Fills the activity grid from getindexacList, which getIndexAc assigns only when non-empty,
	 * just before creating this adapter.
	 */
	class HomeActivityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getindexacList.size();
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

			Holder holder;
			View view;
			if (convertView == null) {
				holder = new Holder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_layout_home_activity_detail, null);
				holder.fragment_layout_home_activity_detail_image = (ImageView) view
						.findViewById(R.id.fragment_layout_home_activity_detail_image);
				holder.fragment_layout_home_activity_detail_title = (TextView) view
						.findViewById(R.id.fragment_layout_home_activity_detail_title);
				holder.fragment_layout_home_activity_detail_address = (TextView) view
						.findViewById(R.id.fragment_layout_home_activity_detail_address);
				holder.fragment_layout_home_activity_detail_price = (TextView) view
						.findViewById(R.id.fragment_layout_home_activity_detail_price);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			holder.fragment_layout_home_activity_detail_title
					.setText(getindexacList.get(position).activeContext);
			holder.fragment_layout_home_activity_detail_address
					.setText(getindexacList.get(position).activeAddress);
			// activeMoney is shown as received, with no currency prefix, unlike the course price.
			holder.fragment_layout_home_activity_detail_price
					.setText(getindexacList.get(position).activeMoney);

			System.out.println("活动图片地址" + getindexacList.get(position).activeUrl);

			bitmapUtils
					.display(holder.fragment_layout_home_activity_detail_image,
							getindexacList.get(position).activeUrl);

			return view;
		}

		class Holder {
			ImageView fragment_layout_home_activity_detail_image;
			TextView fragment_layout_home_activity_detail_title;
			TextView fragment_layout_home_activity_detail_address;
			TextView fragment_layout_home_activity_detail_price;
		}
	}

}
