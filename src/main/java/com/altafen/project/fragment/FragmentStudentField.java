/*
 * Loads a user's field orders from the server page by page and shows them in a pull-to-refresh
 * list that four tabs filter by order status. onCreateView injects the views, reads the stored
 * user id, wires the listeners and calls initData, which POSTs the current filter and page.
 * parseJson then replaces or extends teacherFieldOrderList and refreshes the single OrderAdapter.
 * Tab clicks, pull-down and returning from the evaluate screen reset pageInt to 1 before
 * reloading. Pull-up sets isLoadMore and increments pageInt first, and every empty or failed
 * load-more rolls that increment back. Each row's button acts on that order's buyType: "0" opens
 * payment and "2" opens evaluation.
 */
package com.altafen.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.altafen.project.activity.FieldOrderDetailActivity;
import com.altafen.project.activity.IWantEvaluateActivity;
import com.altafen.project.activity.MyPayActivity;
import com.altafen.project.bean.FieldOrderBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;

/**
 * 场地老师订单界面
 *
 */
public class FragmentStudentField extends Fragment implements View.OnClickListener {
	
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
	
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pull_lv;
	
	/**
	 * Rows that OrderAdapter reads on every call: replaced on a first-page load, extended on
	 * load-more, and cleared in place when the server reports no data for the current filter.
	 */
	private List<FieldOrderBean.ResultData> teacherFieldOrderList;
	private OrderAdapter orderAdapter;
	
	/**
	 * Read from SharedPreferences under "id" in onCreateView, then sent with every request and
	 * passed to the evaluate screen.
	 */
	private String userId = "";
	
	
	/**
	 * 订单类型为 场地订单
	 */
	private String orderType = "3";
	
	
	/**
	 * 页数
	 */
	private int pageInt = 1;
	/**
	 * 每页条数
	 */
	private String pageSize = "10";
	
	
	/**
	 * 查询哪一类的订单
	 * 0:未付款
	 * 1:进行中
	 * 2:未评价
	 * 3:已完成
	 * 
	 * 不传：全部
	 */
	private String buyType;
	
	/**
	 * One shared slot rather than a local: getView reassigns it for each row it binds, so it only
	 * holds the holder of the row being bound at that moment.
	 */
	ViewHolder vh = null;
	/**
	 * Set by pull-up before its request; parseJson and onFailure read it when the response arrives
	 * to choose between appending and replacing, and to undo the page increment, then reset it.
	 */
	private boolean isLoadMore;
	private Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_field, null);
		
		// Must run before registListener, because the @ViewInject fields stay null until injection
		// fills them from this view.
		ViewUtils.inject(this, view);
		
		this.context = getActivity();
		
		userId = SharedPreferencesUtil.read(
				context, "id");
		System.out.println("userId" + userId);
		registListener();
		
		
		initData();
		
		return view;
	}



	/**
	 * Builds every request from the fields as they are now, so callers must set pageInt, buyType
	 * and isLoadMore before calling. buyType is null until a tab is clicked and "" after the all
	 * tab is clicked.
	 */
	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();

		System.out.println(userId+"##"+buyType);
		
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("buyType", buyType);
		params.addBodyParameter("orderType", orderType);
		params.addBodyParameter("page", pageInt+"");
		params.addBodyParameter("pageSize", pageSize);

		// The response is handled later, so pageInt and isLoadMore are read again at callback
		// time, not captured here.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHER_FIELD_ORDER_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println("json:" + responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(
								(Activity) context,
								"网络连接失败");
						// Undoes the pull-up increment so the next pull-up asks for the same page
						// again; for example, a failed request for page 2 puts pageInt back to 1.
						if(isLoadMore){
							pageInt--;
							isLoadMore = false;
						}
					}
				});
	}
	
	
	/**
	 * resultFlg "1" means rows came back and "0" means none; any other flag, or a null parse
	 * result, leaves the list and adapter untouched.
	 */
	protected void parseJson(String result) {
		Gson gson = new Gson();
		FieldOrderBean fieldOrderBean = gson.fromJson(result, FieldOrderBean.class);
		
		if(fieldOrderBean != null){
			if("1".equals(fieldOrderBean.resultFlg)){
				if(pageInt > 1 && teacherFieldOrderList != null){
					// A successful later page with no rows counts as the end of the data, so the
					// page steps back, for example from 3 to 2.
					if(fieldOrderBean.resultData==null){
						ToastUtils.showToastInThread((Activity) context, "对不起，没有更多数据了！！！");
						pageInt--;
						isLoadMore = false;
						return;
					}
					
					System.out.println(fieldOrderBean.resultData.size()+"我在这"+teacherFieldOrderList.size());
					if(isLoadMore){
						teacherFieldOrderList.addAll(fieldOrderBean.resultData);
						orderAdapter.notifyDataSetChanged();
					}else{
						// A later page that was not requested as load-more replaces the list, and
						// the adapter is set again so the view starts over on the new list.
						teacherFieldOrderList = fieldOrderBean.resultData;
						pull_lv.setAdapter(orderAdapter);
						orderAdapter.notifyDataSetChanged();
					}
				}else{
					// First page, or no list yet: the new list replaces the old one. The adapter
					// reads the field on each call, so once it exists, a notify is enough; the
					// first time, it is created and attached.
					teacherFieldOrderList = fieldOrderBean.resultData;
					if(orderAdapter == null){
						orderAdapter = new OrderAdapter();
						pull_lv.setAdapter(orderAdapter);
					}else{
						orderAdapter.notifyDataSetChanged();
					}
				}
				
				isLoadMore = false;
			}
			// A "0" during load-more means there are no more pages, so the page steps back.
			// Otherwise the filter has no orders, and the old rows are cleared so the previous
			// tab's orders do not stay on screen.
			if("0".equals(fieldOrderBean.resultFlg)){
				if(isLoadMore){
					ToastUtils.showToastInThread((Activity) context, "没有更多数据了");
					pageInt--;
					isLoadMore = false;
				}else{
					if(teacherFieldOrderList != null){
						teacherFieldOrderList.clear();
						if(orderAdapter != null){
							orderAdapter.notifyDataSetChanged();
						}
					}
					ToastUtils.showToastInThread((Activity) context, "暂无数据");
				}
			}
		}
		
	}



	private void registListener() {
		order_all_title_ll.setOnClickListener(this);
		order_no_pay_ll.setOnClickListener(this);
		order_ing_ll.setOnClickListener(this);
		order_no_evaluate_ll.setOnClickListener(this);
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
		pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
		pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				//refresh data
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pageInt = 1;// 每次刷新需要重置页数为1
						
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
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
				// loadMore data
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						
						// The flag is set before the increment so the callback appends; from page
						// 1 this requests page 2.
						isLoadMore = true;
						pageInt++;
						
						//对分页数据进行处理
						
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pull_lv.onRefreshComplete();
								System.out.println("加载更多");
							}
						});
					}
				}).start();
			}
		});
		
		pull_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, FieldOrderDetailActivity.class);
				// PullToRefreshListView counts its pull header as position 0, so the first data
				// row is at position 1 and the index into the list is one lower.
				intent.putExtra("field_order_id", teacherFieldOrderList.get(position-1).id);
				startActivity(intent);
			}
		});
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_all_title_ll:
			clearTitleColor();
			order_all_title_tv.setTextColor(getResources().getColor(R.color.title));
			
			buyType = "";
			
			pageInt = 1;// 每次刷新需要重置页数为1
			//根据全部，待支付，待评价  获取数据
			initData();
			
			break;
		case R.id.order_no_pay_ll:
			clearTitleColor();
			order_no_pay_title_tv.setTextColor(getResources().getColor(R.color.title));
			
			buyType = "0";
			
			pageInt = 1;// 每次刷新需要重置页数为1
			//根据全部，待支付，待评价  获取数据
			initData();
			break;
		case R.id.order_ing_ll:
			clearTitleColor();
			order_ing_title_tv.setTextColor(getResources().getColor(R.color.title));
			
			buyType = "1";
			
			pageInt = 1;// 每次刷新需要重置页数为1
			//根据全部，待支付，待评价  获取数据
			initData();
			break;
		case R.id.order_no_evaluate_ll:
			clearTitleColor();
			order_no_evaluate_title_tv.setTextColor(getResources().getColor(R.color.title));
			
			buyType = "2";
			
			pageInt = 1;// 每次刷新需要重置页数为1
			//根据全部，待支付，待评价  获取数据
			initData();
			break;
		default:
			break;
		}
	}
	
	
	private void clearTitleColor(){
		order_all_title_tv.setTextColor(Color.BLACK);
		order_no_pay_title_tv.setTextColor(Color.BLACK);
		order_ing_title_tv.setTextColor(Color.BLACK);
		order_no_evaluate_title_tv.setTextColor(Color.BLACK);
	}
	
	
	/**
	 * 点击完成返要根据不同的情况做不同的处理
	 * 
	 * @param buyTypeStr
	 * @param position
	 */
	
	protected void clickFinish(String buyTypeStr,int position) {
		if("0".equals(buyTypeStr)){
			//去支付
			Intent intent = new Intent(context, MyPayActivity.class);
			
			String url = teacherFieldOrderList.get(position).url;
			String orderDesc = teacherFieldOrderList.get(position).orderDesc;
			String redirect_type = teacherFieldOrderList.get(position).redirect_type;
			String totalPrice = teacherFieldOrderList.get(position).goodsAmount;
			String orderNo = teacherFieldOrderList.get(position).orderNo;
			String shopName = teacherFieldOrderList.get(position).shopName;
			
			// Appends a query string to the order's own url. Only shopName and orderDesc are
			// URI-encoded, and the rest go in raw. For example, url "u", orderNo "A1" and
			// goodsAmount "10" give "u?order_no=A1&order_amount=10&order_title=…".
			String path = url + "?order_no="+orderNo+"&order_amount="+totalPrice+"&order_title="+Uri.encode(shopName)+"&order_desc="+Uri.encode(orderDesc)+"&redirect_type="+redirect_type;
			
			intent.putExtra("payUrl", path);
			startActivity(intent);
		}
		if("2".equals(buyTypeStr)){
			//去评价
			Intent intent = new Intent(context, IWantEvaluateActivity.class);
			
			intent.putExtra("userId", userId);
			intent.putExtra("orderId", teacherFieldOrderList.get(position).id);
			intent.putExtra("dataId", teacherFieldOrderList.get(position).goodsId);
			System.out.println("商品id："+teacherFieldOrderList.get(position).goodsId);
			intent.putExtra("dataType", Constant.DATATYPE_FIELD);
			
			System.out.println("发布者id："+teacherFieldOrderList.get(position).memberId);
			intent.putExtra("memberId", teacherFieldOrderList.get(position).memberId);
			// The result comes back through onActivityResult, which reloads the list so the
			// evaluated order shows its new status.
			startActivityForResult(intent, 1);
		}
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		pageInt = 1;
		initData();
	}
	
	class OrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as zero rows, so the adapter can be attached before any data
			// arrives.
			return teacherFieldOrderList == null ? 0 : teacherFieldOrderList.size();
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
			// Inflates the row and looks up its views only when no recycled view is given; the
			// holder travels in the view's tag.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = View.inflate(context, R.layout.field_order_item, null);
				
				vh.order_num_tv = (TextView) convertView.findViewById(R.id.order_num_tv);
				vh.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv);
				vh.order_name_tv = (TextView) convertView.findViewById(R.id.order_name_tv);
				vh.order_person_num_tv = (TextView) convertView.findViewById(R.id.order_person_num_tv);
				vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
				vh.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
				vh.finish_btn = (TextView) convertView.findViewById(R.id.finish_btn);
				vh.order_status_tv = (TextView) convertView.findViewById(R.id.order_status_tv);
				vh.position_iv = (ImageView) convertView.findViewById(R.id.position_iv);
				
				vh.begin_time_tv = (TextView) convertView.findViewById(R.id.begin_time_tv);
				vh.end_time_tv = (TextView) convertView.findViewById(R.id.end_time_tv);

				vh.yuyue_begin_time_tv = (TextView) convertView.findViewById(R.id.yuyue_begin_time_tv);
				vh.yuyue_end_time_tv = (TextView) convertView.findViewById(R.id.yuyue_end_time_tv);
				

				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			vh.order_num_tv.setText(teacherFieldOrderList.get(position).orderNo);
			vh.order_time_tv.setText(teacherFieldOrderList.get(position).createDate);
			vh.order_name_tv.setText(teacherFieldOrderList.get(position).shopName);
			vh.order_person_num_tv.setText(teacherFieldOrderList.get(position).personCost);
			vh.price_tv.setText(teacherFieldOrderList.get(position).goodsAmount);
			vh.address_tv.setText(teacherFieldOrderList.get(position).position);
			vh.begin_time_tv.setText(teacherFieldOrderList.get(position).hoursStart);
			vh.end_time_tv.setText(teacherFieldOrderList.get(position).hoursEnd);
			vh.yuyue_begin_time_tv.setText(teacherFieldOrderList.get(position).beginTime);
			vh.yuyue_end_time_tv.setText(teacherFieldOrderList.get(position).endTime);
			
			
			
			System.out.println("position"+position);
			// The status text and the action button are shown alternately: unpaid and unevaluated
			// orders get a button, while in-progress and finished orders get a status label.
			if("0".equals(teacherFieldOrderList.get(position).buyType)){			//0:未支付
				//现在是显示待支付
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_btn.setVisibility(View.VISIBLE);
				vh.finish_btn.setText("去支付");
			}else if("1".equals(teacherFieldOrderList.get(position).buyType)){		//1:进行中
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_btn.setVisibility(View.GONE);
				vh.order_status_tv.setText("已支付");
			}else if("2".equals(teacherFieldOrderList.get(position).buyType)){		//2:未评价
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_btn.setVisibility(View.VISIBLE);
				vh.finish_btn.setText("去评价");
			}else if("3".equals(teacherFieldOrderList.get(position).buyType)){		//3:已完成
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_btn.setVisibility(View.GONE);
				vh.order_status_tv.setText("完成");
			}
			
			
			// A new listener is set on every bind, so a recycled row always acts on the order it
			// currently shows.
			final String buyTypeStr = teacherFieldOrderList.get(position).buyType;
			vh.finish_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickFinish(buyTypeStr,position);
					
				}
			});
			
			
			return convertView;
		}
		
	}
	
	
	
	class ViewHolder{
		TextView order_num_tv, order_time_tv, order_name_tv, order_person_num_tv, price_tv, address_tv, begin_time_tv, end_time_tv, yuyue_begin_time_tv, yuyue_end_time_tv;
		TextView finish_btn, order_status_tv;
		ImageView position_iv;
	}
}
