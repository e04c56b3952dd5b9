/*
 * Runs a keyword search screen. The search button reads the trimmed text, resets paging and posts
 * indexName, page and pageSize to the home search URL, and the response JSON goes to
 * parseSearchJson. Parsing merges four typed lists from the response into one searchList of
 * SearchResultBean, tagging each item with a type code. A fresh search replaces searchList, while
 * a pull-up bumps page, sets isLoadMore and appends the next page. The fields page, isLoadMore,
 * searchList and searchAdapter carry this state between the click handler, the refresh listener,
 * the network callback and the adapter, and tapping a row opens a detail screen chosen by its type
 * code.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.HomeSearchBean;
import com.altafen.project.bean.HomeSearchBean.ActiveList;
import com.altafen.project.bean.HomeSearchBean.GoodsList;
import com.altafen.project.bean.HomeSearchBean.SearchData;
import com.altafen.project.bean.HomeSearchBean.ShopList;
import com.altafen.project.bean.HomeSearchBean.TeacherList;
import com.altafen.project.bean.SearchResultBean;
import com.altafen.project.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import com.altafen.project.constant.Url;

//首页搜索
public class HomeSearch extends Activity implements OnClickListener {
	/**
	 * These annotated view fields stay null until ViewUtils.inject(this) runs in initView.
	 */
	@ViewInject(R.id.home_layout_search_back)
	private ImageButton home_layout_search_back;
	@ViewInject(R.id.home_layout_search_seekcontent)
	private EditText home_layout_search_seekcontent;
	@ViewInject(R.id.home_layout_search_seek)
	private ImageButton home_layout_search_seek;

	// 搜索结果返回的bean实体以及集合
	private List<SearchResultBean> searchList;
	// 根据参数得到的4个实体中的集合
	private List<TeacherList> teacherListData;
	/**
	 * Raw lists from the latest response; each parse overwrites them, and only searchList keeps
	 * items across pages.
	 */
	private List<ActiveList> activeListData;
	private List<ShopList> shopListData;
	private List<GoodsList> goodsList;
	@ViewInject(R.id.home_search_lv)
	private PullToRefreshListView home_search_lv;
	// 获取用户输入的搜索内容
	private String seekContent;

	/**
	 * Created on the first fresh search that yields items; it reads the searchList field on each
	 * call, so later parses only need to notify it.
	 */
	private SerchAdapter searchAdapter;

	/**
	 * page is 1-based: a new search sets it to 1, each pull-up adds 1, and a failed load-more
	 * takes it back, e.g. page 1 shown, pull-up sends 2, failure returns it to 1.
	 */
	private int page = 1;
	/**
	 * Sent with every request as the string "20".
	 */
	private int pageSize = 20;
	// 是否是加载更多
	private boolean isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_layout_home_search);
		initView();
	}

	private void initView() {
		// Runs before the listener setup below because it fills the view fields those calls use.
		ViewUtils.inject(this);

		home_layout_search_back.setOnClickListener(this);
		home_layout_search_seek.setOnClickListener(this);
		// 刷新的模式
		home_search_lv.setMode(Mode.BOTH);
		// Both directions are enabled: pull-down only ends the refresh animation without asking
		// for data, while pull-up requests the next page.
		home_search_lv
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// onRefreshComplete touches views, so it is posted back to the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										home_search_lv.onRefreshComplete();
									}
								});
							}
						}).start();
					}

					// 加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// Waits one second on the worker thread before requesting the
									// next page.
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// page每次+1.表示在上一个的基础上加1
								page++;
								// Set before goToSearch so the parse appends instead of replacing,
								// and so onFailure knows to roll page back.
								isLoadMore = true;
								// goToSearch only queues the asynchronous request, so the refresh
								// completion below runs without waiting for the response.
								goToSearch();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										System.out.println("加载更多");
										home_search_lv.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});

		home_search_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position是从1开始的。
				String type = searchList.get(position - 1).type;
				// These type codes match those set in parseSearchJson: 1 activity, 2 shop, 3
				// teacher, 4 goods; any other value opens nothing.
				if (TextUtils.equals("1", type)) {
					Intent intent = new Intent(HomeSearch.this,
							ActivityMoreListviewDetail.class);
					// Each detail screen receives the id under its own extra key.
					intent.putExtra("active_id", searchList.get(position - 1).id);
					startActivity(intent);
				} else if (TextUtils.equals("2", type)) {
					Intent intent = new Intent(HomeSearch.this,
							HomeClassroomDetail.class);
					intent.putExtra("filedidstr", searchList.get(position - 1).id);
					startActivity(intent);
				} else if (TextUtils.equals("3", type)) {
					Intent intent = new Intent(HomeSearch.this,
							HomeTeacherListviewDetail.class);
					intent.putExtra("teacher_id", searchList.get(position - 1).id);
					startActivity(intent);
				} else if (TextUtils.equals("4", type)) {
					// 商品的信息
					Intent intent = new Intent(HomeSearch.this,
							CourseMoreDetail.class);
					intent.putExtra("course_id", searchList.get(position - 1).id);
					intent.putExtra("course_name", searchList.get(position - 1).name);
					// Only goods items get a marketPrice in parseSearchJson.
					intent.putExtra("course_price", searchList.get(position - 1).marketPrice);// 市场价
					startActivity(intent);
				}

			}
		});
	}

	// 从服务器获取数据
	// 1.得到输入的内容
	// 2.使用这个内容{"indexName":"xiacheng"}
	// 3.发送请求，得到返回的json
	// 4.解析json，显示数据
	private void goToSearch() {

		// A new HttpUtils per request; the three body fields are strings, e.g. page 2 is sent as
		// "2".
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("indexName", seekContent);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pageSize", pageSize + "");
		httpUtils.send(
				HttpMethod.POST, Url.HOME_SEARCH_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(HomeSearch.this, "网络连接失败 ",
								Toast.LENGTH_SHORT).show();
						error.printStackTrace();
						// Only a load-more undoes its page increment, so the next pull-up asks for
						// the same page again; a failed fresh search leaves page at 1.
						if (isLoadMore) {
							page--;
							isLoadMore = false;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println("首页搜索" + result);
						parseSearchJson(result);
					}
				});
	}

	// 解析得到的返回json，把搜索到的内容用listview展示
	private void parseSearchJson(String result) {
		Gson gson = new Gson();
		// 搜索返回的bean结果
		HomeSearchBean homeSearchBean = gson.fromJson(result,
				HomeSearchBean.class);
		if (homeSearchBean != null) {
			// resultFlg "1" carries results and "0" none; the two are tested separately below, so
			// any other value changes nothing on screen.
			if ("1".equals(homeSearchBean.resultFlg)) {
				// 判断是否是加载更多
				if (isLoadMore) {
					// Next-page items are gathered here and appended only if a fresh search
					// already built searchList.
					List<SearchResultBean> searchListMore = new ArrayList<SearchResultBean>();

					SearchData resultData = homeSearchBean.resultData;
					
					if (resultData != null) {
						teacherListData = resultData.teacherList;
						activeListData = resultData.activeList;
						shopListData = resultData.shopList;
						goodsList = resultData.goodsList;

						// Items are added in the order teachers, activities, shops, goods, which
						// is the order they appear in the list.
						if (teacherListData != null && teacherListData.size() > 0) {
							for (HomeSearchBean.TeacherList teacher : teacherListData) {
								if (teacher != null) {
									SearchResultBean searchResultBean = new SearchResultBean();
									searchResultBean.id = teacher.id;
									searchResultBean.name = teacher.realName;
									searchResultBean.type = "3";
									searchListMore.add(searchResultBean);
								}
							}
						}

						if (activeListData != null && activeListData.size() > 0) {
							for (HomeSearchBean.ActiveList active : activeListData) {
								if (active != null) {
									SearchResultBean searchResultBean = new SearchResultBean();
									searchResultBean.id = active.id;
									searchResultBean.name = active.activeContext;
									searchResultBean.type = "1";
									searchListMore.add(searchResultBean);
								}
							}
						}

						if (shopListData != null && shopListData.size() > 0) {
							for (HomeSearchBean.ShopList field : shopListData) {
								if (field != null) {
									SearchResultBean searchResultBean = new SearchResultBean();
									searchResultBean.id = field.id;
									searchResultBean.name = field.shopName;
									searchResultBean.type = "2";
									searchListMore.add(searchResultBean);
								}
							}
						}
						
						if (goodsList != null && goodsList.size() > 0) {
							for (HomeSearchBean.GoodsList goodsdata : goodsList) {
								SearchResultBean searchResultBean = new SearchResultBean();
								if (goodsdata != null) {
									searchResultBean.id = goodsdata.id;
									searchResultBean.name = goodsdata.goodsName;
									searchResultBean.marketPrice = goodsdata.marketPrice;
									searchResultBean.type = "4";
									searchListMore.add(searchResultBean);
								}
							}
						}

						// isLoadMore is also cleared in the "0" branch, on a failure and by a new
						// search. If resultData is null it stays true until one of those.
						if (searchList != null) {
							// Earlier pages stay in place, e.g. 20 shown rows plus 5 new ones
							// gives 25 rows.
							searchList.addAll(searchListMore);
							// 刷新界面
							searchAdapter.notifyDataSetChanged();
							// 刷新之后isLoadMore初始化
							isLoadMore = false;
						}
					} 

				} else {
					System.out.println("不是加载更多");
					// A fresh search swaps in a new list object; because the adapter reads the
					// field, a notify is enough to show it.
					searchList = new ArrayList<SearchResultBean>();

					SearchData resultData = homeSearchBean.resultData;

					if (resultData != null) {
						// 教师的集合
						teacherListData = resultData.teacherList;
						activeListData = resultData.activeList;
						shopListData = resultData.shopList;
						goodsList = resultData.goodsList;

						// Same mapping as the load-more branch, but items go straight into the new
						// searchList.
						if (teacherListData != null && teacherListData.size() > 0) {
							System.out.println("教师的集合数" + teacherListData.size());
							for (HomeSearchBean.TeacherList teacher : teacherListData) {
								SearchResultBean searchResultBean = new SearchResultBean();
								if (teacher != null) {
									searchResultBean.id = teacher.id;
									searchResultBean.name = teacher.realName;
									searchResultBean.type = "3";
									searchList.add(searchResultBean);
								}
							}
						}

						if (activeListData != null && activeListData.size() > 0) {
							for (HomeSearchBean.ActiveList active : activeListData) {
								SearchResultBean searchResultBean = new SearchResultBean();
								searchResultBean.id = active.id;
								searchResultBean.name = active.activeContext;
								searchResultBean.type = "1";
								searchList.add(searchResultBean);
							}
						}

						if (shopListData != null && shopListData.size() > 0) {
							for (HomeSearchBean.ShopList field : shopListData) {
								SearchResultBean searchResultBean = new SearchResultBean();
								searchResultBean.id = field.id;
								searchResultBean.name = field.shopName;
								searchResultBean.type = "2";
								searchList.add(searchResultBean);
							}
						}
						
						if (goodsList != null && goodsList.size() > 0) {
							for (HomeSearchBean.GoodsList goodsdata : goodsList) {
								SearchResultBean searchResultBean = new SearchResultBean();
								searchResultBean.id = goodsdata.id;
								searchResultBean.name = goodsdata.goodsName;
								searchResultBean.marketPrice = goodsdata.marketPrice;
								searchResultBean.type = "4";
								searchList.add(searchResultBean);
							}
						}

						// 检索到信息显示在界面上
						if (searchList != null && searchList.size() > 0) {
							// The adapter is attached once; later fresh searches only notify it.
							if (searchAdapter == null) {
								System.out.println("展示数据");
								searchAdapter = new SerchAdapter();
								home_search_lv.setAdapter(searchAdapter);
							} else {
								// 列表中已经有数据了，如果重新搜索，重新刷新页面
								searchAdapter.notifyDataSetChanged();
							}
						} else {
							if (searchAdapter != null) {
								// 清除里面的数据
								searchList.clear();
								searchAdapter.notifyDataSetChanged();
							}

							// Reached when none of the four lists produced an item.
							ToastUtils.showToastInThread(this, "返回的json有误");
						}
					}
				}

			}

			// Checked after the "1" block instead of as an else; a flag cannot match both values,
			// so the effect is the same.
			if ("0".equals(homeSearchBean.resultFlg)) {
				if (isLoadMore) {
					// The requested page was empty; page keeps its incremented value and
					// isLoadMore is cleared so the next parse replaces.
					Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
					isLoadMore = false;
				} else {
					Toast.makeText(this, "没有检索到数据", Toast.LENGTH_SHORT).show();
					// Clears the previous keyword's rows so an empty result leaves the list blank.
					if (searchAdapter != null) {
						// 清除里面的数据
						searchList.clear();
						searchAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Shows only each result's name; the click handler reads searchList directly instead of going
	 * through getItem.
	 */
	class SerchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter is only created after searchList has been assigned, so the field is set
			// when this is called.
			return searchList.size();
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
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.serachdetail, null);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.search_tv);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 搜索名称
			holder.nameTextView.setText(searchList.get(position).name);
			return convertView;
		}
	}

	/**
	 * Caches the row's TextView so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView nameTextView;
	}

	@Override
	public void onClick(View v) {
		// The back button closes the screen; the search button starts a new search.
		switch (v.getId()) {
		case R.id.home_layout_search_back:
			finish();
			break;

		case R.id.home_layout_search_seek:
			// 首页搜索按钮
			// 1.首先获取到输入框中的值
			seekContent = home_layout_search_seekcontent.getText().toString()
					.trim();
			// A new keyword starts over at page 1 and replaces the list rather than appending to
			// it.
			page = 1;
			isLoadMore = false;
			// 2.开启搜索请求
			goToSearch();
			break;

		default:
			break;
		}
	}
}
