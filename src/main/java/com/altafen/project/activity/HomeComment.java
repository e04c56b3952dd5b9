/*
 * Shows a paged list of kind "3" posts from Url.GETRECOMMEND_URL and lets a logged-in member
 * publish a new one to Url.ADDRECOMMEND_URL. pageNum and isLoadMore are shared by the pull
 * handlers, initData and parseJson. Pulling down resets pageNum to 1; pulling up increments it and
 * sets isLoadMore. parseJson then either replaces resultDatalist and the adapter or appends to the
 * list, and it rolls pageNum back when a page fails or comes back empty. After a successful
 * publish the input is cleared and page 1 is reloaded. HomeCreationAdapter reads resultDatalist
 * directly.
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
import android.widget.ImageButton;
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

public class HomeComment extends Activity implements View.OnClickListener {
	/** 返回到上级 */
	private ImageButton ib_home_creation_back;
	/** 发布按钮 */
	private TextView bt_home_creation_publish;
	/** 用户输入的文本 */
	private EditText et_home_creation_context;
	private PullToRefreshListView home_creation_listview;
	private HomeCreationAdapter homeCreationAdapter;
	private HomeCreationBean homeCreationBean;
	private List<HomeCreationBean.ResultData> resultDatalist;
	/**
	 * Sent with every publish, and never changed in this class.
	 */
	private String remark="";
	/**
	 * A 1-based page number, sent as the "page" parameter.
	 */
	public int pageNum = 1;
	/**
	 * True from a pull-up until its response is handled. It decides whether a failure rolls
	 * pageNum back and whether flag "0" means the end of the list or an empty list.
	 */
	private boolean isLoadMore = false;
	/**
	 * The category used both for listing and for publishing.
	 */
	private String kind="3";
	private String pageSize ="10";
	/**
	 * Read once in onCreate. If it is empty, the publish click is refused.
	 */
	private String memberid;
	/**
	 * The trimmed input, set in onClick just before getUrl sends it.
	 */
	private String context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_comment);
		memberid = SharedPreferencesUtil.read(HomeComment.this, "id");
		init();
		// Makes sure the first request asks for page 1.
		pageNum =1 ;
		initData();
		regListener();
	}

	private void initData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", pageNum+"");
		params.addBodyParameter("pageSize", pageSize);
		params.addBodyParameter("kind", kind);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GETRECOMMEND_URL, params,
		new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeComment.this, "网络连接失败");
				error.printStackTrace();
				// Undoes the increment made by the pull-up. For example, if page 2 fails, pageNum
				// goes back to 1, so the next pull-up asks for page 2 again.
				if (isLoadMore) {
					pageNum--;
					isLoadMore = false;
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("吐槽"+result);
				parseJson(result);
			}
		});

	}

	private void parseJson(String result) {
		Gson gson = new Gson();
		homeCreationBean = gson.fromJson(result, HomeCreationBean.class);
		if (homeCreationBean!=null) {
			if ("1".equals(homeCreationBean.resultFlag)) {
				// Appends only when a later page arrives and a list already exists. For example,
				// pulling up from page 1 to page 2 grows 10 rows to 20. Otherwise the list is
				// replaced.
				if (pageNum > 1 && resultDatalist != null) {
					// A later page with flag "1" but no data counts as the end of the list, so the
					// page number is rolled back.
					if (homeCreationBean.resultData == null) {
						ToastUtils.showToastInThread(HomeComment.this, "对不起，没有更多数据了！！！");
						pageNum--;
						isLoadMore = false;
						return;
					}
					System.out.println(homeCreationBean.resultData.size()+"我在这"+resultDatalist.size());
					resultDatalist.addAll(homeCreationBean.resultData);
					if (homeCreationAdapter != null) {
						homeCreationAdapter.notifyDataSetChanged();
					}
				}else{
					//下拉刷新逻辑
					resultDatalist = homeCreationBean.resultData;
						// A new adapter with the replaced list makes the view start again from the
						// top. A null list simply gives a count of 0.
						homeCreationAdapter = new HomeCreationAdapter();
						home_creation_listview.setAdapter(homeCreationAdapter);
				}
				// Clears the flag after any successful page, so that a later failure does not roll
				// the page back.
				isLoadMore = false;
			}

			// During a load-more, "0" means no more pages. Otherwise the list is emptied and a
			// no-data toast is shown.
			if ("0".equals(homeCreationBean.resultFlag)) {
				if (isLoadMore) {
					ToastUtils.showToastInThread(HomeComment.this, "没有更多数据了");
					pageNum--;
					isLoadMore = false;
				} else {
					home_creation_listview.setAdapter(null);
					ToastUtils.showToastInThread(HomeComment.this, "暂无数据");
				}
			}
		}
	}
	
	/**
	 * Posts memberid, kind, context and remark, and passes the reply to parseFaBiaoResult.
	 */
	private void getUrl() {
		HttpUtils httpUtils= new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("memberid", memberid);
		params.addBodyParameter("kind", kind);
		params.addBodyParameter("context", context);
		params.addBodyParameter("remark", remark);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.ADDRECOMMEND_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeComment.this, "网络连接失败");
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
	 * Parses the publish reply into the same bean type, overwriting homeCreationBean; only
	 * resultFlag is read.
	 */
	private void parseFaBiaoResult(String result) {
		Gson gson = new Gson();
		homeCreationBean = gson.fromJson(result, HomeCreationBean.class);
		if (homeCreationBean!=null) {
			if ("1".equals(homeCreationBean.resultFlag)) {
				et_home_creation_context.setText("");
				ToastUtils.showToastInThread(HomeComment.this, "吐槽成功");
				// Reloads from page 1 so the list is rebuilt and includes the new post.
				pageNum = 1;
				initData();
			}
			if ("0".equals(homeCreationBean.resultFlag)) {
				ToastUtils.showToastInThread(HomeComment.this, "吐槽失败");
			}
		} else {
			ToastUtils.showToastInThread(HomeComment.this, "返回数据有误");
		}
	}
	
	/**
	 * Unlike initData, this sends "currentPage", "pagesize" and kind "1", and it replaces the list
	 * and adapter whatever resultFlag says.
	 */
	private void getRecommendList(int currentPage){
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentPage",currentPage+"");
		params.addBodyParameter("pagesize","10");
		params.addBodyParameter("kind","1");
		
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GETRECOMMEND_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeComment.this,
				"查询失败");
				error.printStackTrace();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println("创意"+result);
				Gson gson = new Gson();
				homeCreationBean = gson.fromJson(result, HomeCreationBean.class);
				resultDatalist = homeCreationBean.resultData;
				homeCreationAdapter = new HomeCreationAdapter();
				home_creation_listview.setAdapter(homeCreationAdapter);
			}
			
		});
	}

	private void regListener() {
	}

	private void init() {
		ib_home_creation_back = (ImageButton) findViewById(R.id.ib_home_creation_back);
		bt_home_creation_publish = (TextView) findViewById(R.id.bt_home_creation_publish);
		et_home_creation_context = (EditText) findViewById(R.id.et_home_creation_context);
		home_creation_listview = (PullToRefreshListView) findViewById(R.id.home_creation_listview);
		
		ib_home_creation_back.setOnClickListener(this);
		bt_home_creation_publish.setOnClickListener(this);
		
		// BOTH turns on pull-down refresh and pull-up loading.
		home_creation_listview.setMode(PullToRefreshBase.Mode.BOTH);
		home_creation_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						//下拉刷新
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
						//上拉加载更多
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// The page is incremented before the request, and parseJson or
								// onFailure roll it back if the page is empty or the request
								// fails.
								pageNum++;
								isLoadMore =true;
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
			// Publishing needs a stored member id. The text is then trimmed, so input of only
			// spaces counts as empty and is refused.
			if (TextUtils.isEmpty(memberid)) {
				ToastUtils.showToastInThread(HomeComment.this, "请先登录");
				break;
			}
			context = et_home_creation_context.getText().toString().trim();
			if (TextUtils.isEmpty(context)) {
				ToastUtils.showToastInThread(HomeComment.this, "发表内容不能为空");
				break;
			}
			getUrl();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds rows by position straight from resultDatalist. getItem and getItemId return fixed
	 * values.
	 */
	class HomeCreationAdapter extends BaseAdapter {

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
			// Inflates a row only when no recycled view is given. Otherwise it reuses the Holder
			// kept in the tag, so findViewById runs once per row view.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(HomeComment.this).inflate(R.layout.home_creation_listview, null);
				holder.tv_home_creation_listview_content = (TextView) convertView.findViewById(R.id.tv_home_creation_listview_content);
				holder.tv_home_creation_listview_time = (TextView) convertView.findViewById(R.id.tv_home_creation_listview_time);
				holder.tv_home_creation_listview_nickname = (TextView) convertView.findViewById(R.id.tv_home_creation_listview_nickname);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv_home_creation_listview_content.setText(resultDatalist.get(position).context);
			holder.tv_home_creation_listview_time.setText(resultDatalist.get(position).createDate);
			holder.tv_home_creation_listview_nickname.setText(resultDatalist.get(position).nickName);
			return convertView;
		}

		/**
		 * Caches the three text views of one row.
		 */
		class Holder {
			TextView tv_home_creation_listview_content;
			TextView tv_home_creation_listview_time;
			TextView tv_home_creation_listview_nickname;
		}
	}
}
