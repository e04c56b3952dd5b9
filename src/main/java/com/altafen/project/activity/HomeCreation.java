/*
 * Shows a paged list of entries fetched by POST from Url.GETRECOMMEND_URL and lets a logged-in
 * member post new text to Url.ADDRECOMMEND_URL. initData sends the current pageNum with kind "1"
 * and page size "10", and parseJson either replaces the list and adapter (first page) or appends
 * to resultDatalist (later pages). A pull down resets pageNum to 1. A pull up increments it and
 * sets isLoadMore, which the failure and empty-result paths use to roll pageNum back. A successful
 * post clears the input and reloads page 1, and the inner adapter reads resultDatalist directly.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.R;
import com.altafen.project.bean.HomeCreationBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class HomeCreation extends Activity implements View.OnClickListener{
	private ImageView ib_home_creation_back;
	private TextView bt_home_creation_publish;
	private EditText et_home_creation_context;
	private PullToRefreshListView home_creation_listview;
	/**
	 * remark is always sent as an empty string; context holds the trimmed input text captured when
	 * publish is tapped.
	 */
	private String context,remark="";
	/**
	 * memberid comes from preferences under "id"; if it is null or empty, publishing is refused in
	 * onClick.
	 */
	private String kind,pageSize,memberid;
	private List<HomeCreationBean.ResultData> resultDatalist; 
	private HomeCreationAdapter homeCreationAdapter;
	private HomeCreationBean homeCreationBean;
	/**
	 * The page index sent to the server, starting at 1; it is raised on pull up and lowered again
	 * when that load fails or returns nothing.
	 */
	public int pageNum = 1;
	/**
	 * Marks an outstanding pull-up request so a "0" response or a network failure can undo the
	 * page increment.
	 */
	private boolean isLoadMore=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_creation);
		kind = "1";
		pageSize = "10";
		memberid = SharedPreferencesUtil.read(this, "id");
		init();
		pageNum = 1;
		initData();
	}

	/**
	 * Builds the POST body from page, pageSize and kind; the response reaches parseJson through
	 * the callback.
	 */
	private void initData() {
		HttpUtils httpUtils  = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", pageNum+"");
		params.addBodyParameter("pageSize", pageSize);
		params.addBodyParameter("kind", kind);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GETRECOMMEND_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeCreation.this, "网络连接失败");
				error.printStackTrace();
				// Only a load-more request rolls back; e.g. pageNum 3 after a failed pull up
				// returns to 2, so the next pull up asks for page 3 again.
				if(isLoadMore){
					pageNum--;
					isLoadMore=false;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("创意"+result);
            	parseJson(result);
			}
		});
	}
	private void parseJson(String result) {
		Gson gson = new Gson();
		homeCreationBean=  gson.fromJson(result, HomeCreationBean.class);
		if(homeCreationBean!=null){
			if("1".equals(homeCreationBean.resultFlag)){//有数据
				// Appending needs both pageNum above 1 and an existing list; otherwise the else
				// branch replaces the list and builds a fresh adapter, which is how a page-1
				// reload discards old rows.
				if(pageNum>1 && resultDatalist!=null){
					// A "1" flag with no resultData on a later page is treated as the end of the
					// data, and the page is rolled back.
					if(homeCreationBean.resultData==null){
						ToastUtils.showToastInThread(this,"对不起，没有更多数据了！！！");
						pageNum--;
						isLoadMore=false;
						return;
					}else{
						System.out.println(homeCreationBean.resultData.size()
								+"我在这"+resultDatalist.size());
						resultDatalist.addAll(homeCreationBean.resultData);
						homeCreationAdapter.notifyDataSetChanged();
					}
				}else{
					resultDatalist = homeCreationBean.resultData;
					homeCreationAdapter = new HomeCreationAdapter();
					home_creation_listview.setAdapter(homeCreationAdapter);

				}
				isLoadMore=false;
			}
			// With flag "0", a load-more rolls pageNum back; a first-page load instead detaches
			// the adapter so the list shows no rows.
			if("0".equals(homeCreationBean.resultFlag)){//无数据
				if(isLoadMore){
					ToastUtils.showToastInThread(this, "没有更多数据了");
					pageNum--;
					isLoadMore=false;
				}else{
					home_creation_listview.setAdapter(null);
					ToastUtils.showToastInThread(this, "获取数据失败");
				}
			}
		}
	}
	
	/**
	 * 发表创意
	 * */
	private void getUrl() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberid", memberid);
		params.addBodyParameter("kind", kind);
		params.addBodyParameter("context", context);
		params.addBodyParameter("remark", remark);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ADDRECOMMEND_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeCreation.this, "网络连接失败");
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				parseFaBiaoResult(result);
			}
		});
	}
	/**
	 * On flag "1" the input is cleared and page 1 is reloaded so the new entry appears in a
	 * rebuilt list; a null parse result shows a separate message.
	 */
	private void parseFaBiaoResult(String result) {
		Gson gson = new Gson();
		homeCreationBean=  gson.fromJson(result, HomeCreationBean.class);
		if(homeCreationBean!=null){
			if("1".equals(homeCreationBean.resultFlag)){
				et_home_creation_context.setText("");
				ToastUtils.showToastInThread(this, "发布创意成功");
				pageNum = 1;
				initData();
			}
			if("0".equals(homeCreationBean.resultFlag)){
				ToastUtils.showToastInThread(this, "发布创意失败");
			}
		}else{
			ToastUtils.showToastInThread(this, "暂无数据");
		}
	}
	
	private void init() {
		ib_home_creation_back = (ImageView) findViewById(R.id.ib_home_creation_back);
		bt_home_creation_publish = (TextView) findViewById(R.id.bt_home_creation_publish);
		et_home_creation_context = (EditText) findViewById(R.id.et_home_creation_context);
		home_creation_listview = (PullToRefreshListView) findViewById(R.id.home_creation_listview);
		ib_home_creation_back.setOnClickListener(this);
		bt_home_creation_publish.setOnClickListener(this);
		// BOTH enables pull down and pull up, handled by the two callbacks below.
		home_creation_listview.setMode(PullToRefreshBase.Mode.BOTH);
		home_creation_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Waits one second off the UI thread, resets the page and starts the request;
				// onRefreshComplete then runs without waiting for the response, because initData
				// only queues the request.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						pageNum = 1;
						initData();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								home_creation_listview.onRefreshComplete();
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
							e.printStackTrace();
						}
						// The increment happens before the request so initData sends the next page
						// number; isLoadMore makes the failure path undo it.
						pageNum++;
						isLoadMore=true;
						initData();	

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("加载更多");	
								home_creation_listview.onRefreshComplete();
							}
						});
					}
				}).start();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_home_creation_back:
			finish();
			break;
		case R.id.bt_home_creation_publish:
			// Publishing requires a stored member id and non-empty text; whitespace-only input is
			// rejected because of the trim.
			if(TextUtils.isEmpty(memberid)){
				ToastUtils.showToastInThread(this, "请先登录");
				break;
			}
			context = et_home_creation_context.getText().toString().trim();
			if(TextUtils.isEmpty(context)){
				ToastUtils.showToastInThread(this, "发表内容不能为空");
				break;
			}
			getUrl();
			break;
		default:
			break;
		}
		
	}
	/**
	 * The row count comes from resultDatalist, and a null list yields zero rows; getItem and
	 * getItemId return fixed placeholders.
	 */
	class HomeCreationAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return resultDatalist == null ? 0 : resultDatalist.size();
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
			Holder holder;
			// A row layout is inflated only when no recycled view exists; its three TextViews are
			// cached in a Holder stored as the view's tag.
			if(convertView==null){
				holder=new Holder();
				convertView = LayoutInflater.from(HomeCreation.this).inflate(R.layout.home_creation_listview, null);
				holder.tv_home_creation_listview_content = (TextView) convertView.findViewById(R.id.tv_home_creation_listview_content);
				holder.tv_home_creation_listview_time = (TextView) convertView.findViewById(R.id.tv_home_creation_listview_time);
				holder.tv_home_creation_listview_nickname = (TextView) convertView.findViewById(R.id.tv_home_creation_listview_nickname);
				convertView.setTag(holder);
			}else{
				 holder = (Holder) convertView.getTag();
			}
			//绑定数据
			holder.tv_home_creation_listview_content.setText(resultDatalist.get(position).context);
			holder.tv_home_creation_listview_time.setText(resultDatalist.get(position).createDate);
			holder.tv_home_creation_listview_nickname.setText(resultDatalist.get(position).nickName);
			return convertView;
		}
		class Holder{
			TextView tv_home_creation_listview_content,tv_home_creation_listview_nickname,tv_home_creation_listview_time;
		}
	}
}
