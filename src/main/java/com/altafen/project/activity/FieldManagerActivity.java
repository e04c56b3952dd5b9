/*
 * Loads the logged-in member's field list with a paged POST request and shows it in a
 * pull-to-refresh list. Each row's toggle label sends a status change for that row's shopId, and a
 * successful change reloads the whole list. memberId is read from shared preferences before
 * initData, so the first request already carries it. fieldList is shared by the network callbacks,
 * the adapter and xiaJia. The isClick flag decides whether a reload refreshes the existing adapter
 * or creates the first one.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.altafen.project.bean.FieldBean;
import com.altafen.project.bean.FieldXiaJiaBean;
import com.altafen.project.util.SharedPreferencesUtil;
import com.altafen.project.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import com.altafen.project.constant.Url;

/**
 *介绍：场地管理页面
 */
public class FieldManagerActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.field_manager_lv)
	private PullToRefreshListView field_manager_lv;
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.ib_address_back)
	private ImageView ib_address_back;
	/**
	 * Replaced wholesale by each successful list response; the adapter reads it directly, so rows
	 * show the last parsed page.
	 */
	private List<FieldBean.ResultData> fieldList;
	private FieldAdapter adapter;
	@ViewInject(R.id.release_btn)
	private Button release_btn;
	
	private String memberId="";
	private String status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_manager);
		// Logos that fail to load fall back to drawable zanwu1.
		bitmapUtils=new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu1);
		// Views must be injected before initData, because the response handler sets the adapter on
		// field_manager_lv.
		initView();
		memberId=SharedPreferencesUtil.read(this, "id");
		initData();
	}
		
	/**
	 * page and pageSize are sent as strings; nothing here changes page, so every request asks for
	 * the first 10 rows.
	 */
	private int page=1;
	private int pageSize=10;
	private HashMap<Integer, String> hm=new HashMap<Integer, String>();
	private void initData() {
		HttpUtils hu=new HttpUtils();
		RequestParams params=new RequestParams();
		
		System.out.println(memberId+"id");
		
		params.addBodyParameter("memberId",memberId);
		params.addBodyParameter("pagesize", pageSize+"");
		params.addBodyParameter("page", page+"");
		hu.send(HttpRequest.HttpMethod.POST, Url.FIELD_MANAGER_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJason(responseInfo.result);
				System.out.println("json"+responseInfo.result);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(FieldManagerActivity.this, "网络连接异常请检查网络");
			}
		});
	}

	protected void parseJason(String result) {
		Gson g=new Gson();
		FieldBean fb=g.fromJson(result, FieldBean.class);
		// resultFlg "0" shows an error toast and "1" replaces the list; any other value changes
		// nothing.
		if("0".equals(fb.resultFlg)){  
			ToastUtils.showToastInThread(this, "获取场地列表失败");
		}else if("1".equals(fb.resultFlg)){
			fieldList=fb.resultData;
			// isClick stays false until a status change succeeds, so the first response creates
			// and attaches the adapter and later reloads only notify it.
			if(isClick){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new FieldAdapter();
				field_manager_lv.setAdapter(adapter);
			}
			
		}
	}

	private void initView() {
		ViewUtils.inject(this);
		ib_address_back.setOnClickListener(this);
		release_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_address_back:
			finish();
			break;
		case R.id.release_btn:
			Intent intent = new Intent(this, FieldReleaseActivity.class);
			startActivity(intent);
			// The list activity closes after opening the release screen, so going back does not
			// return to it.
			finish();
			break;
		default:
			break;
		}
	}
	private boolean isClick=false;
	//上下架
	protected void xiaJia(final int position) {
		HttpUtils hu=new HttpUtils();
		RequestParams params=new RequestParams();
		// Flips the row's status before sending: "1" sends "0" and "0" sends "1". Any other value
		// leaves status as it was, which is null before the first toggle.
		if("1".equals(fieldList.get(position).status)){  //上架
			status="0";
		}
		if("0".equals(fieldList.get(position).status)){  //下架
			status="1";
		}
		params.addBodyParameter("shopId", fieldList.get(position).shopId);
		params.addBodyParameter("status", status);
		hu.send(HttpRequest.HttpMethod.POST, Url.FIELD_XIAJIA_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				parseJason1(responseInfo.result,position);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showToastInThread(FieldManagerActivity.this, "网络连接异常，请检查你的网络");
			}
		});
	}
	protected void parseJason1(String result, int position) {
		Gson g=new Gson();
		FieldXiaJiaBean fxjb=g.fromJson(result, FieldXiaJiaBean.class);
		// isClick is set before initData so the reloaded list refreshes the current adapter
		// instead of replacing it.
		if(fxjb.resultFlg.equals("1")){  //更改成功
			isClick=true;
			initData();
		}
		if(fxjb.resultFlg.equals("0")){     //更改失败
			ToastUtils.showToastInThread(this, "更改状态失败");
		}
	}

	class FieldAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// getItem and getItemId are not used by this list, so only the count and views come
			// from fieldList.
			return fieldList.size();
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
			ViewHolder vh=null;
			// A recycled row reuses the child views cached in its tag; only a new row is inflated
			// and looked up.
			if(convertView==null){
				vh=new ViewHolder();
				convertView=View.inflate(FieldManagerActivity.this, R.layout.field_iteml, null);
				vh.pic_iv=(ImageView) convertView.findViewById(R.id.pic_iv);
				vh.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
				vh.price_tv=(TextView) convertView.findViewById(R.id.price_tv);
				vh.xiajia_tv=(TextView) convertView.findViewById(R.id.xiajia_tv);
				vh.check_tv=(TextView) convertView.findViewById(R.id.check_tv);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			bitmapUtils.display(vh.pic_iv, fieldList.get(position).logoPath);
			vh.name_tv.setText(fieldList.get(position).shopName);
			vh.price_tv.setText(fieldList.get(position).marketPrice);
			// The label follows status: "1" shows 下架 and "0" shows 上架. Any other value keeps
			// whatever text a recycled row already had.
			if("1".equals(fieldList.get(position).status)){  //下架
				vh.xiajia_tv.setText("下架");
			}
			if("0".equals(fieldList.get(position).status)){  //上架
				vh.xiajia_tv.setText("上架");
			}
			// The listener is set again on every bind so that a recycled row toggles its current
			// position, not the one it was created for.
			vh.xiajia_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					xiaJia(position);
				}
			});
			return convertView;
		}
	
	}
	
	/**
	 * Holds a row's child views so getView looks them up once per inflated row; check_tv is found
	 * but never filled here.
	 */
	class ViewHolder{
		ImageView pic_iv;
		TextView name_tv;
		TextView price_tv;
		TextView xiajia_tv;
		TextView check_tv;
	}
}
