/*
 * Lets the user drill through a three-level course category tree and hands the chosen third-level
 * category back to the calling screen. All three levels come from the same POST endpoint, keyed by
 * the shared parentId field. The first request sends "0", a tap on a first-level row sends that
 * row's id, and a tap on a second-level row sends its id. Each response is parsed with Gson, and a
 * "1" flag replaces that level's list and binds a fresh adapter. A tap in the third-level grid
 * puts that category's id and text on a result intent with code 5555 and closes the screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altafen.project.R;
import com.altafen.project.bean.CourseKindsBean;
import com.altafen.project.util.ToastUtils;

import java.util.List;
import com.altafen.project.constant.Url;

public class CourseCategoryActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.first_lv)
	private ListView first_lv;
	@ViewInject(R.id.second_lv)
	private ListView second_lv;
	@ViewInject(R.id.third_gv)
	private GridView third_gv;
	/**
	 * Shared by all three request methods, which read it when the request is built, so it must be
	 * assigned before initData2 or initData3 is called. It starts at "0" for the top-level
	 * request.
	 */
	private String parentId="0";
	/**
	 * Each level list is replaced wholesale by the parsed resultData, and the adapters read these
	 * fields directly, so a list and its adapter are swapped together in the parse methods.
	 */
	private List<CourseKindsBean.ResultData> firstList;
	private List<CourseKindsBean.ResultData> secondList;
	private List<CourseKindsBean.ResultData> thirdList;
	private FirstAdapter firstAdapter;
	private SecondAdapter secondAdapter;
	@ViewInject(R.id.ib_address_back)
	private ImageView back_iv;
	private ThirdAdapter thirdAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_category);
		initView();
		// initView runs first because ViewUtils.inject fills the annotated view fields that the
		// parse callbacks later bind adapters to.
		initData1();
	}
	private void initView() {
		ViewUtils.inject(this);
		back_iv.setOnClickListener(this);
		first_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new top-level choice makes both lower levels stale. The second level is
				// re-requested, and the current second and third rows are emptied so old children
				// don't stay visible until the response arrives.
				parentId = firstList.get(position).id;
				initData2();
				// The null checks cover the first tap, before any second- or third-level response
				// has created the list and its adapter.
				if(secondAdapter != null && secondList!=null){
					secondList.clear();
					System.out.println("222222");
					secondAdapter.notifyDataSetChanged();
				} 
				if (thirdAdapter != null && thirdList!=null) {
					thirdList.clear();
					thirdAdapter.notifyDataSetChanged();
				}
			}
		});
		second_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the third level is re-requested here, and the grid keeps its old rows until
				// the new response replaces them.
				parentId = secondList.get(position).id;
				initData3();
			}
		});
		third_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The target activity is not started. The intent only carries the two extras back
				// through setResult, so the caller reads "course_third_id" and "course_third_name"
				// under result code 5555.
				Intent intent = new Intent(CourseCategoryActivity.this,CourseMore.class);
				intent.putExtra("course_third_id", thirdList.get(position).id);
				intent.putExtra("course_third_name", thirdList.get(position).text);
				setResult(5555, intent);
				finish();
			}
		});

	}

	/**
	 * initData1, initData2 and initData3 differ only in which parseJson method handles the
	 * response. Each failure shows a network-error toast and prints the stack trace.
	 */
	private void initData1() {
	    RequestParams params = new RequestParams();
		params.addBodyParameter("parentId", parentId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHE_COURSE_KINDS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson1(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseCategoryActivity.this, "网络连接失败");
						error.printStackTrace();
					}
				});
	}
	
	private void initData2() {
	    RequestParams params = new RequestParams();
		params.addBodyParameter("parentId", parentId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHE_COURSE_KINDS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson2(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseCategoryActivity.this, "网络连接失败");
						error.printStackTrace();
					}
				});
	}
	
	private void initData3() {
	    RequestParams params = new RequestParams();
		params.addBodyParameter("parentId", parentId);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url.TEACHE_COURSE_KINDS_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseJson3(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToastInThread(CourseCategoryActivity.this, "网络连接失败");
						error.printStackTrace();
					}
				});
	}
	
	
	/**
	 * A "1" flag binds the first-level list and a "0" flag shows a failure toast. Any other flag
	 * value leaves the screen unchanged.
	 */
	protected void parseJson1(String result) {
		Gson gson = new Gson();
		CourseKindsBean ckBean = gson.fromJson(result, CourseKindsBean.class);
		if (ckBean!=null) {
			if(ckBean.resultFlg.equals("1")){
				firstList = ckBean.resultData;
				firstAdapter = new FirstAdapter();
				first_lv.setAdapter(firstAdapter);
				first_lv.setSelection(0);
			}
			if ("0".equals(ckBean.resultFlg)) {
				ToastUtils.showToastInThread(CourseCategoryActivity.this, "请求一级列表失败");
			}
		}
	}
	
	protected void parseJson2(String result) {
		Gson gson = new Gson();
		CourseKindsBean ckBean = gson.fromJson(result, CourseKindsBean.class);
		if (ckBean!=null) {
			if(ckBean.resultFlg.equals("1")){
				secondList = ckBean.resultData;
				secondAdapter = new SecondAdapter();
				second_lv.setAdapter(secondAdapter);
				second_lv.setSelection(0);
			}
			// On a "0" flag the previous second-level rows are also cleared, so the list no longer
			// shows children of the old parent.
			if ("0".equals(ckBean.resultFlg)) {
				ToastUtils.showToastInThread(CourseCategoryActivity.this, "请求二级列表失败");
				if(secondList!=null){
					secondList.clear();
					secondAdapter.notifyDataSetChanged();
				}
				
			}
		}
	}
	
	protected void parseJson3(String result) {
		Gson gson = new Gson();
		CourseKindsBean ckBean = gson.fromJson(result, CourseKindsBean.class);
		if (ckBean!=null) {
			if(ckBean.resultFlg.equals("1")){
				thirdList = ckBean.resultData;
				thirdAdapter = new ThirdAdapter();
				third_gv.setAdapter(thirdAdapter);
				third_gv.setSelection(0);
			}
			if ("0".equals(ckBean.resultFlg)) {
				ToastUtils.showToastInThread(CourseCategoryActivity.this, "请求三级列表失败");
				if(thirdList!=null){
					thirdList.clear();
					thirdAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * The three adapters are identical except for the list they read. getItem and getItemId return
	 * placeholders, so the click handlers index the level lists by position directly.
	 */
	class FirstAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return firstList.size();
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
			// Holder pattern: simple_item is inflated only when no recycled view is offered, and
			// its TextView is cached in the tag so reused rows skip findViewById.
			ViewHolder holder = null;
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(CourseCategoryActivity.this,R.layout.simple_item, null);
				holder.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_tv.setText(firstList.get(position).text);
			return convertView;
		}
		
	}
	
	class SecondAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return secondList.size();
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
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(CourseCategoryActivity.this,R.layout.simple_item, null);
				holder.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_tv.setText(secondList.get(position).text);
			return convertView;
		}
		
	}
	
	
	class ThirdAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return thirdList.size();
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
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(CourseCategoryActivity.this,R.layout.simple_item, null);
				holder.text_tv = (TextView) convertView.findViewById(R.id.text_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_tv.setText(thirdList.get(position).text);
			return convertView;
		}
		
	}
	
	/**
	 * One holder type serves all three adapters because every row uses the same simple_item
	 * layout.
	 */
	class ViewHolder{
		public TextView text_tv;
	}
	
	/**
	 * Only the back icon is registered with this listener, and it closes the screen without
	 * setting a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_address_back:
			finish();
			break;
		}
	}
}
