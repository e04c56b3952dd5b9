/*
 * Shows a paged list of activities fetched by HTTP POST, filtered by search text, zone and sort
 * order, with pull-down refresh and pull-up loading of further pages. The fields indexName,
 * zoneCode, order and pageInt hold the shared query state: each UI action sets some of them, then
 * requestData sends all of them, and parseJson either replaces the list or appends to it. getCode
 * runs once at startup to fetch the zone list that the area popup offers. Tapping a row or its buy
 * button opens ActivityMoreListviewDetail with that row's active_id.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.altafen.project.bean.ActivityMoreBean;
import com.altafen.project.bean.CodeBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.util.PopUtils;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class ActivityMore extends Activity implements View.OnClickListener {

	/**
	 * These view fields stay null until ViewUtils.inject runs in initView, so no listener may be
	 * attached before that call.
	 */
	@ViewInject(R.id.ib_home_teacher_back)
	private ImageButton ib_home_teacher_back;
	@ViewInject(R.id.home_teacher_seek)
	private ImageButton home_teacher_seek;
	@ViewInject(R.id.home_teacher_area)
	private LinearLayout home_teacher_area;
	@ViewInject(R.id.home_teacher_sort)
	private LinearLayout home_teacher_sort;
	@ViewInject(R.id.et_home_teacher_seek)
	private EditText et_home_teacher_seek;
	@ViewInject(R.id.tv_teacher_area)
	private TextView tv_teacher_area;
	@ViewInject(R.id.tv_teacher_sort)
	private TextView tv_teacher_sort;
	@ViewInject(R.id.pull_to_lv)
	private PullToRefreshListView pull_to_lv;

	/**
	 * Holds the rows the adapter reads directly. A first-page response replaces it, and a later
	 * page is appended to it.
	 */
	private List<ActivityMoreBean.ResultData> activityList;
	private BitmapUtils bitmapUtils;
	private PopupWindow pop;
	/**
	 * Index i of codeList matches index i of codeItems, so a position picked in the area popup can
	 * be turned back into a zone code.
	 */
	private List<CodeBean.ResultData> codeList;
	private ListView listview;
	/**
	 * True only between a pull-up and its response. It decides whether an empty or failed reply
	 * rolls pageInt back.
	 */
	private boolean isLoadMore = false;
	/**
	 * An empty string asks for the default sort. The sort popup sets "1" or "2" for its second and
	 * third entries.
	 */
	private String order = "";
	private String zoneCode = "";
	private String kindsId = "";
	private String[] codeItems;
	private String[] sortItems = { "综合排序", "价格", "人数" };
	/**
	 * One-based page number, sent as "page" together with pageSize 10.
	 */
	private int pageInt;
	private String pageSize = "10";
	private String indexName = "";
	private String seekContentStr="";
	private ActivityMoreAdapter adapter;
	private PopUtils popUtils;
	private String subjectID;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		initView();

		// The dialog is shown once, and both the success and failure callbacks of requestData
		// dismiss it.
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("玩命加载中");
		pDialog.show();

		bitmapUtils = new BitmapUtils(this);
		pageInt = 1;

		// Both requests run at the same time. The area popup refuses to open until getCode's
		// response has filled codeItems.
		requestData();
		getCode();

	}

	private void requestData() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println("indexName:" + indexName + "order:" + order
				+ "zoneCode:" + zoneCode + "kindsId:" + kindsId + "pageInt:"
				+ pageInt + "pageSize:" + pageSize);
		// Every request carries all current filters, so a new search keeps the zone and sort order
		// chosen earlier.
		params.addBodyParameter("indexName", indexName);
		params.addBodyParameter("order", order);
		params.addBodyParameter("zoneCode", zoneCode);
		params.addBodyParameter("page", pageInt + "");
		params.addBodyParameter("pageSize", pageSize);

		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ACTIVITYMORE_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						pDialog.dismiss();
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pDialog.dismiss();
						ToastUtils.showToastInThread(ActivityMore.this, "网络连接失败");
						error.printStackTrace();
						// Undoes the page increment from a failed pull-up. For example, a pull
						// from page 2 to 3 that fails sets pageInt back to 2, so the next pull
						// asks for page 3 again.
						if (isLoadMore) {
							--pageInt;
							isLoadMore = false;
						}
					}

				});
	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		ActivityMoreBean activityMoreBean = gson.fromJson(result,
				ActivityMoreBean.class);

		// A resultFlg of "1" means data came back. A resultFlg of "0" is handled below as no data.
		if (activityMoreBean != null && "1".equals(activityMoreBean.resultFlg)) {
			// 如果是上拉加载，执行到这里
			if (pageInt > 1 && activityList != null) {
				if (activityMoreBean.resultData == null) {
					ToastUtils.showToastInThread(ActivityMore.this, "对不起，没有更多数据了！！！");
					// Same rollback as a failed request, so the empty page is asked for again on
					// the next pull.
					pageInt--;
					isLoadMore = false;
					return;
				}
				activityList.addAll(activityMoreBean.resultData);
				adapter.notifyDataSetChanged();
			} else {
				// 走到这里，只能是点击搜索按钮，下拉刷新或点击区域(滞后)
				activityList = activityMoreBean.resultData;
				System.out.println("adapter为空");
				adapter = new ActivityMoreAdapter();
				pull_to_lv.setAdapter(adapter);
			}
			isLoadMore = false;
		}
		if (activityMoreBean != null && "0".equals(activityMoreBean.resultFlg)) {
			// When "0" answers a pull-up, earlier rows stay and only the page number is rolled
			// back. For a first page, the list is emptied by removing its adapter.
			if (isLoadMore) {
				ToastUtils.showToastInThread(ActivityMore.this, "没有更多数据了");
				--pageInt;
				isLoadMore = false;
			} else {
				pull_to_lv.setAdapter(null);
				ToastUtils.showToastInThread(ActivityMore.this, "暂无数据");
				return;
			}
		}

	}

	private void initView() {
		ViewUtils.inject(this);
		ib_home_teacher_back.setOnClickListener(this);
		home_teacher_seek.setOnClickListener(this);
		home_teacher_area.setOnClickListener(this);
		home_teacher_sort.setOnClickListener(this);
		// BOTH enables the pull-down and the pull-up gestures together.
		pull_to_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pull_to_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The worker thread waits one second and then starts the request. The request
				// itself is asynchronous, so onRefreshComplete runs once it has been sent, not
				// once the response arrives.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Resetting to page 1 makes parseJson replace the list instead of
						// appending.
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

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(1000);					
						} catch (InterruptedException e) {
						}
						// The flag and the increment must be set before requestData so that
						// parseJson and onFailure can tell this reply belongs to a pull-up and
						// roll it back if needed.
						isLoadMore = true;
						++pageInt;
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
		});
		pull_to_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
    			Intent intent = new Intent(ActivityMore.this,
    					ActivityMoreListviewDetail.class);
                // PullToRefreshListView counts its loading header as row 0, so the clicked
                // position is one ahead of the activityList index.
                intent.putExtra("active_id", activityList.get(position-1).id);
                startActivity(intent);
            }
        });
	}

	/**
	 * 获取区域信息
	 */
	private void getCode() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Asks for the zones of Constant.LOCAL_CITY. Their names fill the area popup and their
		// codes become zoneCode.
		params.addBodyParameter("zoneName", Constant.LOCAL_CITY);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_ZONECODE_BYNAME_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(ActivityMore.this, "网络连接失败");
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

				if (codeList != null && codeList.size() > 0) {
					// Filled only for a non-empty list. Otherwise codeItems stays null and tapping
					// the area button only shows a toast.
					codeItems = new String[codeList.size()];
					for (int i = 0; i < codeList.size(); i++) {
						codeItems[i] = codeList.get(i).name;
					}
				}
			}
			if ("0".equals(codeBean.resultFlg)) {
				ToastUtils.showToastInThread(ActivityMore.this, "获取区域信息失败");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_home_teacher_back:
			finish();
			break;
		case R.id.home_teacher_seek:
			// A search restarts at page 1 with the trimmed text and keeps the current zone and
			// sort order.
			indexName = et_home_teacher_seek.getText().toString().trim();
			pageInt = 1;
			requestData();
			break;
		case R.id.home_teacher_area:
			// Each popup handler also reads the search box, so text typed without pressing search
			// still applies to the new query.
			indexName = et_home_teacher_seek.getText().toString().trim();
			if (codeItems == null) {
				ToastUtils.showToastInThread(ActivityMore.this, "获取城市区域列表失败");
				return;
			}
			popUtils = new PopUtils(codeItems, ActivityMore.this, tv_teacher_area,
					tv_teacher_area, listview);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {

				@Override
				public void onItemSelected(int position) {
					// The popup position indexes codeList directly, relying on codeItems having
					// been built in the same order.
					zoneCode = codeList.get(position).code;
					pageInt = 1;
					requestData();
				}
			});
			break;

		case R.id.home_teacher_sort:
			indexName = et_home_teacher_seek.getText().toString().trim();
			popUtils = new PopUtils(sortItems, ActivityMore.this,
					tv_teacher_sort, home_teacher_sort, listview);
			popUtils.showSelectNumberDialog();
			popUtils.setOnItemSelectedListener(new PopUtils.OnItemSelectedListener() {

				@Override
				public void onItemSelected(int position) {
					System.out.println(position + "position");
					pageInt = 1;
					// Position 0 sends an empty order. Positions 1 and 2 send "1" and "2", so
					// choosing the third label sends order "2".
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
		}
	}

	class ActivityMoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is read from activityList on every call, so changes to that list show
			// after notifyDataSetChanged.
			return activityList == null ? 0 : activityList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are inflated only when no recycled view is given. A recycled row reuses the
			// child views cached in its Holder tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(ActivityMore.this).inflate(
						R.layout.activity_more_listview, null);
				holder.iv_activity_more_image = (ImageView) convertView
						.findViewById(R.id.iv_activity_more_image);
				holder.activity_more_title = (TextView) convertView
						.findViewById(R.id.activity_more_title);
				holder.activity_more_price = (TextView) convertView
						.findViewById(R.id.activity_more_price);
				holder.activity_more_address = (TextView) convertView
						.findViewById(R.id.activity_more_address);
				holder.activity_more_people = (TextView) convertView
						.findViewById(R.id.activity_more_people);
				holder.activity_more_listview_buy = (Button) convertView
						.findViewById(R.id.activity_more_listview_buy);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Every field and the buy listener are set again on each bind, because a recycled row
			// still carries the previous item's values.
			bitmapUtils
					.display(holder.iv_activity_more_image, activityList.get(position).activeUrl);
			holder.activity_more_title.setText(activityList.get(position).activeContext);
			holder.activity_more_price.setText(activityList.get(position).activeMoney);
			holder.activity_more_address.setText(activityList.get(position).activeAddress);
			holder.activity_more_people.setText(activityList.get(position).activepersonNum);
			holder.activity_more_listview_buy
              .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                  System.out.println("点击了");
                  Intent intent = new Intent(ActivityMore.this,
                          ActivityMoreListviewDetail.class);
                  // Adapter positions have no header offset, so the buy button indexes
                  // activityList with position unchanged.
                  intent.putExtra("active_id", activityList.get(position).id);
                  startActivity(intent);
                }

            });

			return convertView;
		}

		class Holder {
			TextView activity_more_title;
			TextView activity_more_price;

			TextView activity_more_address;
			TextView activity_more_people;
			ImageView iv_activity_more_image;
			Button activity_more_listview_buy;
		}
	}
}
