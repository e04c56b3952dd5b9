/*
 * Shows the signed-in member's activity evaluations in a pull-to-refresh list, fetched page by
 * page from Url.STUDENT_EVALUATE_ACTIVE. onCreateView reads the member id and starts the first
 * request, and the pull gestures change pageInt and isLoadMore before calling initData again. Each
 * response goes to parseJson, which replaces or extends stuEvaluateActiveList and notifies the
 * adapter. When a follow-up page fails or comes back empty, parseJson rolls pageInt back. The
 * adapter reads rows straight from that shared list field, so the list reference and the adapter
 * must stay in step.
 */
package com.altafen.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.StudentEvaluateActiveBean;
import com.altafen.project.bean.StudentEvaluateActiveBean.ResultData;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

@SuppressLint("InflateParams")
public class FragmentStuEvaluateActive extends Fragment {
	/**
	 * Set by ViewUtils.inject in onCreateView and null before that call, so registListener has to
	 * run after injection.
	 */
	@ViewInject(R.id.evaluate_lv)
	private PullToRefreshListView evaluate_lv;
	private Context context;
	private List<ResultData> stuEvaluateActiveList;
	private StudentEvaluateAdapter orderAdapter;
	/**
	 * One-based page number sent to the server: a pull-down resets it to 1, a pull-up increments
	 * it, and a failed or empty follow-up page decrements it again.
	 */
	private int pageInt = 1;
	/**
	 * True only while a pull-up request is pending; parseJson uses it to choose append over
	 * replace, and every outcome sets it back to false.
	 */
	private boolean isLoadMore = false;
	private String pageSize = "10";
	private BitmapUtils bitmapUtils;
	private String memberId = "";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.student_evaluate_listview, null);
		ViewUtils.inject(this, view);
		context = getActivity();
		// The stored member id scopes every request; it is read once per view creation.
		memberId = SharedPreferencesUtil.read(context, "id");
		bitmapUtils = new BitmapUtils(context);
		// Rows whose image fails to load show this drawable instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		registListener();
		// Listeners are attached before the first fetch so the list already reacts to pulls while
		// page 1 loads.
		initData();
		return view;
	}

	private void registListener() {
		evaluate_lv.setMode(Mode.BOTH);
		evaluate_lv.setOnRefreshListener(new OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The work runs on a background thread that waits about one second before it
				// changes the page and sends the request.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Page 1 sends parseJson down its replace path, which installs a fresh
						// adapter.
						pageInt = 1;
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								// onRefreshComplete is posted to the UI thread right after
								// initData dispatches the request, so the refresh indicator stops
								// without waiting for the response.
								evaluate_lv.onRefreshComplete();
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
						isLoadMore = true;
						// Example: with pageInt at 2, a pull-up asks for page 3; if that page
						// fails or is empty, pageInt returns to 2, so the next pull asks for page
						// 3 again.
						pageInt++;
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								evaluate_lv.onRefreshComplete();
								System.out.println("下拉刷新");
							}
						});
					}
				}).start();

			}

		});
	}

	/**
	 * Sends a POST with memberId, page and pageSize; the asynchronous callback passes the body to
	 * parseJson or, on failure, shows a toast and undoes a pending pull-up increment.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberId", memberId);
		params.addBodyParameter("page", String.valueOf(pageInt));
		params.addBodyParameter("pageSize", pageSize);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.STUDENT_EVALUATE_ACTIVE,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println("json:" + responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread((Activity) context, "网络连接失败");
						// A failed page-1 load leaves pageInt at 1; only a pull-up increment is
						// undone.
						if (isLoadMore) {
							pageInt--;
							isLoadMore = false;
						}
					}
				});
	}

	/**
	 * Branches on resultFlg, where "1" carries data and "0" means none; any other flag, or a body
	 * that parses to null, changes nothing.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		StudentEvaluateActiveBean studentEvaluateActiveBean = gson.fromJson(
				result, StudentEvaluateActiveBean.class);
		if (studentEvaluateActiveBean != null) {
			if ("1".equals(studentEvaluateActiveBean.resultFlg)) {
				// A follow-up page extends the current list only when one already exists;
				// otherwise the response becomes the whole list.
				if (pageInt > 1 && stuEvaluateActiveList != null) {

					// A successful follow-up with no resultData marks the end of the data: the
					// page is rolled back and the shown list stays unchanged.
					if (studentEvaluateActiveBean.resultData == null) {
						ToastUtils
								.showToastInThread((Activity) context,
										"对不起，没有更多数据了！！！");
						pageInt--;
						isLoadMore = false;
						return;
					}
					System.out.println(studentEvaluateActiveBean.resultData
							.size()
							+ "我在这"
							+ stuEvaluateActiveList.size());
					if (isLoadMore) {
						stuEvaluateActiveList
								.addAll(studentEvaluateActiveBean.resultData);
						orderAdapter.notifyDataSetChanged();
					} else {
						stuEvaluateActiveList = studentEvaluateActiveBean.resultData;
						orderAdapter.notifyDataSetChanged();
					}
				} else {
					// First load or page 1: the list reference is replaced and a new adapter is
					// installed, because the adapter reads whichever list the field points to.
					stuEvaluateActiveList = studentEvaluateActiveBean.resultData;
					orderAdapter = new StudentEvaluateAdapter();
					evaluate_lv.setAdapter(orderAdapter);

				}
				isLoadMore = false;
			}
			// Flag "0" during a pull-up means there are no further pages; on a refresh or first
			// load it empties any list already shown.
			if ("0".equals(studentEvaluateActiveBean.resultFlg)) {
				if (isLoadMore) {
					ToastUtils.showToastInThread((Activity) context, "没有更多数据了");
					pageInt--;
					isLoadMore = false;
				} else {
					if (stuEvaluateActiveList != null) {
						stuEvaluateActiveList.clear();
						orderAdapter.notifyDataSetChanged();
					}
					ToastUtils.showToastInThread((Activity) context, "获取数据失败");
				}

			}
		}

	}

	class StudentEvaluateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list, as before the first successful response, shows as an empty list rather
			// than failing.
			return stuEvaluateActiveList == null ? 0 : stuEvaluateActiveList.size();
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
			// Rows are recycled: a new row inflates the layout and caches its child views in a
			// ViewHolder tag, while a reused row reads the tag back.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.stu_active_evaluate_item, null);
				vh.goods_iv = (ImageView) convertView.findViewById(R.id.goods_iv);
				vh.goods_name_tv = (TextView) convertView.findViewById(R.id.goods_name_tv);
				vh.goods_price_tv = (TextView) convertView.findViewById(R.id.goods_price_tv);
				vh.person_num_tv = (TextView) convertView.findViewById(R.id.person_num_tv);
				vh.active_address_tv = (TextView) convertView.findViewById(R.id.active_address_tv);
				vh.evaluate_content_tv = (TextView) convertView.findViewById(R.id.evaluate_content_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();

			}
			bitmapUtils.display(vh.goods_iv, stuEvaluateActiveList.get(position).relativePath);
			vh.goods_name_tv.setText(stuEvaluateActiveList.get(position).activeContext);
			vh.person_num_tv.setText(stuEvaluateActiveList.get(position).activepersonNum);
			vh.goods_price_tv.setText(stuEvaluateActiveList.get(position).marketPrice);
			vh.active_address_tv.setText(stuEvaluateActiveList.get(position).activeAddress);
			// The label comes from the first of kindBMY, kindHG and kindMY that equals "1",
			// checked in that order.
			if (TextUtils.equals("1", stuEvaluateActiveList.get(position).kindBMY)) {
				vh.evaluate_content_tv.setText("不满意");
			} else if (TextUtils.equals("1", stuEvaluateActiveList.get(position).kindHG)) {
				vh.evaluate_content_tv.setText("合格");
			} else if (TextUtils.equals("1", stuEvaluateActiveList.get(position).kindMY)) {
				vh.evaluate_content_tv.setText("满意");
			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView evaluate_content_tv,active_address_tv,person_num_tv,goods_name_tv,goods_price_tv;
		ImageView goods_iv;
	}

	/**
	 * A single holder field that every getView call reassigns, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder vh = null;
}
