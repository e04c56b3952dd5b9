/*
 * Shows the signed-in student's activity orders in a pull-to-refresh list, with tabs that filter
 * by order status. onCreateView binds the views, registers the listeners and requests page 1.
 * initData posts the user id, status filter, page and page size; parseJson then replaces or
 * extends activeOrderList and refreshes the adapter. The fields pageInt, buyType and isLoadMore
 * are shared by all of these paths: tab clicks and returning from evaluation reset to page 1,
 * pull-up advances the page, and a failed or empty page rolls it back. Row buttons open payment or
 * evaluation for that order.
 */
package com.altafen.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.altafen.project.activity.IWantEvaluateActivity;
import com.altafen.project.activity.MyPayActivity;
import com.altafen.project.activity.StudentActiveOrderDetailActivity;
import com.altafen.project.bean.StudentActiveOrderBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;

/**
 * 
 * 描述：学生端活动
 */
public class FragmentStudentActive extends Fragment implements View.OnClickListener{
	/**
	 * Set in onCreateView and cast to Activity wherever toasts or UI-thread work are needed.
	 */
	private Context context;
	private String userId = "";
	/**
	 * Sent unchanged as the filter; the empty string asks for every status.
	 */
	private String buyType = "";// 买家 0 待支付，1 进行中， 2 待评价， 3已完成 不传全部
	/**
	 * One-based page number. Pull-up increments it; pull-down, tab clicks and onActivityResult
	 * reset it to 1. It is decremented when a load-more fails or returns nothing, so the next
	 * pull-up asks for the same page again.
	 */
	private int pageInt = 1;
	private String pageSize = "10";

	/**
	 * Backs the adapter. It is null until the first successful response, replaced for a fresh load
	 * and appended to for load-more.
	 */
	private List<StudentActiveOrderBean.ResultData> activeOrderList;
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pull_lv;
	private StudentActiveOrderAdapter orderAdapter;
	private boolean isFirst = false;
	/**
	 * True only while a pull-up request is pending, so parseJson appends instead of replacing and
	 * onFailure knows to roll back pageInt. It is cleared once a response is handled.
	 */
	private boolean isLoadMore = false; 
	
	@ViewInject(R.id.order_all_title_ll)
	private LinearLayout order_all_title_ll;
	@ViewInject(R.id.order_no_pay_ll)
	private LinearLayout order_no_pay_ll;
	@ViewInject(R.id.order_ing_ll)
	private LinearLayout order_ing_ll;
	@ViewInject(R.id.order_no_evaluate_ll)
	private LinearLayout order_no_evaluate_ll;
	
	@ViewInject(R.id.order_all_title_tv)
	private TextView order_all_title_tv;
	@ViewInject(R.id.order_no_pay_title_tv)
	private TextView order_no_pay_title_tv;
	@ViewInject(R.id.order_ing_title_tv)
	private TextView order_ing_title_tv;
	@ViewInject(R.id.order_no_evaluate_title_tv)
	private TextView order_no_evaluate_title_tv;
	@ViewInject(R.id.order_all_tv)
	private TextView order_all_tv;
	@ViewInject(R.id.order_no_pay_tv)
	private TextView order_no_pay_tv;
	@ViewInject(R.id.order_ing_tv)
	private TextView order_ing_tv;
	@ViewInject(R.id.order_no_evaluate_tv)
	private TextView order_no_evaluate_tv;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_course, null);
		// Read from shared preferences under the key "id" and sent with every request.
		userId = SharedPreferencesUtil.read(getActivity(), "id"); 
		// Must run before registListener, because the listeners are attached to the fields filled
		// in here.
		ViewUtils.inject(this, view);
		context = getActivity();
		
		registListener();
		initData();		
		return view;
	}

	/**
	 * 注册监听
	 */
	private void registListener() {
		order_all_title_ll.setOnClickListener(this);
		order_no_pay_ll.setOnClickListener(this);
		order_no_evaluate_ll.setOnClickListener(this);
		order_ing_ll.setOnClickListener(this);
		//为pull_lv设置监听
		pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// After a one-second pause this resets to page 1 and requests again. The HttpUtils
				// call returns at once, so onRefreshComplete hides the indicator without waiting
				// for the response.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pageInt = 1;
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// 通知UI刷新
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
						// Set before the page is advanced so that parseJson appends the rows, or
						// onFailure undoes the increment.
						isLoadMore = true;
						pageInt++;
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// 通知UI刷新
								pull_lv.onRefreshComplete();
								System.out.println("上拉加载");
							}
						});
					}
				}).start();
			}
		});
		pull_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, StudentActiveOrderDetailActivity.class);
				// The pull-to-refresh list counts its header as row 0, so position - 1 indexes
				// activeOrderList.
				intent.putExtra("active_order_id", activeOrderList.get(position - 1).goodsRtId);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取数据
	 */
	private void initData() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		System.out.println(userId + "##" + buyType);
		params.addBodyParameter("userId", userId);//用户id
		params.addBodyParameter("buyType", buyType);//买家 0 待支付，1 进行中， 2 待评价， 3已完成 不传全部
		params.addBodyParameter("page", pageInt + "");//第几页
		params.addBodyParameter("pageSize", pageSize);//一页几个
		// The response arrives asynchronously in the callbacks below; the order list is changed
		// only in parseJson.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.STUDENT_ACTIVE_ORDER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (TextUtils.isEmpty(responseInfo.result)) {
							System.out.println(responseInfo.result);
						}
						parseJson(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread((Activity)context, "网络连接失败");
						if (isLoadMore) {
							// Undoes a pull-up's increment; for example, a failed request for page
							// 3 leaves pageInt at 2.
							pageInt--;
							isLoadMore = false;
						}
					}
				});
	}

	protected void parseJson(String result) {
		Gson gson = new Gson();
		StudentActiveOrderBean studentActiveOrderBean = gson.fromJson(result, StudentActiveOrderBean.class);
		// An empty body makes Gson return null, so the list stays as it was.
		if (studentActiveOrderBean != null) {
			if ("1".equals(studentActiveOrderBean.resultFlg)) {
				// A page above 1 with a list already shown is treated as a continuation. For
				// example, page 2 with a null resultData shows "no more data" and drops pageInt
				// back to 1.
				if(pageInt > 1 && activeOrderList != null){
					if (studentActiveOrderBean.resultData == null) {
						ToastUtils.showToastInThread((Activity)context,"对不起，没有更多数据了！！！");
						pageInt--;
						isLoadMore = false;
						return;
					}else{
						if(isLoadMore){
							activeOrderList.addAll(studentActiveOrderBean.resultData);
							orderAdapter.notifyDataSetChanged();
						}else{
							// Page above 1 but no pending pull-up: the list is replaced and the
							// existing adapter is reattached.
							activeOrderList = studentActiveOrderBean.resultData;
							pull_lv.setAdapter(orderAdapter);
						}
					}
				}else{
					// First page, or nothing shown yet: a new adapter is built over the new list.
					activeOrderList = studentActiveOrderBean.resultData;
					orderAdapter = new StudentActiveOrderAdapter();
					pull_lv.setAdapter(orderAdapter);
				}
				isLoadMore = false;
			}
			// A result flag of "0" means no rows. During load-more it only rolls back the page;
			// otherwise it empties the visible list for the current filter.
			if ("0".equals(studentActiveOrderBean.resultFlg)) {
				if(isLoadMore){
					ToastUtils.showToastInThread((Activity)context,"没有更多数据了");
					pageInt--;
					isLoadMore = false;
				}else{
					if (activeOrderList != null) {
						activeOrderList.clear();
						orderAdapter.notifyDataSetChanged();
					}
					ToastUtils.showToastInThread((Activity)context,"暂无数据");
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every tab does the same steps: reset all titles to black, highlight the chosen one, set
		// buyType, and reload from page 1. Only the "all" tab also colors its second label.
		switch (v.getId()) {
		case R.id.order_all_title_ll:
			recoveryState();
			order_all_title_tv.setTextColor(getResources().getColor(R.color.title));
			order_all_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "";
			pageInt = 1;
			initData();
			break;
		case R.id.order_no_pay_ll:
			recoveryState();
			order_no_pay_title_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "0";
			pageInt = 1;
			initData();
			break;
		case R.id.order_ing_ll:
			recoveryState();
			order_ing_title_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "1";
			pageInt = 1;
			initData();
			break;
		case R.id.order_no_evaluate_ll:
			recoveryState();
			order_no_evaluate_title_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "2";
			pageInt = 1;
			initData();
			break;
		default:
			break;
		}
	}
	/**
	 * 恢复头部tv状态，（变为黑色）
	 */
	private void recoveryState(){
		order_all_title_tv.setTextColor(Color.BLACK);
		order_no_pay_title_tv.setTextColor(Color.BLACK);
		order_no_evaluate_title_tv.setTextColor(Color.BLACK);
		order_ing_title_tv.setTextColor(Color.BLACK);
	}
	
	/**
	 * A field rather than a local; getView reassigns it on every call.
	 */
	ViewHolder vh = null;

	class StudentActiveOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports zero rows while no response has loaded a list.
			return activeOrderList == null ? 0 : activeOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			// Neither getItem nor getItemId is used for lookups; the click handlers index
			// activeOrderList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in the view's tag, so each row's findViewById
			// calls run only once, when it is inflated.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context, R.layout.student_active_order_item, null);
				vh.order_num_tv = (TextView) convertView.findViewById(R.id.order_num_tv);
				vh.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
				vh.stu_order_active_name = (TextView) convertView.findViewById(R.id.stu_order_active_name);
				vh.stu_order_person_cost_tv = (TextView) convertView.findViewById(R.id.stu_order_person_cost_tv);
				vh.stu_order_price_tv = (TextView) convertView.findViewById(R.id.stu_order_price_tv);
				vh.stu_order_active_begin_time_tv = (TextView) convertView.findViewById(R.id.stu_order_active_begin_time_tv);
				vh.stu_order_active_end_time_tv = (TextView) convertView.findViewById(R.id.stu_order_active_end_time_tv);
				vh.stu_order_active_position_tv = (TextView) convertView.findViewById(R.id.stu_order_active_position_tv);
				vh.finish_tv = (TextView) convertView.findViewById(R.id.finish_tv);
				vh.order_status_tv = (TextView)convertView.findViewById(R.id.order_status_tv);
				vh.position_iv = (ImageView)convertView.findViewById(R.id.position_iv);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.order_num_tv.setText(activeOrderList.get(position).orderNo);//订单编号
			vh.order_time_tv.setText(activeOrderList.get(position).createDate);//创建时间
			vh.stu_order_active_name.setText(activeOrderList.get(position).activeContext);//活动名称
			vh.stu_order_person_cost_tv.setText(activeOrderList.get(position).activepersonNum);
			vh.stu_order_active_begin_time_tv.setText(activeOrderList.get(position).activeStartDate);//活动的开始时间
			vh.stu_order_price_tv.setText(activeOrderList.get(position).goodsAmount);//支付金额
			vh.stu_order_active_position_tv.setText(activeOrderList.get(position).activeAddress);//活动地址
			System.out.println(activeOrderList.get(position).buyType);
			//0 待支付，1 进行中，2 待评价，3 已完成
			if ("0".equals(activeOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setText("去支付");
			}else if ("1".equals(activeOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setVisibility(View.GONE);
				vh.order_status_tv.setText("进行中");
			}else if ("2".equals(activeOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setText("去评价");
			}else if ("3".equals(activeOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setVisibility(View.GONE);
				vh.order_status_tv.setText("已完成");
			}
			vh.finish_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// clickFinish checks buyType again to choose between payment and evaluation.
					clickFinish(vh.finish_tv, position);
				}
			});
			return convertView;
		}
		
	}
	/**
	 * 点击去支付或去评价
	 */
	protected void clickFinish(TextView finish_btn, final int position) {
		// Builds the payment address from the order's url plus query parameters. For example,
		// order "A1" with amount "20" gives url?order_no=A1&order_amount=20&order_title=…; only
		// the title and description are passed through Uri.encode.
		if ("0".equals(activeOrderList.get(position).buyType)) {
			//跳转到支付页面
			Intent intent = new Intent(context, MyPayActivity.class);
			String url = activeOrderList.get(position).url;
			String orderDesc = activeOrderList.get(position).orderDesc;
			String redirect_type = activeOrderList.get(position).redirect_type;
			String totalPrice = activeOrderList.get(position).goodsAmount;//支付金额
			String orderNo = activeOrderList.get(position).orderNo;
			String shopName = activeOrderList.get(position).activeContext;
			String path = url + "?order_no=" + orderNo
					+ "&order_amount=" + totalPrice + "&order_title="
					+ Uri.encode(shopName) + "&order_desc="+  Uri.encode(orderDesc)
					+ "&redirect_type=" + redirect_type;
			intent.putExtra("payUrl", path);
			startActivity(intent);
		}
		// Started for a result with request code 1 so that returning from evaluation triggers a
		// reload.
		if ("2".equals(activeOrderList.get(position).buyType)) {
			//跳转到评价页面
			Intent intent = new Intent(context, IWantEvaluateActivity.class);
			intent.putExtra("userId",userId);//用户id
			intent.putExtra("orderId",activeOrderList.get(position).goodsRtId);//订单id
			intent.putExtra("dataId",activeOrderList.get(position).activeId);//活动id
			intent.putExtra("dataType", Constant.DATATYPE_ACTIVE);
			intent.putExtra("memberId",activeOrderList.get(position).memberId);
			startActivityForResult(intent, 1);
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request or result code and reloads page 1 under the current status filter.
		pageInt = 1;
		initData();
	}
	
	/**
	 * Caches one row's child views; it is stored as the row's tag by getView.
	 */
	class ViewHolder{
		TextView order_num_tv;
		TextView order_time_tv;
		TextView stu_order_active_name;
		TextView stu_order_person_cost_tv;
		TextView stu_order_price_tv;
		TextView stu_order_active_begin_time_tv;
		TextView stu_order_active_end_time_tv;
		TextView stu_order_active_position_tv;
		TextView finish_tv;
		TextView order_status_tv;
		
		ImageView position_iv;
	}
}
