/*
 * Shows a teacher's course-time list, fetched page by page from the server and drawn by an inner
 * adapter. onCreate reads the member id from shared preferences and loads page 1. Pull-down resets
 * page to 1 and reloads; pull-up advances page, sets isloadMore and reloads. Each request ends in
 * parseJson or onFailure, which replace the list, append to it, or roll page back when no new rows
 * arrive. page, isloadMore and kebiaoList are shared by the refresh threads, the HTTP callbacks
 * and the adapter.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.TeacherKeBiaoBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class TeacherKeBiaoActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.add_tv)
	private TextView add_tv;

	@ViewInject(R.id.kebiao_lv)
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Backing list read directly by the adapter; replaced on a first-page response, appended to on
	 * later pages, and null until the first successful response, when getCount reports 0.
	 */
	private List<TeacherKeBiaoBean.ResultData> kebiaoList;
	private MyKeBiaoAdapter myKeBiaoAdapter;
	/**
	 * One-based page number posted with each request; raised before a load-more and lowered again
	 * if that load fails or brings nothing, so the next pull-up asks for the same page.
	 */
	private int page = 1;
	private int pagesize =10;
	/**
	 * True while a pull-up request is outstanding; lets a "0" flag or a failure be read as "no
	 * more pages" instead of "first load failed".
	 */
	private boolean isloadMore=false;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_kebiao);
		// Read before initData because every request posts it as memberId.
		memberId=SharedPreferencesUtil.read(this, "id");
		initView();
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		add_tv.setOnClickListener(this);

		// BOTH enables the pull-down and the pull-up callbacks below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
								}
								page = 1;
								initData();

								// 回到主线程更新数据和UI
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Runs as soon as initData has queued the request, so the
										// refresh indicator closes without waiting for parseJson.
										pullToRefreshListView
												.onRefreshComplete();
										System.out.println("下拉刷新");
									}
								});

							}
						}).start();
					}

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

								// Example: with pages 1 and 2 shown, this requests page 3; if page
								// 3 is empty, parseJson sets page back to 2.
								page = page + 1;
								System.out.println(page + "------1223");
								isloadMore=true;
								initData();

								// 回到主线程刷新数据
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("加载更多");
										pullToRefreshListView
												.onRefreshComplete();
									}
								});

							}
						}).start();
					}
				});
	}

	/**
	 * Posts memberId, page and pagesize as form fields, using whatever page holds at call time. A
	 * response goes to parseJson; on failure a toast is shown and, only for a load-more, page is
	 * lowered and the flag cleared so a retry requests the same page.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(memberId+"#"+page+"#"+pagesize);
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pagesize", pagesize + "");
		
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.TEACHER_KEBIAO_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(TeacherKeBiaoActivity.this, "网络连接失败");
						if(isloadMore){
							page--;
							isloadMore=false;
						}
					}
				});
	}

	/**
	 * Flag "1" replaces or appends rows; flag "0" rolls back a load-more or clears the list on a
	 * first load. A null result or any other flag leaves the list and page unchanged.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		TeacherKeBiaoBean teacherKeBiaoBean = gson.fromJson(result,
				TeacherKeBiaoBean.class);
		if (null != teacherKeBiaoBean) {
			if ("1".equals(teacherKeBiaoBean.resultFlg)) {
				// Appending needs an earlier page-1 response to have created kebiaoList and the
				// adapter; without one, a later page is shown as the first.
				if (page > 1 && kebiaoList != null) {
					// A later page with no data means the end was reached; page 3 falls back to 2.
					if(teacherKeBiaoBean.resultData==null){
						ToastUtils.showToastInThread(this, "对不起，没有更多数据了！！！");
						page--;
						isloadMore=false;
						return;
					}
					System.out.println(teacherKeBiaoBean.resultData.size()+"我在这");

					kebiaoList.addAll(teacherKeBiaoBean.resultData);
					myKeBiaoAdapter.notifyDataSetChanged();
					isloadMore=false;
				}else{
					// The response's own list becomes the backing list; a fresh adapter is
					// attached, and a null list shows as empty through getCount.
					kebiaoList = teacherKeBiaoBean.resultData;
					myKeBiaoAdapter = new MyKeBiaoAdapter();
					pullToRefreshListView.setAdapter(myKeBiaoAdapter);
					isloadMore=false;
				}
			}
			if ("0".equals(teacherKeBiaoBean.resultFlg)) {
				if(isloadMore){
					ToastUtils.showToastInThread(this, "没有更多数据了");
					page--;
					isloadMore=false;
				}else{
					// Removing the adapter empties the visible list when the first page fails.
					pullToRefreshListView.setAdapter(null);
					ToastUtils.showToastInThread(this, "获取数据失败");
				}
			}
		}
	}

	/**
	 * Rows come straight from kebiaoList, so notifyDataSetChanged after addAll is enough to show
	 * appended rows; getItem and getItemId return null and 0.
	 */
	class MyKeBiaoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return kebiaoList == null ? 0 : kebiaoList.size();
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

			// Views are looked up only when a row is inflated; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(TeacherKeBiaoActivity.this,
						R.layout.teacher_kebiao_item, null);
				vh.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				vh.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
				vh.begin_tv = (TextView) convertView
						.findViewById(R.id.begin_tv);
				vh.end_tv = (TextView) convertView.findViewById(R.id.end_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.name_tv.setText(kebiaoList.get(position).name);
			vh.date_tv
					.setText(kebiaoList.get(position).startDate);
			vh.begin_tv.setText(kebiaoList.get(position).beginTime
					);
			vh.end_tv.setText(kebiaoList.get(position).endTime);

			System.out.println(kebiaoList.get(position).beginTime+"HHHHHHHH");
			return convertView;
		}
	}

	class ViewHolder {
		TextView name_tv;
		TextView date_tv;
		TextView begin_tv;
		TextView end_tv;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		case R.id.add_tv:
			Intent intent=new Intent(this,TeacherAddCourseTime.class);
			startActivity(intent);
			// This screen closes after opening the add screen, so the list is reloaded only when
			// it is created again.
			finish();
			break;
		}
	}

}
