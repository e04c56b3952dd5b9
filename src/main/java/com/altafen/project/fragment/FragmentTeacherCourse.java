/*
 * Shows a teacher's course orders in a pull-to-refresh list, filtered by one of four status tabs
 * and fetched page by page from the server. Tab clicks, pull gestures and an accepted finish
 * confirmation all set buyType and pageInt and then call initData. initData posts these with the
 * stored user id, and parseJson either replaces the list and installs a new adapter (page 1) or
 * appends to it (later pages). pageInt, isLoadMore, buyType and teacherCourseOrderList are shared
 * by all these paths, so a failed or empty load-more steps pageInt back and the next pull asks for
 * the same page again. Tapping an item opens the order detail screen, and each row's finish button
 * posts a confirmation and then reloads page 1.
 */
package com.altafen.project.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.activity.TeacherCourseOrderDetailActivity;
import com.altafen.project.bean.ResultBean;
import com.altafen.project.bean.TeacherCourseOrderBean;
import com.altafen.project.bean.TeacherCourseOrderBean.ResultData;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class FragmentTeacherCourse extends Fragment implements OnClickListener {

	@ViewInject(R.id.order_all_title_ll)
	private LinearLayout order_all_title_ll;
	@ViewInject(R.id.order_all_title_tv)
	private TextView order_all_title_tv;
	@ViewInject(R.id.order_all_tv)
	private TextView order_all_tv;
	@ViewInject(R.id.order_no_class_ll)
	private LinearLayout order_no_class_ll;
	@ViewInject(R.id.order_no_class_title_tv)
	private TextView order_no_class_title_tv;
	@ViewInject(R.id.order_no_class_tv)
	private TextView order_no_class_tv;
	@ViewInject(R.id.order_no_evaluate_ll)
	private LinearLayout order_no_evaluate_ll;
	@ViewInject(R.id.order_no_evaluate_title_tv)
	private TextView order_no_evaluate_title_tv;
	@ViewInject(R.id.order_no_evaluate_tv)
	private TextView order_no_evaluate_tv;
	@ViewInject(R.id.order_finish_ll)
	private LinearLayout order_finish_ll;
	@ViewInject(R.id.order_finish_title_tv)
	private TextView order_finish_title_tv;
	@ViewInject(R.id.order_finish_tv)
	private TextView order_finish_tv;
	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pull_lv ;
	/**
	 * Current rows for the adapter and the item click handler; null until the first successful
	 * response, replaced on page-1 loads and extended in place on load-more.
	 */
	private List<ResultData> teacherCourseOrderList ;
	/**
	 * Created anew each time page 1 loads; later pages only notify it.
	 */
	private TeacherCourseOrderAdapter orderAdapter ;
	/**
	 * Read from shared preferences under "id" in onCreateView and sent as userId with every order
	 * request.
	 */
	private String userId = "" ;
	/**
	 * Status filter sent as buyType: empty for all orders, or "1", "2" or "3" for the other tabs;
	 * the adapter reads the same codes on each row.
	 */
	private String buyType = "" ;
	/**
	 * 1-based page number sent with each request; raised by pull-up, reset to 1 by refresh, tab
	 * change or confirmation, and lowered again when a load-more finds nothing.
	 */
	private int pageInt = 1 ;
	private String pageSize = "10" ;
	private Context context ;
	private boolean isFirst ;
	/**
	 * True only between a pull-up and the handling of its reply; parseJson uses it to choose
	 * appending over replacing, and onFailure uses it to undo the page step.
	 */
	private boolean isLoadMore ;
	/**
	 * Holder that getView sets for each row it binds.
	 */
	ViewHolder vh = null ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_course, null);
		context = getActivity() ;
		userId = SharedPreferencesUtil.read(context, "id") ;
		// Fills the @ViewInject fields from the inflated view; registListener sets listeners on
		// those fields, so injection has to run first.
		ViewUtils.inject(this, view) ;
		registListener() ;
		// Loads page 1 with the empty buyType, that is all orders, each time the view is created.
		initData() ;
		return view;
	}

	private void registListener() {
		order_all_title_ll.setOnClickListener(this);
		order_no_class_ll.setOnClickListener(this);
		order_no_evaluate_ll.setOnClickListener(this);
		order_finish_ll.setOnClickListener(this);
		// BOTH enables the pull-down (refresh) and pull-up (load more) gestures handled by the
		// listener below.
		pull_lv.setMode(Mode.BOTH);
		//下拉刷新监听
		pull_lv.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// The work runs on a new thread after a one-second pause; initData only starts an
				// asynchronous request, so onRefreshComplete is posted to the UI thread right
				// after the request starts, not after its reply arrives.
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								//刷新数据
								pageInt = 1 ;
								// With pageInt back at 1, parseJson replaces the list instead of
								// appending to it.
								initData() ;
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
			//上拉加载更多的监听
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
								}
								//刷新
								isLoadMore = true ;
								pageInt = pageInt + 1 ;
								initData() ;
								//刷新完成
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
		});
		// 列表的条目监听
		pull_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list view counts the pull-to-refresh header as position 0, so position-1
				// maps the tapped row to its index in teacherCourseOrderList.
				Intent intent = new Intent(context , TeacherCourseOrderDetailActivity.class);
				intent.putExtra("course_name", teacherCourseOrderList.get(position-1).goodsName);
				intent.putExtra("course_price", teacherCourseOrderList.get(position-1).marketPrice);
				intent.putExtra("course_teacher_name", teacherCourseOrderList.get(position-1).realName);
				intent.putExtra("teacher_age", teacherCourseOrderList.get(position-1).teacherAge);
				intent.putExtra("teacher_course_order_id", teacherCourseOrderList.get(position-1).id);
				intent.putExtra("course_id", teacherCourseOrderList.get(position-1).goodsId);
				intent.putExtra("teacher_course_order_status", teacherCourseOrderList.get(position-1).buyType);//订单状态
				// The address is city then area here, while the row shows area then city.
				intent.putExtra("course_address", teacherCourseOrderList.get(position-1).cityName + teacherCourseOrderList.get(position-1).areaName);
				startActivity(intent);
			}
		});

	}

	//访问服务器获取教师课程订单的数据方法
	private void initData() {
		HttpUtils httpUtils = new HttpUtils() ;
		RequestParams params = new RequestParams() ;
		System.out.println(userId+"##"+buyType);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("buyType", buyType);
		// page is sent as a decimal string; for example pageInt 3 is sent as "3".
		params.addBodyParameter("page", pageInt+"");
		params.addBodyParameter("pageSize", pageSize);
		// Each call creates its own HttpUtils, and a successful reply body goes straight to
		// parseJson.
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHER_COURSE_ORDER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//解析响应的json并给界面添加数据
				parseJson(responseInfo.result) ;
				System.out.println("json:" + responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The toast helper takes an Activity, so context, the hosting activity stored in
				// onCreateView, is cast.
				ToastUtils.showToastInThread((Activity)context, "网络连接失败");
				// Only a pull-up advanced pageInt, so only then is it stepped back; refresh and
				// tab loads already use page 1.
				if(isLoadMore){
					pageInt = pageInt - 1 ;
					isLoadMore = false ;
				}
				System.out.println("错误信息"+error.getExceptionCode());
			}
		}) ;
	}
	//解析响应的json的函数
	protected void parseJson(String result) {
		Gson gson = new Gson() ;
		// A resultFlg of "1" means rows came back and "0" means none; any other flag matches
		// neither branch and leaves the list unchanged.
		TeacherCourseOrderBean teacherCourseOrderBean = gson.fromJson(result, TeacherCourseOrderBean.class) ;
		if(teacherCourseOrderBean != null){
			if("1".equals(teacherCourseOrderBean.resultFlg)) {
				//判断请求的数据是在第几页
				if(pageInt >1 && teacherCourseOrderList != null){//是在高于1的页数加载
					// A success flag with a null rows list on a later page is treated as the end
					// of the data, and the page step is undone.
					if(teacherCourseOrderBean.resultData==null){
						ToastUtils.showToastInThread((Activity)context, "对不起，没有更多数据了！！！");
						pageInt = pageInt - 1 ;
						isLoadMore = false ;
						return ;
					}
					//不是在第一页加载，将服务器返回来的数据添加到现有数据集合里,并刷新适配器
					System.out.println(teacherCourseOrderBean.resultData.size() + "我在这" +teacherCourseOrderList.size());
					// Appending keeps the rows already shown; otherwise the new page replaces them
					// and the same adapter is notified.
					if(isLoadMore){
						teacherCourseOrderList.addAll(teacherCourseOrderBean.resultData) ;
						orderAdapter.notifyDataSetChanged() ;
					}else{
						teacherCourseOrderList = teacherCourseOrderBean.resultData ;//赋值给teacherCourseOrderList，为条目的点击事件提供数据
						orderAdapter.notifyDataSetChanged() ;
					}
				}else{//在第一页加载或者是第一次加载
					//访问服务器获取到数据
					teacherCourseOrderList = teacherCourseOrderBean.resultData ;
					//初始化适配器并添加到listview中
					orderAdapter = new TeacherCourseOrderAdapter() ;
					pull_lv.setAdapter(orderAdapter) ;
				}
				// Cleared here so the next refresh or tab load is not taken for a load-more.
				isLoadMore = false ;
			} 
			//如果访问服务器没有数据(说明没有更多数据了)
			if("0".equals(teacherCourseOrderBean.resultFlg)) {
				//判断上拉加载不用清空数据集合
				if(isLoadMore){
					ToastUtils.showToastInThread((Activity)context, "没有更多数据了");
					pageInt = pageInt - 1 ;
					isLoadMore = false ;
				}else{
					// The list is null if nothing has loaded yet, and then there is no adapter to
					// notify either.
					if(teacherCourseOrderList !=null){
						//清空数据集合，刷新适配器
						teacherCourseOrderList.clear();
						orderAdapter.notifyDataSetChanged() ;
					}
					ToastUtils.showToastInThread((Activity)context, "暂无数据");
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab resets all label colours, highlights its own two labels, sets the status code
		// and reloads from page 1; isLoadMore is left as it is.
		switch (v.getId()) {
		case R.id.order_all_title_ll://全部订单被点击
			//还原状态
			recoveryState() ;
			//设置点击状态
			order_all_title_tv.setTextColor(getResources().getColor(R.color.title));
			order_all_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "" ;
			pageInt = 1 ;
			initData() ;
			//访问服务器获取条件为全部的订单
			break;
		case R.id.order_no_evaluate_ll://待评价被点击
			//还原状态
			recoveryState() ;
			//设置点击状态
			order_no_evaluate_title_tv.setTextColor(getResources().getColor(R.color.title));
			order_no_evaluate_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "2" ;
			pageInt = 1 ;
			initData() ;
			//访问服务器获取条件为待评价的订单
			break;
		case R.id.order_no_class_ll://待上课被点击
			recoveryState() ;
			//设置点击状态
			order_no_class_title_tv.setTextColor(getResources().getColor(R.color.title));
			order_no_class_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "1" ;
			pageInt = 1 ;
			initData() ;
			//访问服务器获取条件为待上课的订单
			break;
		case R.id.order_finish_ll://完成被点击
			recoveryState() ;
			//设置点击状态
			order_finish_title_tv.setTextColor(getResources().getColor(R.color.title));
			order_finish_tv.setTextColor(getResources().getColor(R.color.title));
			buyType = "3" ;
			pageInt = 1 ;
			initData() ;
			//访问服务器获取条件为完成的订单
			break;
		default:
			break;
		}

	}
	//还原所有选项的文字颜色
	private void recoveryState(){
		// Black is the unselected colour; onClick repaints the chosen tab with R.color.title after
		// this call.
		order_all_title_tv.setTextColor(Color.BLACK);
		order_all_tv.setTextColor(Color.BLACK);
		order_no_class_title_tv.setTextColor(Color.BLACK);
		order_no_class_tv.setTextColor(Color.BLACK);
		order_no_evaluate_title_tv.setTextColor(Color.BLACK);
		order_no_evaluate_tv.setTextColor(Color.BLACK);
		order_finish_title_tv.setTextColor(Color.BLACK);
		order_finish_tv.setTextColor(Color.BLACK);
	}
	/**
	 * 适配器
	 *
	 */
	class TeacherCourseOrderAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports zero rows until the first successful load fills teacherCourseOrderList.
			return teacherCourseOrderList == null ? 0 : teacherCourseOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			// The item click handler reads teacherCourseOrderList directly, so getItem and
			// getItemId are not used to look up rows.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
			// first inflated.
			if(convertView == null){
				vh = new ViewHolder() ;
				convertView  = View.inflate(context, R.layout.teacher_course_order_item, null) ;
				vh.order_num_tv = (TextView) convertView.findViewById(R.id.order_num_tv) ;
				vh.order_time_tv = (TextView) convertView.findViewById(R.id.order_time_tv) ;
				vh.course_name_tv = (TextView) convertView.findViewById(R.id.course_name_tv) ;
				vh.teacher_name_tv = (TextView) convertView.findViewById(R.id.teacher_name_tv) ;
				vh.teacher_age_tv = (TextView) convertView.findViewById(R.id.teacher_age_tv) ;
				vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv) ;
				vh.address_tv = (TextView) convertView.findViewById(R.id.address_tv) ;
				vh.finish_tv = (TextView) convertView.findViewById(R.id.finish_tv) ;
				vh.order_status_tv = (TextView) convertView.findViewById(R.id.order_status_tv) ;
				vh.position_iv = (ImageView) convertView.findViewById(R.id.position_iv) ;
				convertView.setTag(vh) ;
			}else{
				vh = (ViewHolder) convertView.getTag() ;
			}
			vh.order_num_tv.setText(teacherCourseOrderList.get(position).orderNo) ;
			vh.order_time_tv.setText(teacherCourseOrderList.get(position).createDate) ;
			vh.course_name_tv.setText(teacherCourseOrderList.get(position).goodsName) ;
			vh.teacher_name_tv.setText(teacherCourseOrderList.get(position).realName) ;
			vh.teacher_age_tv.setText(teacherCourseOrderList.get(position).teacherAge) ;
			vh.price_tv.setText(teacherCourseOrderList.get(position).goodsAmount) ;
			vh.address_tv.setText(teacherCourseOrderList.get(position).areaName+""+teacherCourseOrderList.get(position).cityName) ;
			System.out.println(teacherCourseOrderList.get(position).buyType);
			// buyType "1" shows the finish button in place of the status text; "2" shows the
			// awaiting-evaluation text, and any other value shows the finished text.
			if("1".equals(teacherCourseOrderList.get(position).buyType)){
				vh.order_status_tv.setVisibility(View.GONE);
				vh.finish_tv.setVisibility(View.VISIBLE);
			}else{
				vh.order_status_tv.setVisibility(View.VISIBLE);
				vh.finish_tv.setVisibility(View.GONE);
				if("2".equals(teacherCourseOrderList.get(position).buyType)){
					vh.order_status_tv.setText("等待学生评价") ;
				} else {
					vh.order_status_tv.setText("完成") ;
				}
			}
			// A new listener is set on every bind so the captured position matches the row now
			// shown.
			vh.finish_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickFinish(vh.finish_tv, position) ;
				}
			});
			return convertView;
		}

	}
	//已上课按钮被点击的方法
	protected void clickFinish(final TextView finish_btn,final int position) {
		// Posts only the order id; on success the reply goes to the three-argument parseJson
		// overload.
		HttpUtils httpUtils = new HttpUtils() ;
		RequestParams params = new RequestParams() ;
		System.out.println(teacherCourseOrderList.get(position).id+"----------------------");
		params.addBodyParameter("id", teacherCourseOrderList.get(position).id);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TECHER_CONFIRM_ORDER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				//解析确认已上课的结果
				parseJson(responseInfo.result, position, finish_btn) ;
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread((Activity)context, "网络连接失败");
			}
		}) ;

	}
	protected void parseJson(String result,int position,TextView finish_btn) {
		Gson gson = new Gson() ;
		ResultBean fieldFinishBean = gson.fromJson(result, ResultBean.class) ;
		if(fieldFinishBean != null){
			// An accepted confirmation reloads from page 1 with the current buyType, so the row
			// shows its new status.
			if("1".equals(fieldFinishBean.resultFlg)) {
				pageInt = 1 ;
				initData() ;
			}
			if("0".equals(fieldFinishBean.resultFlg)) {
				ToastUtils.showToastInThread((Activity)context, "已上课提交失败");
			}
		} else {
			// Gson yields null for an empty reply body, and that case lands here.
			ToastUtils.showToastInThread((Activity)context, "服务器返回的json串有误");
		}
	}

	/**
	 * Caches a row's child views so getView does not look them up on every bind.
	 */
	class ViewHolder{
		TextView order_num_tv ;
		TextView order_time_tv ;
		TextView course_name_tv ;
		TextView teacher_name_tv ;
		TextView teacher_age_tv ;
		TextView price_tv ;
		TextView address_tv ;
		TextView finish_tv ;
		TextView order_status_tv ;
		ImageView position_iv ;
	}
}
