/*
 * Shows a paged, pull-to-refresh list of teachers fetched by POST from a search endpoint, filtered
 * by keyword, city zone, course category and sort order. Each filter change sets pageInt to 1 and
 * calls requestData, whose callback hands the JSON to parseJson. Page 1 replaces teacherList and
 * installs a new adapter, while later pages append to it and refresh the adapter through the
 * handler. The zone picker needs getCode, started in onCreate, to have filled codeList and
 * codeItems first; until then the area button only shows a toast. Course choice goes through
 * CourseCategoryActivity and comes back in onActivityResult.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.CodeBean;
import com.altafen.project.bean.TeacherMoreBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.util.PopUtils;
import com.altafen.project.util.PopUtils.OnItemSelectedListener;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 教师主页（找个老师）
 */
public class HomeTeacher extends Activity implements OnClickListener {
	//创建控件
	@ViewInject(R.id.ib_home_teacher_back)
	private ImageButton ib_home_teacher_back;
	@ViewInject(R.id.et_home_teacher_seek)
	private EditText et_home_teacher_seek;
	@ViewInject(R.id.home_teacher_seek)
	private ImageButton home_teacher_seek;
	@ViewInject(R.id.home_course_subject_ll)
	private LinearLayout home_course_subject_ll;
	@ViewInject(R.id.tv_course_subject)
	private TextView tv_course_subject;//课程
	@ViewInject(R.id.home_teacher_area)
	private LinearLayout home_teacher_area;
	@ViewInject(R.id.tv_teacher_area)
	private TextView tv_teacher_area;
	@ViewInject(R.id.home_teacher_sort)
	private LinearLayout home_teacher_sort;
	@ViewInject(R.id.tv_teacher_sort)
	private TextView tv_teacher_sort;//排序
	@ViewInject(R.id.pull_to_lv)
	private PullToRefreshListView pull_to_lv;
	/**
	 * Backing list shared by the adapter and the item click handler; replaced on page 1 and
	 * appended to on later pages.
	 */
	private List<TeacherMoreBean.ResultData> teacherList;
	/**
	 * Zone names in the same order as codeList, so one picker position indexes both; stays null
	 * until parseCode gets a non-empty list.
	 */
	private String[] codeItems;
	private List<CodeBean.ResultData> codeList;
	/**
	 * True only from a pull-up until its response arrives; it tells the failure and empty-result
	 * paths to roll pageInt back.
	 */
	private boolean isLoadMore = false;
	private MyCourseAdapter adapter;
	private PopUtils popUtils;/** 用于输入的弹窗 */
	private PopupWindow pop;
	private ListView listview;
	private Context context;
	private BitmapUtils bitmapUtils;// 异步加载图片

	private String subjectID;// 课程三级ID

	/**
	 * Empty string for the default sort, otherwise the picker position as text, e.g. "1" for
	 * teaching age or "2" for gender.
	 */
	private String order = "";// 排序规则

	private String zoneCode = ""; // 编码
	private String kindsId = "";// 课程三级id
	/**
	 * One-based page sent to the server; parseJson treats any value above 1 as a request to
	 * append.
	 */
	private int pageInt;// 页码
	private String[] sortItems = { "综合排序", "教师教龄", "教师性别" };
	private String pageSize = "10";
	/**
	 * Search keyword sent with every request, so it combines with the zone, course and sort
	 * filters.
	 */
	private String indexName = "";
	private String seekContentStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统头部布局
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载布局
		setContentView(R.layout.home_teacher);
		context = this;

		//初始化视图
		initView();

		bitmapUtils = new BitmapUtils(context);// 初始化异步加载图片

		// 设置默认图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);// 加载不出来的图片

		// Start at page 1 so the first response replaces the list and creates the adapter.
		pageInt = 1;
		requestData();
		// 获取城市信息
		getCode();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("indexName:" + indexName + "order:" + order
				+ "zoneCode:" + zoneCode + "kindsId:" + kindsId + "pageInt:"
				+ pageInt + "pageSize:" + pageSize);
		// All filters go out on every request, including empty strings, so a new request keeps the
		// earlier selections.
		params.addBodyParameter("indexName", indexName);
		params.addBodyParameter("order", order);
		params.addBodyParameter("zoneCode", zoneCode);
		params.addBodyParameter("kindsId", kindsId);
		params.addBodyParameter("page", pageInt + "");
		params.addBodyParameter("pageSize", pageSize);
		httpUtils.send(HttpMethod.POST,
				Url.TEACHER_SEARCH_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(HomeTeacher.this, "网络请求失败");
						error.printStackTrace();
						// A failed pull-up undoes its page increment so the next pull-up asks for
						// the same page again, e.g. pageInt goes 3 back to 2.
						if (isLoadMore) {
							pageInt -= 1;
							isLoadMore = false;
						}
					}
				});

	}

	// 解析Json
	protected void parseJson(String result) {
		Gson gson = new Gson();
		TeacherMoreBean teacherMoreBean = gson.fromJson(result,
				TeacherMoreBean.class);
		// Gson returns null for an empty body, and in that case the list is left unchanged.
		if (teacherMoreBean != null) {
			if ("1".equals(teacherMoreBean.resultFlg)) {
				// Append only for a later page when a list already exists; page 1, or no list yet,
				// takes the replace branch.
				if (pageInt > 1 && teacherList != null) {// 再次加载
					// A null result on a later page means there are no more teachers, so the page
					// counter is rolled back.
					if (teacherMoreBean.resultData == null) {
						ToastUtils.showToastInThread(HomeTeacher.this,
								"对不起，没有更多数据了！！！");
						pageInt -= 1;
						isLoadMore = false;
						return;
					} else {
						System.out.println(teacherMoreBean.resultData.size()
								+ "我在这" + teacherList.size());
						teacherList.addAll(teacherMoreBean.resultData);
						// The adapter is notified through the handler instead of directly.
						handler.sendEmptyMessage(0);
					}
				} else {
					// The old list is discarded and a fresh adapter is bound to it, so the list
					// shows only the new first page.
					teacherList = teacherMoreBean.resultData;
					System.out.println("adapter为空");
					adapter = new MyCourseAdapter();
					pull_to_lv.setAdapter(adapter);
				}
				isLoadMore = false;
			}
			// Flag "0" during a pull-up is taken as the end of the data; on a fresh query it
			// clears the list by removing the adapter.
			if ("0".equals(teacherMoreBean.resultFlg)) {
				if (isLoadMore) {
					ToastUtils.showToastInThread(HomeTeacher.this, "没有更多数据了");
					pageInt -= 1;
					isLoadMore = false;
				} else {
					pull_to_lv.setAdapter(null);
					ToastUtils.showToastInThread(HomeTeacher.this, "获取数据失败");
				}

			}
		}
	}

	//初始化视图
	private void initView() {
		// Must run before the listeners are set, because the injected view fields are null until
		// then.
		ViewUtils.inject(this);
		ib_home_teacher_back.setOnClickListener(this);
		home_teacher_seek.setOnClickListener(this);
		home_course_subject_ll.setOnClickListener(this);
		home_teacher_area.setOnClickListener(this);
		home_teacher_sort.setOnClickListener(this);
		pull_to_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeTeacher.this,
						HomeTeacherListviewDetail.class);
				// Position counts the pull-to-refresh header, so tapping the first teacher gives
				// position 1 and reads index 0.
				intent.putExtra("teacher_id", teacherList.get(position - 1).id);
				startActivity(intent);
			}
		});



		// Pull-down reloads page 1 and pull-up loads the next page.
		pull_to_lv.setMode(Mode.BOTH); // 设置刷新模式,支持上下拉
		pull_to_lv
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新回调
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// After a one-second pause the background thread starts a page-1 request;
						// the refresh indicator is cleared once the request is sent, without
						// waiting for its response.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								pageInt = 1;
								requestData();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pull_to_lv.onRefreshComplete();
										System.out.println("下拉刷新");
									}
								});
							}
						}).start();
					}

					// 上拉加载回调
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {

								}
								// isLoadMore is set before the increment so a failure or empty
								// result can undo it, e.g. page 2 back to 1.
								isLoadMore = true;
								pageInt++;
								requestData();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The indicator can only be reset on the UI thread, hence
										// runOnUiThread.
										pull_to_lv.onRefreshComplete();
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
		case R.id.ib_home_teacher_back:
			// 返回，销毁掉当前界面
			finish();
			break;
		case R.id.home_teacher_seek:
			String seekContentStr = et_home_teacher_seek.getText().toString()
					.trim();
			requestSearchData(seekContentStr);
			break;
		case R.id.home_teacher_area:// 区域
			// Keeps the keyword currently typed in the box so it is applied together with the
			// chosen zone.
			indexName = et_home_teacher_seek.getText().toString().trim();
			// codeItems is still null if getCode has not finished or it failed, so the picker
			// cannot be built yet.
			if (codeItems == null) {
				ToastUtils.showToastInThread(HomeTeacher.this, "获取城市区域列表失败");
			} else {
				popUtils = new PopUtils(codeItems, context, tv_teacher_area,
						tv_teacher_area, listview);
				popUtils.showSelectNumberDialog();
				popUtils.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(int position) {
						// Picker positions line up with codeList because codeItems was built from
						// it in order.
						zoneCode = codeList.get(position).code;
						pageInt = 1;
						requestData();
					}
				});
			}
			break;
		case R.id.home_teacher_sort:// 排序

			indexName = et_home_teacher_seek.getText().toString().trim();
			popUtils = new PopUtils(sortItems, context, tv_teacher_sort,
					home_teacher_sort, listview);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(int position) {
					// 请求服务器
					System.out.println(position + "position");
					pageInt = 1;
					// Position 0 is the default sort and maps to an empty order; positions 1 and 2
					// are sent as their own numbers.
					if (position == 0) {
						order = "";
					} else {
						order = position + "";
					}
					System.out.println("order=" + order);
					requestData();
				}
			});
			break;
		case R.id.home_course_subject_ll:// 课程
			indexName = et_home_teacher_seek.getText().toString().trim();
			Intent intent = new Intent(this, CourseCategoryActivity.class);

			// The result arrives in onActivityResult, which does not check the request code 5000.
			startActivityForResult(intent, 5000);
			break;

		default:
			break;
		}
	}
	/**
	 * 搜索请求数据
	 */
	private void requestSearchData(String seekContentStr) {
		// A new keyword always starts again from the first page.
		pageInt = 1;
		indexName = seekContentStr;
		requestData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			subjectID = data.getStringExtra("course_third_id");
			String subjectName = data.getStringExtra("course_third_name");

			// Both extras are required; a result without them, or a null intent, leaves the
			// filters unchanged.
			if (subjectName != null && subjectID != null) {
				tv_course_subject.setText(subjectName);
				System.out.println(subjectName + subjectID);
				pageInt = 1;
				kindsId = subjectID;
				// Picking a course clears the keyword both in the request state and in the search
				// box, so only the category filters the list.
				indexName = "";
				et_home_teacher_seek.setText("");
				requestData();
			}

		}
	}

	// 获取城市的编码
	private void getCode() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The zone list is requested by the city name held in Constant.LOCAL_CITY.
		params.addBodyParameter("zoneName", Constant.LOCAL_CITY);
		httpUtils.send(HttpMethod.POST,
				Url.GET_ZONECODE_BYNAME_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(HomeTeacher.this,
								"网络连接失败");
						error.printStackTrace();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseCode(responseInfo.result);
					}
				});
	}

	protected void parseCode(String result) {
		Gson gson = new Gson();
		CodeBean codeBean = gson.fromJson(result, CodeBean.class);
		if (codeBean != null) {
			if ("1".equals(codeBean.resultFlg)) {
				codeList = codeBean.resultData;
				// codeItems is rebuilt only for a non-empty list; otherwise it keeps its earlier
				// value, which is null on the first call.
				if (codeList != null && codeList.size() > 0) {
					codeItems = new String[codeList.size()];
					for (int i = 0; i < codeList.size(); i++) {
						codeItems[i] = codeList.get(i).name;
					}
				}
			}
			// A zone lookup failure only shows a toast, so the area picker stays unavailable.
			if ("0".equals(codeBean.resultFlg)) {
				ToastUtils.showToastInThread(HomeTeacher.this, "获取区域信息失败");
			}
		}
	}

	

	class MyCourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports no rows while teacherList is null, e.g. after a page-1 response with no
			// resultData.
			return teacherList == null ? 0 : teacherList.size();
		}

		@Override
		public Object getItem(int position) {
			// Row data is read straight from teacherList by position, so getItem and getItemId are
			// not used here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates a row only when there is no recycled view; otherwise it reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(HomeTeacher.this,
						R.layout.home_teacher_listview, null);
				vh.teacher_headimgurl_iv = (ImageView) convertView
						.findViewById(R.id.teacher_headimgurl_iv);
				vh.position_iv = (ImageView) convertView
						.findViewById(R.id.position_iv);
				vh.teacher_name_tv = (TextView) convertView
						.findViewById(R.id.teacher_name_tv);
				vh.minprice_tv = (TextView) convertView
						.findViewById(R.id.min_price_tv);
				vh.teacherAge_tv = (TextView) convertView
						.findViewById(R.id.teacherAge_tv);
				vh.subject_tv = (TextView) convertView
						.findViewById(R.id.subject_tv);
				vh.remark_tv = (TextView) convertView
						.findViewById(R.id.remark_tv);
				vh.position_tv = (TextView) convertView
						.findViewById(R.id.position_tv);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 设置数据
			bitmapUtils
					.display(vh.teacher_headimgurl_iv, teacherList.get(
							position).headRelPath);// 异步加载
			vh.teacher_name_tv.setText(teacherList.get(position).realName);
			// A missing price is shown as "0.0" rather than left blank.
			if (teacherList.get(position).minPrice == null) {
				vh.minprice_tv.setText("0.0");
			} else {
				vh.minprice_tv.setText(teacherList.get(position).minPrice);
			}

			vh.teacherAge_tv.setText(teacherList.get(position).teacherAge);

			vh.subject_tv.setText(teacherList.get(position).data3);
			vh.remark_tv.setText(teacherList.get(position).remark);
			vh.position_tv.setText(teacherList.get(position).areaName);// 区域
			return convertView;
		}

	}

	class ViewHolder {
		ImageView position_iv;
		ImageView teacher_headimgurl_iv;
		TextView teacher_name_tv;
		TextView minprice_tv;
		TextView teacherAge_tv;// 教龄
		TextView subject_tv;// 科目
		TextView remark_tv;// 备注
		TextView position_tv;// 位置
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * too; any message refreshes the current adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};
	
	

}
