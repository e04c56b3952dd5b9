/*
 * Shows a paged, filterable course list. onCreate injects the views, requests page 1 through
 * initData and, separately, fetches the city's zone list through getCode. Search, subject, zone
 * and sort changes each store their value in a field, reset pageInt to 1 and call initData again,
 * so every request carries all current filters together. Pull-down reloads page 1; pull-up bumps
 * pageInt with isLoadMore set, and parseJson either replaces courseList with a new adapter or
 * appends to it. On failure or an empty page, pageInt is rolled back.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.altafen.project.bean.CodeBean;
import com.altafen.project.bean.CourseMoreBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.util.PopUtils;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 课程列表,更多
 */
public class CourseMore extends Activity implements View.OnClickListener{
	private Context context;
	@ViewInject(R.id.ib_course_more_back)
	private ImageButton ib_course_more_back;
	@ViewInject(R.id.seek_ib)
	private ImageButton seek_ib;
	@ViewInject(R.id.home_course_subject_ll)
	private LinearLayout home_course_subject_ll;
	@ViewInject(R.id.home_course_area_ll)
	private LinearLayout home_course_area_ll;
	@ViewInject(R.id.home_course_sort_ll)
	private LinearLayout home_course_sort_ll;
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pull_lv;
	@ViewInject(R.id.seekcontent_et)
	private EditText seekcontent_et;
	@ViewInject(R.id.tv_course_subject)
	private TextView tv_course_subject;
	@ViewInject(R.id.course_area_tv)
	private TextView course_area_tv;
	@ViewInject(R.id.course_sort_tv)
	private TextView course_sort_tv;
	private PopupWindow pop;
	/**
	 * The single backing list shared by parseJson, MyCourseAdapter and the item click handler; it
	 * is null until the first successful response.
	 */
	private List<CourseMoreBean.ResultData> courseList;
	private BitmapUtils bitmapUtils;
	private MyCourseAdapter adapter;
	// 学科分类(三级分类ID)
	private String subjectID;
	/**
	 * Page number sent as "page"; it is incremented before a load-more request and decremented
	 * again if that request fails or returns no rows, so it ends on the last page actually shown.
	 */
	private int pageInt;
	private PopUtils popUtils;
	private ListView listview;
	/**
	 * Index in this array picks the "order" value in onClick: 0 sends an empty order, 1 to 3 send
	 * the index plus three.
	 */
	private String[] sortItems = { "综合排序", "课程价格", "教师性别", "教师教龄" };
	private String pageSize = "10";
	private String indexCondition = "";// 搜索
	/**
	 * Created on the main thread in the field initializer, so a message sent from a network
	 * callback refreshes the adapter on the UI thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		};
	};
	/**
	 * Set only by pull-up; parseJson and onFailure use it to tell an append from a first load, and
	 * each path that finishes an append clears it.
	 */
	private boolean isLoadMore = false;
	private String order = "";// 排序规则
	private String zoneCode = "";
	private String kindsId = "";// 学科
	private String seekContentStr = "";// 搜索关键词
	private List<CodeBean.ResultData> codeList;
	/**
	 * Zone names in the same order as codeList, so a popup position indexes straight into codeList
	 * for the zone code; stays null until getCode succeeds.
	 */
	private String[] codeItems;// 城市区域
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.course_more);
		context = this;
		initView();
		bitmapUtils = new BitmapUtils(context);
		// pageInt must be set before initData, since the request body reads it.
		pageInt = 1;
		initData();
		// Runs independently of initData; until it completes, the area filter cannot open.
		getCode();
	}

	/**
	 * 拼装参数并请求服务器
	 */
	private void initData() {
		// Builds one POST with the current paging and filter fields; empty strings mean no filter
		// for order, zoneCode, kindsId and indexCondition.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", pageInt+"");// 页数
		params.addBodyParameter("pageSize", pageSize);// 每一页显示的数据条数
		params.addBodyParameter("indexCondition", indexCondition);// 模糊搜索
		params.addBodyParameter("order", order);// 排序规则
		params.addBodyParameter("zoneCode", zoneCode);// 区域id
		params.addBodyParameter("kindsId", kindsId);// 学科ID
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.COURSE_MORE_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseMore.this, "网络请求失败");
						error.printStackTrace();
						// Undo the page bump from pull-up, e.g. a failed page 3 request leaves
						// pageInt at 2 so the next pull retries page 3.
						if (isLoadMore) {
							pageInt--;
							isLoadMore = false;
						}
					}
				});
	}
	
	/**
	 * 解析课程更多
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		CourseMoreBean courseMoreBean = gson.fromJson(result, CourseMoreBean.class);
		// Only resultFlg "1" fills the list; "0" is handled below and any other flag or a null
		// bean changes nothing.
		if (courseMoreBean != null && "1".equals(courseMoreBean.resultFlg)) {// 非空判断并验证
			// Appending needs both a page past the first and a list already shown; otherwise the
			// response is treated as a fresh first page.
			if (pageInt > 1 && courseList != null) {// 上拉加载
				if (courseMoreBean.resultData == null) {// 判断是否有更多数据
					ToastUtils.showToastInThread(this, "对不起，没有更多数据了！！！");
					// A successful flag with no rows still means the end of data, so the page
					// counter steps back.
					pageInt--;
				} else {// 有更多数据加载数据
					System.out.println(courseMoreBean.resultData.size()+"我在这"+courseList.size());
					courseList.addAll(courseMoreBean.resultData);
					handler.sendEmptyMessage(0);
				}
			} else {// 首次加载数据
				// A fresh list and adapter replace the old ones, which is how filter changes and
				// pull-down discard previously appended pages.
				courseList = courseMoreBean.resultData;
				System.out.println("adapter为空");
				adapter = new MyCourseAdapter();
				pull_lv.setAdapter(adapter);
			}
			// Cleared here as well so a later filter-driven reload is not mistaken for an append.
			isLoadMore = false;
		}
		if (courseMoreBean != null && "0".equals(courseMoreBean.resultFlg)) {
			if (isLoadMore) {// 上拉加载
				ToastUtils.showToastInThread(this, "没有更多数据了");
				pageInt--;
				isLoadMore = false;
			} else {// 首次加载
				// Clearing the adapter empties the visible list when a first-page request reports
				// failure.
				pull_lv.setAdapter(null);
				ToastUtils.showToastInThread(this, "获取数据失败");
			}
		}
	}
	
	private void initView() {
		ViewUtils.inject(this);
		ib_course_more_back.setOnClickListener(this);
		seek_ib.setOnClickListener(this);
		home_course_subject_ll.setOnClickListener(this);
		home_course_area_ll.setOnClickListener(this);
		home_course_sort_ll.setOnClickListener(this);
		
		// 点击条目进入课程详情
		pull_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CourseMore.this,CourseMoreDetail.class);
				// Positions from the pull-to-refresh list are offset by one from courseList
				// indexes, so each lookup subtracts one.
				System.out.println(courseList.get(position - 1).id);
				intent.putExtra("course_id", courseList.get(position - 1).id);
				intent.putExtra("course_name", courseList.get(position - 1).goodsName);
				intent.putExtra("course_price", courseList.get(position - 1).marketPrice);
				intent.putExtra("course_teacher_pic", courseList.get(position - 1).logoUrl);
				startActivity(intent);
			}
		});
		
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Reset to page 1 so parseJson takes the first-load branch and rebuilds
						// the list.
						pageInt = 1;
						initData();// 加载服务器数据
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pull_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						// The flag must be set before the request so its callbacks can roll back
						// pageInt if the page is empty or fails.
						isLoadMore = true;
						pageInt++;
						initData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pull_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_course_more_back:// 返回
			this.finish();
			break;
		
		case R.id.seek_ib:// 搜索
			String seekContentStr = seekcontent_et.getText().toString().trim();
			requestSearchData(seekContentStr);
			break;
		
		// 课程分类
		case R.id.home_course_subject_ll:
			Intent intent  = new Intent(this,CourseCategoryActivity.class);
			// Request code 5000 is not checked in onActivityResult; any returned Intent carrying
			// both extras is applied.
			startActivityForResult(intent, 5000);
			break;
			
		// 城市区域
		case R.id.home_course_area_ll:
			// codeItems is null if getCode failed or returned no zones, so the popup is not built.
			if (codeItems == null) {
				ToastUtils.showToastInThread(this, "获取城市区域列表失败");
				break;
			}
			popUtils = new PopUtils(codeItems, context, course_area_tv,course_area_tv, listview);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					// Keeps earlier filters and only replaces the zone, then reloads from page 1.
					zoneCode = codeList.get(position).code;
					pageInt = 1;
					System.out.println(zoneCode + "zoneCode");
					initData();
				}
			});
			break;

		// 默认排序,价格,性别,教龄
		case R.id.home_course_sort_ll:
			popUtils = new PopUtils(sortItems, context, course_sort_tv,home_course_sort_ll, listview);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {
				@Override
				public void onItemSelected(int position) {
					System.out.println(position + "position");
					pageInt = 1;
					if (position == 0) {
						order = "";
					} else {
						// For example "课程价格" at position 1 sends order "4", and "教师教龄" at position
						// 3 sends "6".
						order = (position + 3)+"";
					}
					System.out.println("order=" + order);
					initData();
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据搜索关键词重新请求数据
	 * @param seekContentStr
	 */
	private void requestSearchData(String seekContentStr) {
		// A new keyword always restarts paging; an empty keyword clears the search while keeping
		// the other filters.
		pageInt = 1;
		indexCondition = seekContentStr;
		initData();
	}

	/**
	 * 接收三级分类ID,填充数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick can return no data; both the id and the name must be present before the
		// subject filter changes.
		if (data != null) {
			subjectID = data.getStringExtra("course_third_id");// 接收三级分类ID
			String subjectName = data.getStringExtra("course_third_name");// 接收三级分类NAME
			if (subjectName != null && subjectID != null) {
				tv_course_subject.setText(subjectName);
				System.out.println(subjectName + subjectID);
				pageInt = 1;
				kindsId = subjectID;
				initData();
			}
		}
	}
	
	/**
	 * 城市区域
	 */
	private void getCode() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("zoneName", Constant.LOCAL_CITY);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_ZONECODE_BYNAME_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseMore.this,
								"网络连接失败");
						error.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseCode(responseInfo.result);
					}
				});
	}

	/**
	 * Fills codeList and the parallel codeItems array; a success flag with an empty list leaves
	 * codeItems unchanged, so the area popup stays unavailable.
	 */
	protected void parseCode(String result) {
		Gson gson = new Gson();
		CodeBean codeBean = gson.fromJson(result, CodeBean.class);
		if (codeBean != null) {
			if ("1".equals(codeBean.resultFlg)) {// 成功获取数据
				codeList = codeBean.resultData;
				if (codeList != null && codeList.size() > 0) {
					// Built with the same indexes as codeList, e.g. three zones give
					// codeItems[0..2] matching codeList.get(0..2).
					codeItems = new String[codeList.size()];
					for (int i = 0; i < codeList.size(); i++) {
						codeItems[i] = codeList.get(i).name;
					}
				}
			}
			// A "0" flag only shows a toast; codeItems keeps whatever it held before.
			if ("0".equals(codeBean.resultFlg)) {
				ToastUtils.showToastInThread(CourseMore.this, "获取区域信息失败");
			}
		}
	}
	
	/**
	 * 课程列表适配器
	 */
	class MyCourseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returning 0 for a null list lets the adapter exist before any data arrives.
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
			ViewHolder vh = null;
			// Inflate and look up the row's views once, then reuse them through the tag on
			// recycled rows.
			if (convertView == null) {// 判断可重用的不为空
				vh = new ViewHolder();
				convertView = View.inflate(CourseMore.this,
						R.layout.course_more_item, null);
				vh.iv_course_more_image = (ImageView) convertView
						.findViewById(R.id.iv_course_more_image);
				vh.course_more_title = (TextView) convertView
						.findViewById(R.id.course_more_title);
				vh.course_more_name = (TextView) convertView
						.findViewById(R.id.course_more_name);
				vh.course_more_age = (TextView) convertView
						.findViewById(R.id.course_more_age);
				vh.course_more_address = (TextView) convertView
						.findViewById(R.id.course_more_address);
				vh.course_more_price = (TextView) convertView
						.findViewById(R.id.course_more_price);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 设置加载失败时显示的默认图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
			// 获取本组item数据
			if (courseList.get(position).logoPath != null&& !TextUtils.isEmpty(courseList.get(position).logoUrl)) {
				bitmapUtils.display(vh.iv_course_more_image,courseList.get(position).logoUrl);
			}
			// Every text is set on each call so a recycled row never keeps another course's
			// values.
			vh.course_more_title.setText(courseList.get(position).goodsName);
			vh.course_more_name.setText(courseList.get(position).realName);
			vh.course_more_age.setText(courseList.get(position).teacherAge);
			vh.course_more_address.setText(courseList.get(position).zoneName);
			// The price is shown with a currency sign prefixed to the raw marketPrice value.
			vh.course_more_price.setText("¥"	+ courseList.get(position).marketPrice);
			return convertView;
		}
		
	}
	
	/**
	 * 填充适配器View
	 */
	class ViewHolder {
		ImageView iv_course_more_image;// 课程图片
		TextView course_more_title;// 课程标题
		TextView course_more_name;// 老师姓名
		TextView course_more_age;// 老师教龄
		TextView course_more_address;// 所在区域
		TextView course_more_price;// 课程价格
	}

}
