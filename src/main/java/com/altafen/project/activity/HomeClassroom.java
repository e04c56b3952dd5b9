/*
 * Lists classrooms page by page from a server, with a search box, a region filter and a sort
 * option. Each filter change stores its value in a field, resets currentPage to 1 and calls
 * initData, which POSTs every filter field. parseJson then either replaces the list and adapter or
 * appends rows for load-more. Pull-down and pull-up gestures run initData from a worker thread
 * after a one-second pause. The region popup's choices come from getCode, which runs in parallel
 * with the first list request.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altafen.project.R;
import com.altafen.project.adapter.MyBaseAdapter;
import com.altafen.project.bean.CodeBean;
import com.altafen.project.bean.HomeclassroomBean;
import com.altafen.project.constant.Constant;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class HomeClassroom extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private HomeclassroomBean homeclassroomBean;//json解析获得的集合
	/** 返回  地区  排序   搜索 */					
	private ImageButton ib_home_classroom_back,home_classroom_seek;
	private LinearLayout home_classroom_area,home_classroom_sort;
	private TextView tv_classroom_area,tv_classroom_sort;
	/** 搜索的编辑框*/
	private EditText et_home_classroom_seek;
	private List<String> list;//无用的索引的集合
	private List<HomeclassroomBean.ResultData> fieldList;//教室详情的集合
	int seclectId = 0;//弹窗类型：地区1,排序2
	public MyClassroomAdapter adapter;//教室详情的适配器
	private BitmapUtils bitmapUtils;
	private List<CodeBean.ResultData> codeList;
	private String [] sortItems = {"默认排序","容量","价格"};//排序选项的数组
	private PopupWindow pw;//地区和排序的下拉 
	private String keyword = null;
	private String xianShi = null;
	private SharedPreferences sp;
	/**
	 * Sent as a string in every request, so each page asks for up to 10 rows.
	 */
	private String pageSize = "10";//默认条目为10
	private String seekStr = "";//搜索框的字符串
	/**
	 * 1-based page number sent to the server. It is incremented before a load-more request and
	 * decremented again when that request fails or returns nothing, so the next pull asks for the
	 * same page.
	 */
	private int currentPage =1;//当前页
	public static int paiXu = 0;
	private String order="";//默认为空,容量为1,价格为2
	/**
	 * Empty until a region is picked in the popup; from then on it carries that region's code.
	 */
	private String zoneCode = "";//城市代码
	public  static int pageNum = 1;
	/**
	 * Set only by the pull-up path. It tells the failure and "0" branches to roll currentPage
	 * back, and it is cleared after every outcome.
	 */
	private boolean isLoadMore=false;//上拉加载更多
	private PullToRefreshListView pullToRefreshListView;//教室列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_classroom);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);	
		initViews();
		// getCode and initData run at the same time. Until getCode's response fills codeList,
		// tapping the region selector does nothing.
		getCode();
		//从第一页开始请求数据
		currentPage = 1;
		initData();
		registerLister();
	}
	
	/**
	 * Built during activity construction on the main thread, so notifyDataSetChanged runs on that
	 * thread even though parseJson posts from the append branch.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		};
	};
	private void registerLister() {
		//设置模式 上拉加载 下拉刷新
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				// Pull-down waits one second on a worker thread, then restarts from page 1.
				// Because isLoadMore stays false, parseJson replaces the list instead of
				// appending.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}				
							currentPage=1;
							initData();
				
						// The refresh indicator is cleared once the request has been queued. The
						// response itself is handled later in initData's callback.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// 通知刷新完成
								pullToRefreshListView.onRefreshComplete();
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

						// The page is advanced before sending. For example, with page 2 shown the
						// request asks for 3, and parseJson or onFailure drops it back to 2 if
						// nothing arrives.
						currentPage++;
						isLoadMore = true;
						initData();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("加载更多");
								pullToRefreshListView.onRefreshComplete();
							}
						});						
					}
				}).start();
			}

		});
		//跳转到详情页
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(HomeClassroom.this,
							HomeClassroomDetail.class);

					// Row positions are one ahead of fieldList indexes here: position 1 opens
					// fieldList.get(0).
					intent.putExtra("filedidstr", fieldList.get(position-1).id);// 将按下的列表项的id值传递报详情页面
					System.out.println("id= "+fieldList.get(position-1).id);
					startActivity(intent);
				}
		});

	}
	/** 从网络获取教室列表的json数据 	 */
	private void initData() {		
		// Every call sends the full filter state, so the request reflects all fields at once. For
		// example, after searching "a" with price sort on page 1, it sends indexName=a, order=2,
		// pageSize=10, page=1.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("zoneCode",zoneCode);
		params.addBodyParameter("indexName",seekStr);
		params.addBodyParameter("order",order);
		params.addBodyParameter("pageSize",pageSize);
		params.addBodyParameter("page", currentPage+"");	
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.VENUESLIST_URL, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(HomeClassroom.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						error.printStackTrace();
						// Only a load-more request undoes its page increment; a failed first page
						// or refresh leaves currentPage at 1.
						if(isLoadMore){
							currentPage--;
							isLoadMore=false;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						//解析json数据，填充adapter,
						parseJson(result);
						System.out.println(result);

					}
				});
	}

	/**解析地区代码的json封装成javabean    	 */
	protected void parseCode(String result) {
		// codeList is assigned only when resultFlg is "1". Any other flag, or a null parse, leaves
		// the previous list in place.
		Gson gson=new Gson();
		//将json数据映射成javabean
		CodeBean codeBean= gson.fromJson(result, CodeBean.class);
		if(codeBean!=null){
			if("1".equals(codeBean.resultFlg)){
				//获取映射返回的条目			
				codeList = codeBean.resultData;				
			}
			if("0".equals(codeBean.resultFlg)){
				ToastUtils.showToastInThread(this,"获取区域信息失败");
			}
		}
	}

	
	/** 解析json数据,加载listview的适配器	 */
	public void  parseJson (String result){		
		Gson gson =new Gson();
		homeclassroomBean= gson.fromJson(result, HomeclassroomBean.class);
		if(homeclassroomBean!=null){
			if ("1".equals(homeclassroomBean.resultFlg)) {
				// Appending needs both a later page and an existing list; otherwise the response
				// becomes the whole list with a fresh adapter.
				if(currentPage>1 && fieldList!=null){
					//加载更多
					if(homeclassroomBean.resultData==null){
						ToastUtils.showToastInThread(this,"对不起，没有更多数据了！！！");
						//上拉加载更多，数据没有跟新的话，不需要currentpage++，不然数据就乱了
						currentPage--;
						isLoadMore=false;
						return;
					}else{
						//数据更新
						System.out.println(homeclassroomBean.resultData.size()+"我在这"+fieldList.size());
						fieldList.addAll(homeclassroomBean.resultData);
						handler.sendEmptyMessage(0);
					}
				}else{
					//第一次进来的时候集合还没有初始化，所以需要初始化
					fieldList = homeclassroomBean.resultData;
					System.out.println("adapter为空");
					// 6.适配Listview ，用适配器
					adapter = new MyClassroomAdapter(fieldList);
					// 设置适配器
					pullToRefreshListView.setAdapter(adapter);					
				}
				isLoadMore = false;
			}
			// A "0" flag during load-more only rolls back the page. Otherwise the list is emptied
			// by removing its adapter.
			if("0".equals(homeclassroomBean.resultFlg)){				
				if(isLoadMore){
					ToastUtils.showToastInThread(this,"没有更多数据了");
					//上拉加载更多，数据没有更新，不需要++
					currentPage--;
					isLoadMore=false;
				}else{
					//当搜索的地区没有相关的数据的时候，加载空的适配器
					pullToRefreshListView.setAdapter(null);
					ToastUtils.showToastInThread(this, "暂无数据");
				}
			}
		}
	}
	/**
	 * 初使化页面
	 */
	private void initViews() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_classroom);
		ib_home_classroom_back = (ImageButton) findViewById(R.id.ib_home_classroom_back);
		//地区和排序的布局
		home_classroom_area=(LinearLayout) findViewById(R.id.home_classroom_area);
		home_classroom_sort=(LinearLayout) findViewById(R.id.home_classroom_sort);
		//地区和排序的TextView
		tv_classroom_area = (TextView)findViewById(R.id.tv_classroom_area);
		tv_classroom_sort= (TextView)findViewById(R.id.tv_classroom_sort);
		//放大镜
		home_classroom_seek = (ImageButton)findViewById(R.id.home_classroom_seek);
		//搜索
		et_home_classroom_seek = (EditText)findViewById(R.id.et_home_classroom_seek);
		//添加监听
		ib_home_classroom_back.setOnClickListener(this);
		home_classroom_area.setOnClickListener(this);
		home_classroom_sort.setOnClickListener(this);
		home_classroom_seek.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_home_classroom_back:
			//点返回直接杀死当前界面
			finish();												
			break;
		// A search reads the trimmed text and refetches page 1, keeping the current region and
		// sort.
		case R.id.home_classroom_seek:			
			seekStr=et_home_classroom_seek.getText().toString().trim();
			//每次搜索新的条目的时候把当前页赋值为1（第一页）
			currentPage = 1;
			//请求网络
			initData();
			break;
		case R.id.home_classroom_area://地区				
			seclectId =1;
			seekStr=et_home_classroom_seek.getText().toString().trim();
			// The popup opens only after getCode has filled codeList with at least one region.
			if (codeList != null && codeList.size() > 0) {
				showSelectNumberDialog(seclectId,codeList,tv_classroom_area);
			}
			break;
		case R.id.home_classroom_sort://排序
			seclectId = 2;
			seekStr=et_home_classroom_seek.getText().toString().trim();
			showSelectNumberDialog2(seclectId,sortItems,tv_classroom_sort);
			break;
		default:
			break;
		}

	}

	/**
	 * 3.1创建了popupwindow，在里面设置了Listview
	 * @param seclectId 区分按价格排序和地区排序
	 * @param codeList ListView显示的条目
	 * @param tv  显示的位置
	 * */
	private void showSelectNumberDialog(
			Integer seclectId,
			List<CodeBean.ResultData> codeList,
			TextView tv) {

		//创建listview
		ListView mListView = initListView(codeList);

		//准备下拉列表，参数1位listview，参数2，3为控件的尺寸
		pw = new PopupWindow(mListView, tv.getWidth()+10, ViewGroup.LayoutParams.WRAP_CONTENT);
		//点击弹窗外部消失
		pw.setOutsideTouchable(true);
		//背景颜色
		pw.setBackgroundDrawable(new BitmapDrawable());
		// pw is shared with the sort popup. A tap outside closes it, and onItemClick dismisses
		// whichever one is open. This popup is 10 pixels wider than the label and shifted 10
		// pixels left.
		pw.setFocusable(true);

		//显示在某个控件下方
		//参数1：显示在截图下方的控件，参数2,3 显示的位置x,y坐标
		pw.showAsDropDown(tv, -10, 0);

	}
	/**
	 * 3.1创建了popupwindow，在里面设置了Listview
	 * @param seclectId 区分按价格排序和地区排序
	 * @param numberList ListView显示的条目
	 * @param tv  显示的位置
	 * */
	private void showSelectNumberDialog2(
			Integer seclectId,
			String[] numberList,
			TextView tv
			) {
		//创建listview
		ListView mListView=initListView2(numberList);

		//准备下拉列表，参数1位listview，参数2，3为控件的尺寸
		pw = new PopupWindow(mListView, tv.getWidth()+10, ViewGroup.LayoutParams.WRAP_CONTENT);
		//点击弹窗外部消失
		pw.setOutsideTouchable(true);
		//背景颜色
		pw.setBackgroundDrawable(new BitmapDrawable());
		// Same settings as the region popup, but aligned to the label's left edge with no offset.
		pw.setFocusable(true);	
		//显示在某个控件下方
		//参数1：显示在截图下方的控件，参数2,3 显示的位置x,y坐标
		pw.showAsDropDown(tv, 0, 0);

	}


	/**
	 * 3.1创建了popupwindow中的Listview
	 * @param codeList2 ListView显示的地区条目
	 * @return 地区的Listview
	 * */
	private ListView initListView(
			List<CodeBean.ResultData> codeList2
			) {

		// 1.用View代码来实现控件layout要转型为ListView
		ListView lv = new ListView(this);
		// 2.设置背景
		lv.setBackgroundResource(R.drawable.listview_background);
		// 3.设置分割线为0，则看不见
		lv.setDivider(null);
		// 4.分割线的高度
		lv.setDividerHeight(0);
		// 5.设置条目点击事件
		lv.setOnItemClickListener(this);
		// 6.适配Listview ，用适配器
		MyListAdapter adapter = new MyListAdapter(codeList2);
		// 7.设置适配器
		lv.setAdapter(adapter);

		// Both popup lists send clicks to the activity's onItemClick, which tells them apart by
		// seclectId rather than by the list view.
		return lv;
	}

	/**
	 * 3.1创建了popupwindow中的Listview
	 * @param numberList ListView显示的排序条目
	 * @return 排序的Listview
	 * */
	private ListView initListView2(
			String[] numberList
			) {

		// 1.用View代码来实现控件layout要转型为ListView
		ListView lv = new ListView(this);
		// 2.设置背景
		lv.setBackgroundResource(R.drawable.listview_background);
		// 3.设置分割线为0，则看不见
		lv.setDivider(null);
		// 4.分割线的高度
		lv.setDividerHeight(0);
		// 5.设置条目点击事件
		lv.setOnItemClickListener(this);

		// 6.适配Listview ，用适配器
		MyList2Adapter adapter=new MyList2Adapter();
		// 7.设置适配器
		lv.setAdapter(adapter);

		return lv;
	}


	//经价评定，教室大小
	public class MyList2Adapter extends BaseAdapter {

		/**
		 * Always three rows, one per entry of sortItems.
		 */
		@Override
		public int getCount() {				
			return sortItems.length;
		}

		@Override
		public Object getItem(int position) {
			// onItemClick reads sortItems by position, so item and id lookups are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(convertView==null){
				view=View.inflate(HomeClassroom.this,R.layout.pup_listview_item_detail, null);
			}else{
				view=convertView;
			}
			TextView tv_detail = (TextView) view.findViewById(R.id.tv_listview_item_detail);
			tv_detail.setText(sortItems[position]);
			return view;
		}
	}

	//地区列表
	public class MyListAdapter extends MyBaseAdapter{

		/**
		 * Rows are drawn from the activity's codeList field, which is the same list onClick passes
		 * in.
		 */
		public MyListAdapter(List dataList) {
			super(dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if(convertView==null){
				view=View.inflate(HomeClassroom.this, R.layout.pup_listview_item_detail,null);
			}else{
				view=convertView;
			}
			TextView tv_detail= (TextView) view.findViewById(R.id.tv_listview_item_detail);
			tv_detail.setText(codeList.get(position).name);		
			return view;

		}


	}
	/**
	 * 4.条目选中的监听事件
	 * @param parent
	 * @param view
	 * @param position 选中
	 * @param id 
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//地区筛选			
		if (seclectId == 1) {//地区城市	
			// Position indexes codeList directly. The name goes to the label and the code becomes
			// the zoneCode filter for a fresh page-1 request.
			xianShi = codeList.get(position).name;
			tv_classroom_area.setText(xianShi);
			pw.dismiss();
			zoneCode = codeList.get(position).code;	
			currentPage = 1;
			System.out.println(zoneCode+"------");
			initData();
		}		
		//排序 
		if (seclectId == 2) {
			tv_classroom_sort.setText(sortItems[position]);
			pw.dismiss();
			// The order value sent mirrors the row: 默认排序 (position 0) sends "", 容量 (1) sends "1",
			// 价格 (2) sends "2".
			if(position==0){
				order="";
			}else{
				order=position+"";
			}
			currentPage = 1;
			initData();
		}
	}
	/** 自定义的适配器 ，子类不用写相同的逻辑了	 */
	public class MyClassroomAdapter extends MyBaseAdapter {		
		/**
		 * Rows read the activity's fieldList field by position rather than a per-adapter copy, so
		 * appended pages show after notifyDataSetChanged.
		 */
		public MyClassroomAdapter(
				List fieldList2) {
			super(fieldList2);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(HomeClassroom.this, R.layout.home_classroom_item, null);
				vh.iv_classroom_logo = (ImageView)convertView.findViewById(R.id.iv_classroom_logo);
				vh.tv_classroom_name = (TextView)convertView.findViewById(R.id.tv_classroom_name);
				vh.personCost_tv = (TextView)convertView.findViewById(R.id.personCost_tv);	
	
				vh.tv_classroom_price = (TextView)convertView.findViewById(R.id.tv_classroom_price);
				vh.begin_time_tv = (TextView)convertView.findViewById(R.id.begin_time_tv);	
				vh.end_time_tv = (TextView)convertView.findViewById(R.id.end_time_tv);			
				vh.position_tv=(TextView)convertView.findViewById(R.id.position_tv);
				vh.btn_classroom_yuyue=(TextView)convertView.findViewById(R.id.btn_classroom_yuyue);			
				convertView.setTag(vh);	
                
			}else{
				// A recycled row reuses its holder, and every view below is rebound for the new
				// position.
				vh=(ViewHolder) convertView.getTag();
			}
			//从专业的逻辑复用，避免异步加载错位，数据乱掉了	
			bitmapUtils.display(vh.iv_classroom_logo, fieldList.get(position).logoPath);
			vh.tv_classroom_name.setText((fieldList.get(position)).shopName);	
			
			vh.personCost_tv.setText(fieldList.get(position).personCost);				
			vh.tv_classroom_price.setText(fieldList.get(position).marketPrice);
			vh.begin_time_tv.setText(fieldList.get(position).hoursStart);
			vh.end_time_tv.setText(fieldList.get(position).hoursEnd);			
			vh.position_tv.setText(fieldList.get(position).position);
			
			return convertView;

		}	
	};
/**
 * 定义自己的hander减少findviewById的次数，减少资源的消耗	 */
	public class ViewHolder {
		public ImageView iv_classroom_logo,tv_classroom_location;
		public TextView tv_classroom_name,tv_classroom_shijian,
		personCost_tv,tv_classroom_price,begin_time_tv,end_time_tv,
		position_tv,btn_classroom_yuyue;
	}

	//获取城市代码
	private void getCode() {
		// Looks up the region codes for Constant.LOCAL_CITY. Its result feeds codeList through
		// parseCode and is needed before the region popup can open.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("zoneName",Constant. LOCAL_CITY);
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.GET_ZONECODE_BYNAME_URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(HomeClassroom.this, "网络连接失败");
				error.printStackTrace();
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String result = info.result;
			
				parseCode(result);
			}
		});
	}
}
