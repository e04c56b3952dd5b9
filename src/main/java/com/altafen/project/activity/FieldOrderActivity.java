/*
 * Shows a member's orders as a paged pull-to-refresh list that is filtered by status tab. initData
 * posts memberId, orderType, page, pageSize and buyType to the order-list URL and passes the JSON
 * reply to parseJson. parseJson then replaces orderList, appends a further page, or moves pageInt
 * back when no more rows arrive. Tab clicks, pull gestures and the finish-order flow only change
 * buyType or pageInt and call initData again, so those fields and isLoadMore are the state every
 * request reads. OrderAdapter draws orderList directly, and clickFinish confirms one order and
 * then reloads from page one.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.altafen.project.bean.FieldOrderBean;
import com.altafen.project.bean.ResultBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class FieldOrderActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.back_ib)
	private ImageButton back_ib;
	@ViewInject(R.id.order_all_tv)
	private TextView order_all_tv;
	@ViewInject(R.id.no_pay_ll)
	private LinearLayout no_pay_ll;
	@ViewInject(R.id.no_pay_tv)
	private TextView no_pay_tv;
	@ViewInject(R.id.no_pay_tv1)
	private TextView no_pay_tv1;
	@ViewInject(R.id.no_evaluate_ll)
	private LinearLayout no_evaluate_ll;
	@ViewInject(R.id.no_evaluate_tv)
	private TextView no_evaluate_tv;
	@ViewInject(R.id.no_evaluate_tv1)
	private TextView no_evaluate_tv1;
	@ViewInject(R.id.finish_ll) // 已完成
	private LinearLayout finish_ll;
	@ViewInject(R.id.finish_tv)
	private TextView finish_tv;
	@ViewInject(R.id.finish_tv1)
	private TextView finish_tv1;
	@ViewInject(R.id.order_lv)
	private PullToRefreshListView order_lv;
	private String memberId = "";
	/**
	 * orderType is fixed at "3" and sent with every list request; only buyType and page vary
	 * between requests.
	 */
	private String orderType = "3";
	/**
	 * An empty string asks for every status; the tabs in onClick set it to "1", "2" or "3"
	 * instead.
	 */
	private String buyType = "";// 0为未支付 1为进行中 2为待评价 3为已完成
	private String pageSize = "10";// 每页的最大数目
	/**
	 * Raised before a load-more request and lowered again when that request fails or returns
	 * nothing, so it names the last page actually shown; e.g. at page 2 a pull-up asks for 3, and
	 * an empty reply sets it back to 2.
	 */
	private int pageInt = 1;// 当前第几页默认从第一页开始加载
	private OrderAdapter orderAdapter;
	/**
	 * True only between a pull-up and its reply; parseJson reads it to choose appending over
	 * replacing, and every path that ends a load-more resets it.
	 */
	private boolean isLoadMore;
	/**
	 * Holds every row shown so far across pages; it stays null until the first successful reply,
	 * and getCount counts null as zero rows.
	 */
	private List<FieldOrderBean.ResultData> orderList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_order);
		// The member id comes from saved preferences under "id" and is read before the first
		// request is built.
		memberId = SharedPreferencesUtil.read(this, "id");
		// Views must be injected before initData runs, because the reply handler calls setAdapter
		// on order_lv.
		initView();
		initData();
	}

	/**
	 * Builds the POST body from the current field values, so callers set buyType and pageInt
	 * first; the reply arrives later in the callback.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(memberId + "memberId");
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("orderType", orderType);
		// The page number is sent as a decimal string, e.g. pageInt 2 becomes "2".
		params.addBodyParameter("page", pageInt + "");// 第几页
		params.addBodyParameter("pageSize", pageSize);// 每页的最大数目
		params.addBodyParameter("buyType", buyType);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_ALL_ORDER_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(FieldOrderActivity.this,
								"网络异常");
						// A failed page fetch undoes the pull-up's increment, so the next pull-up
						// asks for the same page again.
						if (isLoadMore) {
							pageInt--;
							isLoadMore = false;
						}
					}
				});
	}

	/**
	 * Only resultFlg "1" or "0" changes anything; any other flag leaves the list as it is, and a
	 * null parse result, such as from an empty body, shows an error toast.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		FieldOrderBean fieldOrderBean = gson.fromJson(result,
				FieldOrderBean.class);
		if (fieldOrderBean != null) {
			if ("1".equals(fieldOrderBean.resultFlg)) {
				// A page above 1 with an existing list means this reply continues what is already
				// shown.
				if (pageInt > 1 && orderList != null) {// 表示为加载更多 因为init里面已经是第一次加载了
					// A success flag with no rows on a later page marks the end of the data: the
					// page counter steps back and nothing is appended.
					if (fieldOrderBean.resultData == null) {
						ToastUtils.showToastInThread(FieldOrderActivity.this,
								"对不起，没有更多数据了！！！");
						pageInt--;
						isLoadMore = false;
						return;
					}
					if (isLoadMore) {
						orderList.addAll(fieldOrderBean.resultData);
						orderAdapter.notifyDataSetChanged();
					} else {
						orderList = fieldOrderBean.resultData;
						order_lv.setAdapter(orderAdapter);
						orderAdapter.notifyDataSetChanged();
					}
				} else {
					// First page: the list is replaced outright. The adapter is created once and
					// after that only notified, which works because it reads the orderList field
					// on each call.
					orderList = fieldOrderBean.resultData;
					System.out.println("adapter为空");
					if (orderAdapter == null) {
						orderAdapter = new OrderAdapter();
						order_lv.setAdapter(orderAdapter);
					} else {
						orderAdapter.notifyDataSetChanged();
					}
				}
				// Cleared after any successful reply so that a later tab click or refresh is not
				// handled as load-more.
				isLoadMore = false;
			}
			// Flag "0" during a pull-up means the requested page is past the end, so the counter
			// rolls back; otherwise the current filter has no orders and the shown rows are
			// cleared.
			if ("0".equals(fieldOrderBean.resultFlg)) {
				if (isLoadMore) {// 刷新后，加载更多
					ToastUtils.showToastInThread(FieldOrderActivity.this, "没有更多数据了");
					pageInt--;
					isLoadMore = false;
				} else {
					if (orderList != null) {
						orderList.clear();
						if (orderAdapter != null) {
							orderAdapter.notifyDataSetChanged();
						}
					}
					ToastUtils.showToastInThread(FieldOrderActivity.this, "暂无数据");
				}
			}
		} else {
			ToastUtils.showToastInThread(FieldOrderActivity.this,
					"服务器返回的json串格式有误");
		}
	}

	private void initView() {
		ViewUtils.inject(this);
		back_ib.setOnClickListener(this);
		order_all_tv.setOnClickListener(this);
		no_pay_ll.setOnClickListener(this);
		no_evaluate_ll.setOnClickListener(this);
		finish_ll.setOnClickListener(this);

		// BOTH turns on pull-down refresh and pull-up load-more on the same list.
		order_lv.setMode(PullToRefreshBase.Mode.BOTH);
		order_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// Each pull waits one second on a worker thread, adjusts the page state, starts
				// the request and then closes the refresh indicator on the UI thread; the
				// indicator closes without waiting for the reply.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Pull-down always restarts at page one and leaves isLoadMore false, so
						// the reply replaces the list.
						pageInt = 1;
						initData();
						runOnUiThread(new Runnable() {
							public void run() {
								order_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						// isLoadMore is set before pageInt is raised and the request is sent,
						// because parseJson and onFailure read it to decide between appending and
						// rolling back.
						isLoadMore = true;
						pageInt++;
						initData();
						runOnUiThread(new Runnable() {
							public void run() {
								order_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();
			}
		});
		order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FieldOrderActivity.this,
						FieldOrderDetailActivity.class);
				// The click position is reduced by one to index orderList, so the code treats the
				// list's first row as outside the data; the chosen order's id goes to the detail
				// screen under "field_order_id".
				intent.putExtra("field_order_id", orderList.get(position - 1).id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Each tab turns all tab colours back to black, marks its own labels red, sets the buyType
	 * filter, restarts at page one and reloads.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ib:// 返回
			finish();
			break;
		case R.id.order_all_tv:// 全部
			clearState();
			order_all_tv.setTextColor(Color.RED);
			buyType = "";
			pageInt = 1;
			initData();
			break;
		case R.id.no_pay_ll:// 未支付
			clearState();
			no_pay_tv.setTextColor(Color.RED);
			no_pay_tv1.setTextColor(Color.RED);
			buyType = "1";
			pageInt = 1;
			initData();
			break;
		case R.id.no_evaluate_ll:// 未评价
			clearState();
			no_evaluate_tv.setTextColor(Color.RED);
			no_evaluate_tv1.setTextColor(Color.RED);
			buyType = "2";
			pageInt = 1;
			initData();
			break;
		case R.id.finish_ll:// 已完成
			clearState();
			finish_tv.setTextColor(Color.RED);
			finish_tv1.setTextColor(Color.RED);
			buyType = "3";
			pageInt = 1;
			initData();
			break;

		default:
			break;
		}
	}

	/**
	 * Turns every tab label black so that only the labels recoloured afterwards look selected.
	 */
	private void clearState() {
		order_all_tv.setTextColor(Color.BLACK);
		no_pay_tv.setTextColor(Color.BLACK);
		no_evaluate_tv.setTextColor(Color.BLACK);
		finish_tv.setTextColor(Color.BLACK);
		no_pay_tv1.setTextColor(Color.BLACK);
		no_evaluate_tv1.setTextColor(Color.BLACK);
		finish_tv1.setTextColor(Color.BLACK);
	}
	/**
	 * Shared holder field that getView overwrites for each row it binds.
	 */
	ViewHolder vh = null;

	/**
	 * Reads orderList directly, so replacing or appending to that field and then calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList == null ? 0 : orderList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view has its child views looked up once and cached as its tag; a recycled
			// view reuses the cached holder.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(FieldOrderActivity.this,
						R.layout.field_order_item, null);
				vh.order_num_tv = (TextView) convertView
						.findViewById(R.id.order_num_tv);
				vh.order_time_tv = (TextView) convertView
						.findViewById(R.id.order_time_tv);
				vh.order_name_tv = (TextView) convertView
						.findViewById(R.id.order_name_tv);
				vh.order_person_num_tv = (TextView) convertView
						.findViewById(R.id.order_person_num_tv);
				vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
				vh.address_tv = (TextView) convertView
						.findViewById(R.id.address_tv);
				vh.finish_btn = (TextView) convertView
						.findViewById(R.id.finish_btn);
				vh.order_status_tv = (TextView) convertView
						.findViewById(R.id.order_status_tv);
				vh.position_iv = (ImageView) convertView
						.findViewById(R.id.position_iv);

				vh.begin_time_tv = (TextView) convertView
						.findViewById(R.id.begin_time_tv);
				vh.end_time_tv = (TextView) convertView
						.findViewById(R.id.end_time_tv);
				vh.yuyue_begin_time_tv = (TextView) convertView
						.findViewById(R.id.yuyue_begin_time_tv);
				vh.yuyue_end_time_tv = (TextView) convertView
						.findViewById(R.id.yuyue_end_time_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.order_num_tv.setText(orderList.get(position).orderNo);
			vh.order_time_tv.setText(orderList.get(position).createDate);
			vh.order_name_tv.setText(orderList.get(position).goodsName);
			vh.order_person_num_tv.setText(orderList.get(position).personCost);// 人均消费
			vh.price_tv.setText(orderList.get(position).goodsAmount);
			vh.address_tv.setText(orderList.get(position).position);

			vh.begin_time_tv.setText(orderList.get(position).hoursStart);
			vh.end_time_tv.setText(orderList.get(position).hoursEnd);
			vh.yuyue_begin_time_tv.setText(orderList.get(position).beginTime);
			vh.yuyue_end_time_tv.setText(orderList.get(position).endTime);

			// buyType "1" shows the finish button in place of the status text; "2" shows the
			// waiting-for-review text, and any other value shows the finished text.
			if ("1".equals(orderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_btn.setVisibility(View.VISIBLE);
			} else {
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_btn.setVisibility(View.GONE);
				if("2".equals(orderList.get(position).buyType)){
					vh.order_status_tv.setText("等待买方评价");
				}else{
					vh.order_status_tv.setText("完成");
				}
			}
			// A new listener is attached on every bind, so in a recycled view the captured
			// position matches the row now shown.
			vh.finish_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickFinish(vh.finish_btn, position);
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		TextView order_num_tv;
		TextView order_time_tv;
		TextView order_name_tv;
		TextView order_person_num_tv;
		TextView price_tv;
		TextView address_tv;
		TextView finish_btn;
		TextView order_status_tv;
		ImageView position_iv;

		TextView begin_time_tv;
		TextView end_time_tv;
		TextView yuyue_begin_time_tv;
		TextView yuyue_end_time_tv;
	}

	/**
	 * Posts the id of the order at position to the finish URL; the three-argument parseJson
	 * handles the reply.
	 */
	protected void clickFinish(final TextView finish_btn, final int position) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(orderList.get(position).id+"----------------------");
		params.addBodyParameter("id", orderList.get(position).id);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.FIELD_NOPAY_ORDER_FINISH_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result, position, finish_btn);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(FieldOrderActivity.this,
								"网络连接异常");
					}
				});
	}

	/**
	 * On flag "1" the list reloads from page one with the current filter, so the confirmed order
	 * shows its new status; the position and button arguments are not used here.
	 */
	protected void parseJson(String result, int position, TextView finish_btn) {
		Gson gson = new Gson();
		ResultBean fieldFinishBean = gson.fromJson(result, ResultBean.class);
		if (fieldFinishBean != null) {
			if ("1".equals(fieldFinishBean.resultFlg)) {
				pageInt = 1;
				initData();
			}
			if ("0".equals(fieldFinishBean.resultFlg)) {
				ToastUtils.showToastInThread(this, "确认失败 ");
			}
		} else {
			ToastUtils.showToastInThread(this, "服务器返回的json数据有误");
		}
	}
}
