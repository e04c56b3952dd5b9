/*
 * Shows a teacher's courses as a paged pull-to-refresh list, with one tab for current courses and
 * one for past ones, and lets each row be switched between its two states on the server. initView
 * wires the pull gestures and tab clicks. Each of these sets the shared page, status and
 * isloadMore fields and then calls initData, whose response goes to parseJson to fill or extend
 * courseList. MyCourseAdapter reads courseList directly. A row's button calls changeState, and
 * when parseChangeState sees success it reloads page 1 of the current tab.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.ResultBean;
import com.altafen.project.bean.TeacherCourseBean;
import com.altafen.project.bean.TeacherCourseBean.ResultData;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

/**
 * 教师 课程管理
 */
public class TeacherCourseManagerActivity extends Activity implements OnClickListener{

	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.now_course_tv)
	private TextView now_course_tv;
	@ViewInject(R.id.old_course_tv)
	private TextView old_course_tv;
	@ViewInject(R.id.kaike_tv)
	private TextView kaike_tv;
	@ViewInject(R.id.pullto_refresh_lv)
	private PullToRefreshListView pullto_refresh_lv;

	/**
	 * Read from preferences under "id" and sent as memberId with every list request.
	 */
	private String memberId;
	/**
	 * Tab filter sent with each list request: "1" for the current-courses tab set in onCreate, "0"
	 * for the past tab. Only onClick changes it.
	 */
	private String status = "1";
	/**
	 * Page numbers start at 1. Pull-up increments the page before requesting. A failed or empty
	 * later page decrements it again, so after page 2 fails the field is back at 1 and the next
	 * pull-up asks for 2 again.
	 */
	private int page = 1;
	private String pageSize="10";

	/**
	 * Shared with MyCourseAdapter. A first-page response replaces it, and a later page is appended
	 * to it.
	 */
	private List<ResultData> courseList;

	private MyCourseAdapter myCourseAdapter;
	/**
	 * True only from a pull-up until its response or failure is handled. parseJson and onFailure
	 * use it to decide whether to undo the page increment.
	 */
	private boolean isloadMore =false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_course_manager);
		initView();
		memberId = SharedPreferencesUtil.read(this, "id");
		//设置在现课程的状态
		now_course_tv.setTextColor(getResources().getColor(R.color.title));
		initData();

	}

	/**
	 * Posts the current page, pageSize, memberId and status. This only starts the request; the
	 * result reaches parseJson or onFailure later.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pageSize", pageSize);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("status", status);
		httpUtils.send(HttpMethod.POST, Url.TEACHER_COURSE_MANAGER_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				parseJson(responseInfo.result);
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(final HttpException error, final String msg) {
				ToastUtils.showToastInThread(TeacherCourseManagerActivity.this, "网络连接失败");
				// Only a load-more failure rolls the page back. A failed first-page load leaves
				// page at 1 and the shown list unchanged.
				if (isloadMore) {
					page--;
					isloadMore = false;
				}
			}
		});

	}

	protected void parseJson(final String result) {
		Gson gson = new Gson();
		TeacherCourseBean teacherCourseBean = gson.fromJson(result, TeacherCourseBean.class);
		if ( teacherCourseBean!=null && "1".equals(teacherCourseBean.resultFlg)) {

			// A later page with an existing list is appended. A first page, or any page while
			// courseList is still null, replaces the list and attaches a new adapter.
			if (page > 1 && courseList != null) {
				// A successful later page with no data undoes the increment, so page stays at the
				// last page that actually loaded.
				if (teacherCourseBean.resultData == null) {
					ToastUtils.showToastInThread(TeacherCourseManagerActivity.this, "对不起，没有更多数据了！！！");
					page--;
					isloadMore = false;
					return;
				} else {
					System.out.println(teacherCourseBean.resultData.size()+"我在这"+courseList.size());
					courseList.addAll(teacherCourseBean.resultData);
					myCourseAdapter.notifyDataSetChanged();
				}
			} else {
				courseList = teacherCourseBean.resultData;
				System.out.println("adapter为空");
				myCourseAdapter = new MyCourseAdapter();
				pullto_refresh_lv.setAdapter(myCourseAdapter);
			}
			isloadMore = false;
		}
		// Flag "0" on a load-more only rolls the page back. On a first-page load it detaches the
		// adapter, so the list view empties while courseList still holds the old rows.
		if(teacherCourseBean != null && "0".equals(teacherCourseBean.resultFlg)){
			if (isloadMore) {
				ToastUtils.showToastInThread(TeacherCourseManagerActivity.this, "没有更多数据了");
				page --;
				isloadMore = false;

			}else {
				pullto_refresh_lv.setAdapter(null);
				ToastUtils.showToastInThread(TeacherCourseManagerActivity.this, "暂无数据");
			}
		}
	}

	private void initView() {
		ViewUtils.inject(this);
		// BOTH turns on pull-down for a first-page refresh and pull-up for the next page.
		pullto_refresh_lv.setMode(Mode.BOTH);
		pullto_refresh_lv.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				// 下拉刷新
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						page = 1;
						initData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pullto_refresh_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
				// 上拉加载更多
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						// 加载数据
						page = page +1;
						System.out.println(page+"------1223");
						isloadMore = true;
						initData();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("加载更多");
								pullto_refresh_lv.onRefreshComplete();
							}
						});
					}
				}).start();
			}
		});
		back_iv.setOnClickListener(this);
		now_course_tv.setOnClickListener(this);
		old_course_tv.setOnClickListener(this);
		kaike_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.now_course_tv:
			now_course_tv.setTextColor(getResources().getColor(R.color.title));
			old_course_tv.setTextColor(getResources().getColor(R.color.black));
			// Resetting the page to 1 makes the response replace the list rather than append to
			// it.
			page = 1;
			status = "1";
			initData();
			break;
		case R.id.old_course_tv:
			now_course_tv.setTextColor(getResources().getColor(R.color.black));
			old_course_tv.setTextColor(getResources().getColor(R.color.title));
			status = "0";
			page = 1;
			initData();
			break;
		case R.id.kaike_tv:
			//跳转到开课
			Intent intent = new Intent(this,TeacherAddCourseActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	class MyCourseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as zero rows, so an adapter attached to an empty response shows
			// nothing.
			return courseList == null ? 0 : courseList.size();
		}

		@Override
		public Object getItem(final int position) {
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder vh;
			// Rows are inflated once and their TextViews cached in a ViewHolder tag for reuse on
			// recycling.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(TeacherCourseManagerActivity.this, R.layout.teacher_course_item, null);
				vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
				vh.xiajia_tv = (TextView) convertView.findViewById(R.id.xiajia_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.name_tv.setText(courseList.get(position).goodsName);
			vh.price_tv.setText(courseList.get(position).marketPrice+"元/小时");
			// A status other than "1" or "0" sets no label, so a recycled row keeps the text from
			// its previous item.
			if ("1".equals(courseList.get(position).status)) {
				vh.xiajia_tv.setText("下架");
			}else if("0".equals(courseList.get(position).status)){
				vh.xiajia_tv.setText("上架");
			}
			// The listener is replaced on every bind, so a recycled row acts on its current
			// position and passes that item's status and id.
			vh.xiajia_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					changeState(courseList.get(position).status, courseList.get(position).id);
				}
			});
			return convertView;
		}
	}

	class ViewHolder{
		TextView name_tv;
		TextView price_tv;
		TextView xiajia_tv;

	}

	/**
	 * Flips "1" to "0" and "0" to "1" and posts the result with goodsId. A course showing status
	 * "1" is sent "0". Any other value is sent unchanged.
	 */
	private void changeState(String status2, final String id) {
		if("1".equals(status2)){
			status2 = "0";
		}else if("0".equals(status2)){
			status2 = "1";
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(id + "##" + status2);

		params.addBodyParameter("goodsId", id);
		params.addBodyParameter("status", status2);

		httpUtils.send(HttpMethod.POST, Url.TEACHER_COURSE_UPDOWN_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo) {
				parseChangeState(responseInfo.result);

			}

			@Override
			public void onFailure(final HttpException error, final String msg) {
				ToastUtils.showToastInThread(TeacherCourseManagerActivity.this, "网络连接失败");

				error.printStackTrace();
			}
		});
	}

	/**
	 * Only flag "1" triggers a reload of page 1 of the current tab so the row shows its new state.
	 * Other flags are ignored.
	 */
	protected void parseChangeState(final String result) {
		Gson gson = new Gson();
		ResultBean resultBean = gson.fromJson(result, ResultBean.class);
		if (resultBean !=null) {
			if ("1".equals(resultBean.resultFlg)) {
				page = 1;
				initData();
			}
		}
	}

}
