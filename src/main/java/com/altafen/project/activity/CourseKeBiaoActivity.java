/*
 * Shows a paged, pull-to-refresh list of scheduled sessions for one course and opens an order
 * screen for the tapped session. The course id, price, teacher name, head image path and person
 * count arrive as intent extras. The id drives each POST, and the other values are forwarded
 * unchanged to the order screen together with the chosen session's fields. page, isLoadMore and
 * kebiaoList are shared between the refresh listeners, the request and the parser: a page-1
 * response replaces the list and binds a new adapter, while a later page appends to the existing
 * list.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class CourseKeBiaoActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.back_iv)
	private ImageView back_iv;
	@ViewInject(R.id.course_kebiao_lv)
	private PullToRefreshListView course_kebiao_lv;
	private String teacherName;
	private String teacherUrl;
	private MyKeBiaoAdapter adapter;
	private String personNum;
	private String coursePrice;
	private String courseId;
	private List<TeacherKeBiaoBean.ResultData> kebiaoList;
	/**
	 * A 1-based page number sent with every request. Pull-down resets it to 1, and pull-up
	 * increments it before requesting.
	 */
	private int page = 1;
	private String pagesize = "10";
	/**
	 * Set by the first pull-up and not reset anywhere in this class. After any load-more, a "0"
	 * flag is therefore reported as "no more data" rather than as an empty schedule.
	 */
	private boolean isLoadMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_kebiao);
		Intent intent = getIntent();
		courseId = intent.getStringExtra("course_id");
		coursePrice = intent.getStringExtra("course_price");
		teacherName = intent.getStringExtra("course_teacher_name");
		teacherUrl = intent.getStringExtra("course_head_relpath");
		personNum = intent.getStringExtra("course_person_num");
		initView();
		initData();
	}

	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		course_kebiao_lv.setMode(PullToRefreshBase.Mode.BOTH);
		course_kebiao_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each refresh sleeps one second on a background thread, then sends the request
				// and posts onRefreshComplete to the UI thread. The indicator closes without
				// waiting for the response, which arrives later through the HTTP callback.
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
								course_kebiao_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						isLoadMore = true;
                        // After the initial load page is 1, so the first pull-up requests page 2
                        // and parseKeBiao appends those rows.
                        page+=1;
						System.out.println(page+"------1223");
						initData();
						
						
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								System.out.println("加载更多");
								course_kebiao_lv.onRefreshComplete();
							}
						});
					}
				}).start();
			}
		});
		course_kebiao_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CourseKeBiaoActivity.this,CourseOrder.class);
				// Clicked positions are one ahead of kebiaoList indices, so position 1 maps to the
				// first session at index 0.
				String kebiaoId = kebiaoList.get(position-1).id;
				String beginTime = kebiaoList.get(position-1).beginTime;
				String endTime = kebiaoList.get(position-1).endTime;
				String startDate = kebiaoList.get(position-1).startDate;
				String teacherId = kebiaoList.get(position-1).teacherId;
				// With startDate D, beginTime B and endTime E, the resulting string is "D B--E".
				String TimeStr = startDate+" "+beginTime+"--"+endTime;
				intent.putExtra("kebiao_id", kebiaoId);
				intent.putExtra("course_owner_id", teacherId);
				intent.putExtra("course_TimeStr", TimeStr);
				intent.putExtra("course_price", coursePrice);
				intent.putExtra("course_name", kebiaoList.get(position-1).name);
				intent.putExtra("course_teacher_name", teacherName);
				intent.putExtra("course_head_relpath", teacherUrl);
				intent.putExtra("course_person_num", personNum);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each request carries goodsId set to the course id, the current page and a pagesize of "10".
	 * Success hands the body to parseKeBiao, and failure only shows a toast.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(courseId+"id");
		params.addBodyParameter("goodsId", courseId);
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("pagesize", pagesize+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.COURSE_DETAIL_KEBIAO_URL, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseKeBiao(responseInfo.result);
				System.out.println(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(CourseKeBiaoActivity.this, "网络连接失败");
			}
		});
	}

	/**
	 * When page is above 1 and a list already exists, the new rows are appended, and a null
	 * resultData there means the pages are exhausted. Otherwise, on page 1 or when no list exists
	 * yet, the data replaces the list and a new adapter is bound.
	 */
	protected void parseKeBiao(String result) {
		Gson gson = new Gson();
		TeacherKeBiaoBean tkBean = gson.fromJson(result, TeacherKeBiaoBean.class);
		if (tkBean!=null) {
			if("1".equals(tkBean.resultFlg)){
				if (page>1 && kebiaoList!=null) {
					if (tkBean.resultData==null) {
						ToastUtils.showToastInThread(CourseKeBiaoActivity.this, "对不起，没有更多数据了！！！");
						return;
					}
					System.out.println(tkBean.resultData.size()+"我在这"+kebiaoList.size());
					// kebiaoList and the adapter were made together by an earlier page-1 load.
					kebiaoList.addAll(tkBean.resultData);
					adapter.notifyDataSetChanged();
				}else{
					kebiaoList = tkBean.resultData;
					System.out.println("adapter为空");
					adapter = new MyKeBiaoAdapter();
					course_kebiao_lv.setAdapter(adapter);
				}
			}
		}
		// A "0" flag on a fresh load detaches the adapter so the list empties, then reports that
		// no schedule is published. During load-more it only shows a toast and keeps the rows
		// already loaded.
		if (tkBean!=null && "0".equals(tkBean.resultFlg)) {
			if (!isLoadMore) {
				course_kebiao_lv.setAdapter(null);
				ToastUtils.showToastInThread(CourseKeBiaoActivity.this, "老师还没有发布课表");
			}else{
				ToastUtils.showToastInThread(CourseKeBiaoActivity.this, "没有更多数据了");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		}
	}
	
	class MyKeBiaoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 while kebiaoList is null, for example when a page-1 response had a "1"
			// flag but no resultData.
			int count = kebiaoList == null ? 0 : kebiaoList.size();
			System.out.println(count);
			return count;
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
			// The row views are inflated only when no recycled view is offered, and the five
			// TextViews are cached in the tag. Only the four text fields filled below change per
			// row.
			ViewHolder holder = null;
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(CourseKeBiaoActivity.this, R.layout.home_course_kebiao_item, null);
				holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
				holder.begin_tv = (TextView) convertView.findViewById(R.id.begin_tv);
				holder.end_tv = (TextView) convertView.findViewById(R.id.end_tv);
				holder.buy_tv = (TextView) convertView.findViewById(R.id.buy_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name_tv.setText(kebiaoList.get(position).name);
			holder.date_tv.setText(kebiaoList.get(position).startDate);
			holder.begin_tv.setText(kebiaoList.get(position).beginTime);
			holder.end_tv.setText(kebiaoList.get(position).endTime);
			return convertView;
		}
		
	}
	
	
	
	class ViewHolder{
		TextView name_tv;
		TextView date_tv;
		TextView begin_tv;
		TextView end_tv;
		TextView buy_tv;
	}
}
