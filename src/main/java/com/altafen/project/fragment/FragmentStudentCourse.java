/*
 * Shows the signed-in student's course orders in a pull-to-refresh list that can be filtered by
 * order status and paged. Each load posts the user id, status filter and page to the course order
 * endpoint, and parseJson either replaces or appends to teacherCourseOrderList before the inner
 * adapter redraws. The tab rows reset pageInt to 1 and reload, pull-down reloads page one, and
 * pull-up asks for the next page with isLoadMore set. pageInt, isLoadMore, buyType and the list
 * are shared by the listeners, the HTTP callbacks and the adapter. Row buttons open either payment
 * or evaluation, and a return from evaluation reloads the list.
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
import com.altafen.project.activity.IWantEvaluateActivity;
import com.altafen.project.activity.MyPayActivity;
import com.altafen.project.activity.TeacherCourseOrderDetailActivity;
import com.altafen.project.bean.TeacherCourseOrderBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Constant;
import com.altafen.project.constant.Url;

/**
 * 
 * 课程订单Fragment
 */
public class FragmentStudentCourse extends Fragment implements
		View.OnClickListener {
	
	/**
	 * These views are filled by ViewUtils.inject in onCreateView, so they stay null until then and
	 * every listener depends on that call having run.
	 */
	@ViewInject(R.id.order_all_tv)
	private TextView order_all_tv;
	@ViewInject(R.id.order_all_title_tv)
	private TextView order_all_title_tv;
	@ViewInject(R.id.order_all_title_ll)
	private LinearLayout order_all_title_ll;
	
	/**
	 * userId is read from shared preferences under the key "id". buyType is the status filter sent
	 * with every request: empty for the all tab, and "0", "1" or "2" for the other tabs.
	 */
	private String userId="";
	private String buyType="";

	@ViewInject(R.id.order_no_pay_title_tv)
	private TextView order_no_pay_title_tv;
	
	@ViewInject(R.id.order_no_pay_tv)
	private TextView order_no_pay_tv;
	//未支付
	@ViewInject(R.id.order_no_pay_ll)
	private LinearLayout order_no_pay_ll;
	//待评价
	@ViewInject(R.id.order_no_evaluate_ll)
	private LinearLayout order_no_evaluate_ll;
	
	@ViewInject(R.id.order_no_evaluate_tv)
	private TextView order_no_evaluate_tv;
	@ViewInject(R.id.order_no_evaluate_title_tv)
	private TextView order_no_evaluate_title_tv;
	
	@ViewInject(R.id.order_ing_tv)
	private TextView order_ing_tv;
	@ViewInject(R.id.order_ing_ll)
	private LinearLayout order_ing_ll;
	@ViewInject(R.id.order_ing_title_tv)
	private TextView order_ing_title_tv;
	
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pull_lv;
	
	private Context context;

	private StudentCourseOrderAdapter orderAdapter;

	/**
	 * Backing data for the adapter. It is replaced on a first-page load and extended on load-more.
	 * It may be null before the first success or when the server returns no resultData, and
	 * getCount then reports zero rows.
	 */
	private List<TeacherCourseOrderBean.ResultData> teacherCourseOrderList;

	/**
	 * One holder field shared by every getView call, so it always refers to the holder of the row
	 * bound most recently.
	 */
	ViewHolder vh = null;
	/**
	 * One-based page sent as "page". Pull-up raises it before the request, and failure or an empty
	 * answer on a load-more steps it back.
	 */
	private int pageInt=1;
	/**
	 * Set only by pull-up, this flag makes parseJson append rather than replace. Each handled
	 * response clears it.
	 */
	private boolean isLoadMore;
	private String pageSize="10";
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_student_course, null);
		// userId must be read before initData runs, because the first request sends it.
		userId=SharedPreferencesUtil.read(getActivity(), "id");
		context = getActivity();
		// Injection has to come before registListener, because the listeners are attached to the
		// injected views.
		ViewUtils.inject(this,view);
		registListener();
		initData();
		return view;
	}

	private void registListener() {
		
		order_all_title_ll.setOnClickListener(this);
		order_no_pay_ll.setOnClickListener(this);
		order_no_evaluate_ll.setOnClickListener(this);
		order_ing_ll.setOnClickListener(this);
		
		// BOTH lets the user pull down to reload page one and pull up to fetch the next page.
		pull_lv.setMode(PullToRefreshBase.Mode.BOTH);
		
		pull_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				
				// The work runs on a plain thread that waits one second and then calls initData.
				// onRefreshComplete is posted to the UI thread as soon as initData returns,
				// without waiting for the server's answer.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pageInt = 1;
						initData();
						((Activity) context).runOnUiThread(new Runnable() {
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
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
						// Example: with page 1 shown, pull-up sets pageInt to 2 and isLoadMore to
						// true. If the server then answers "0", parseJson sets pageInt back to 1.
						isLoadMore=true;
						pageInt++;
						initData();
						
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								pull_lv.onRefreshComplete();
								System.out.println("下拉刷新");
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
				// Positions are offset by one because the refreshable list's header takes position
				// 0, so row position 1 reads list index 0. goodsRtId is passed as the order id,
				// buyType as the status, and the address as city followed by area.
				Intent intent = new Intent(context, TeacherCourseOrderDetailActivity.class);
				intent.putExtra("course_name", teacherCourseOrderList.get(position-1).goodsName);
				intent.putExtra("course_price", teacherCourseOrderList.get(position-1).marketPrice);
				intent.putExtra("course_teacher_name", teacherCourseOrderList.get(position-1).realName);
				intent.putExtra("teacher_age", teacherCourseOrderList.get(position-1).teacherAge);
				intent.putExtra("course_id", teacherCourseOrderList.get(position-1).goodsId);
				intent.putExtra("teacher_course_order_id", teacherCourseOrderList.get(position-1).goodsRtId);
				intent.putExtra("teacher_course_order_status", teacherCourseOrderList.get(position-1).buyType);
				intent.putExtra("course_address", teacherCourseOrderList.get(position-1).cityName+""+teacherCourseOrderList.get(position-1).areaName);
				startActivity(intent);
			}
		});
		
	}

	private void initData() {
		// A new HttpUtils is made for each call. The POST carries the form fields userId, buyType,
		// page and pageSize, and the response string goes to parseJson.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		
		
		System.out.println(userId+"##"+buyType);
		
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("buyType", buyType);
		System.out.println("page:"+pageInt+"pageSize:"+pageSize);
		params.addBodyParameter("page", pageInt+"");
		params.addBodyParameter("pageSize", pageSize);
		
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url.STUDENT_COURSE_ORDER_URL,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson(responseInfo.result);
						System.out.println("课程json："+responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("错误信息" + msg + "异常码"
								+ error.getExceptionCode());
						// The connection toast is always shown. On a load-more the page is also
						// stepped back, so the next pull-up asks for the same page again.
						ToastUtils.showToastInThread((Activity) context,
								"网络连接失败");
						
						if (null != teacherCourseOrderList && isLoadMore) {
							ToastUtils.showToastInThread((Activity) context,
									"没有更多商品了");
						}
						if (isLoadMore) {
							pageInt--;
							isLoadMore = false;
						}
					}
				});

	}

	protected void parseJson(String result) {

		Gson gson = new Gson();
		// A resultFlg of "1" carries data and "0" means nothing was found. Any other value, or a
		// null parse result, leaves the list untouched.
		TeacherCourseOrderBean teacherCourseOrderBean = gson.fromJson(result,
				TeacherCourseOrderBean.class);
		if (teacherCourseOrderBean != null) {
			if ("1".equals(teacherCourseOrderBean.resultFlg)) {
				// 刷新加载
				if (pageInt > 1 && teacherCourseOrderList != null) {
					// This branch is reached only past page one with an existing list. A success
					// without resultData is treated like the end of the data: the page is undone
					// and nothing is redrawn.
					if (teacherCourseOrderBean.resultData == null) {
						ToastUtils.showToastInThread((Activity) context, "对不起，没有更多数据了！！！");
						pageInt--;
						isLoadMore = false;
						return;
					}
					System.out.println(teacherCourseOrderBean.resultData.size()
							+ "我在这" + teacherCourseOrderList.size());
					// Load-more appends to the existing list and keeps the adapter. A
					// non-load-more response past page one replaces the list and reattaches the
					// same adapter.
					if (isLoadMore) {
						teacherCourseOrderList.addAll(teacherCourseOrderBean.resultData);
						orderAdapter.notifyDataSetChanged();
					} else {
						teacherCourseOrderList = teacherCourseOrderBean.resultData;
						pull_lv.setAdapter(orderAdapter);
					}
				} else {
					// On page one, or when no list exists yet, the list is replaced and a new
					// adapter is attached. resultData may be null here.
					teacherCourseOrderList = teacherCourseOrderBean.resultData;
					orderAdapter = new StudentCourseOrderAdapter();
					pull_lv.setAdapter(orderAdapter);
				}
				isLoadMore=false;

			}

			if ("0".equals(teacherCourseOrderBean.resultFlg)) {
				//没有下一页
				if (isLoadMore) {
					ToastUtils.showToastInThread((Activity) context, "没有更多数据了");
					pageInt--;
					isLoadMore = false;
				} else {

					// "0" on a tab switch or refresh clears the rows left from the previous
					// filter, so the list shows nothing.
					if (null != teacherCourseOrderList) {
						teacherCourseOrderList.clear();
						orderAdapter.notifyDataSetChanged();
					}
					ToastUtils.showToastInThread((Activity) context, "暂无数据");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab sets every title back to black, highlights its own title, sets buyType and
		// returns to page one before reloading. Only the all tab also colors order_all_tv.
		switch (v.getId()) {
		case R.id.order_all_title_ll://全部
			recoveryState();
			
			order_all_title_tv.setTextColor(getResources().getColor(R.color.title));
			order_all_tv.setTextColor(getResources().getColor(R.color.title));
			buyType="";
			pageInt=1;
			initData();
			break;
			
		case R.id.order_no_pay_ll://未付款
			recoveryState();
			
			order_no_pay_title_tv.setTextColor(getResources().getColor(R.color.title));
			buyType="0";
			pageInt=1;
			initData();
			break;
		case R.id.order_ing_ll:
			recoveryState();
			
			order_ing_title_tv.setTextColor(getResources().getColor(R.color.title));
			buyType="1";
			pageInt=1;
			initData();
			break;
		case R.id.order_no_evaluate_ll://未评价
			recoveryState();
			
			order_no_evaluate_title_tv.setTextColor(getResources().getColor(R.color.title));
			buyType="2";
			pageInt=1;
			initData();
			break;

		default:
			break;
		}
	}


	private void recoveryState(){
		// Only the four title TextViews are reset here.
		order_all_title_tv.setTextColor(Color.BLACK);
		order_no_pay_title_tv.setTextColor(Color.BLACK);
		order_no_evaluate_title_tv.setTextColor(Color.BLACK);
		order_ing_title_tv.setTextColor(Color.BLACK);
	}
	
	class StudentCourseOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return teacherCourseOrderList == null ? 0 : teacherCourseOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders. Row data is always read from
			// teacherCourseOrderList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
//订单编号 order_num_tv
//下单时间 order_time_tv
//课程 course_name_tv
//老师姓名 teacher_name_tv
//老师年龄 teacher_age_tv
//价格 price_tv
//地点 address_tv
//去支付 finish_tv
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Child views are inflated and looked up only for a new row. A recycled row gets its
			// holder back from the view tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.teacher_course_order_item, null);
				
				vh.order_num_tv = (TextView) convertView
						.findViewById(R.id.order_num_tv);
				vh.order_time_tv = (TextView) convertView
						.findViewById(R.id.order_time_tv);
				vh.course_name_tv = (TextView) convertView
						.findViewById(R.id.course_name_tv);
				vh.teacher_name_tv = (TextView) convertView
						.findViewById(R.id.teacher_name_tv);
				
				vh.teacher_age_tv = (TextView) convertView
						.findViewById(R.id.teacher_age_tv);
				
				vh.price_tv = (TextView) convertView
						.findViewById(R.id.price_tv);
				
				vh.address_tv = (TextView) convertView
						.findViewById(R.id.address_tv);
				
				vh.finish_tv = (TextView) convertView
						.findViewById(R.id.finish_tv);
				vh.order_status_tv = (TextView) convertView
						.findViewById(R.id.order_status_tv);
				vh.position_iv = (ImageView) convertView
						.findViewById(R.id.position_iv);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.order_num_tv.setText(teacherCourseOrderList.get(position).orderNo);
			vh.order_time_tv.setText(teacherCourseOrderList.get(position).createDate);
			vh.course_name_tv.setText(teacherCourseOrderList.get(position).goodsName);
			vh.teacher_name_tv.setText(teacherCourseOrderList.get(position). realName);
			vh.teacher_age_tv.setText(teacherCourseOrderList.get(position).teacherAge);
			vh.price_tv.setText(teacherCourseOrderList.get(position).goodsAmount);
			vh.address_tv.setText(teacherCourseOrderList.get(position).areaName+""+teacherCourseOrderList.get(position).cityName);
			System.out.println(teacherCourseOrderList.get(position).buyType);
			//0 未支付 1 已支付 2 未评价 3 已完成
			if ("0".equals(teacherCourseOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setText("去支付");
			}else if ("1".equals(teacherCourseOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setVisibility(View.GONE);
				vh.order_status_tv.setText("已支付");
			}else if ("2".equals(teacherCourseOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setText("去评价");
			}else if ("3".equals(teacherCourseOrderList.get(position).buyType)) {
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setVisibility(View.GONE);
				vh.order_status_tv.setText("已完成");
			}
			
			// position is captured per row, but vh is read when the click happens. clickFinish
			// acts only for buyType "0" and "2".
			vh.finish_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickFinish(vh.finish_tv,position);
				}
			});

			return convertView;
		}

	}
	

	/**
	 * 点击去支付/去评价事件
	 */
	protected void clickFinish(TextView finish_btn,int position) {
		// Builds the payment address on the order's url. Only the title and description go through
		// Uri.encode, and the other values are appended as they are. Example: url "u", orderNo
		// "A1" and goodsAmount "20" give "u?order_no=A1&order_amount=20&order_title=…".
		if ("0".equals(teacherCourseOrderList.get(position).buyType)) {
			Intent intent = new Intent(context,MyPayActivity.class);
			String url=teacherCourseOrderList.get(position).url;
			String orderDesc=teacherCourseOrderList.get(position).orderDesc;
			String redirect_type=teacherCourseOrderList.get(position).redirect_type;
			String totalPrice=teacherCourseOrderList.get(position).goodsAmount;
			String orderNo=teacherCourseOrderList.get(position).orderNo;
			String shopName=teacherCourseOrderList.get(position). goodsName;
			String path=url+"?order_no="+orderNo+"&order_amount="+totalPrice+
					"&order_title="+Uri.encode(shopName)+"&order_desc="+Uri.encode(orderDesc)
					+"&redirect_type="+redirect_type;
			intent.putExtra("payUrl", path);
			startActivity(intent);
		}
		//评价
		if ("2".equals(teacherCourseOrderList.get(position).buyType)) {
			// Started for a result with request code 1, so returning from evaluation reaches
			// onActivityResult.
			Intent toEvaluate = new Intent(context,IWantEvaluateActivity.class);
			toEvaluate.putExtra("userId", userId);
			toEvaluate.putExtra("orderId", teacherCourseOrderList.get(position).goodsRtId);
			toEvaluate.putExtra("dataId", teacherCourseOrderList.get(position).goodsId);
			toEvaluate.putExtra("dataType", Constant.DATATYPE_TEACHER);
			toEvaluate.putExtra("memberId", teacherCourseOrderList.get(position).memberId);
			startActivityForResult(toEvaluate, 1);
		}

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its request or result code, reloads page one under the current
		// buyType filter.
		pageInt = 1;
		initData();
	}

	/**
	 * Holds the child views of one teacher_course_order_item row, so getView skips repeated
	 * lookups.
	 */
	class ViewHolder {
		//订单编号 order_num_tv
		//下单时间 order_time_tv
		//课程 course_name_tv
		//老师姓名 teacher_name_tv
		//老师年龄 teacher_age_tv
		//价格 price_tv
		//地点 address_tv
		//去支付 finish_tv
		TextView order_num_tv;
		TextView order_time_tv;
		TextView course_name_tv;
		TextView teacher_name_tv;
		TextView teacher_age_tv;
		TextView price_tv;
		TextView address_tv;
		TextView finish_tv;
		TextView order_status_tv;
		ImageView position_iv;
	}

}
