/*
 * Binds a list of OrderCenter records to list-view rows built from the order_center_listview
 * layout. Each row holds two groups of widgets: one for an order awaiting payment and one for a
 * completed order. getView fills all fourteen widgets on every bind from the record's getters,
 * text through setText and images through setBackgroundResource. Child views are looked up once
 * per inflated row and cached in a Holder kept in the row's tag.
 */
package com.altafen.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.project.R;
import com.altafen.project.entity.OrderCenter;

import java.util.List;

public class OrderCenterAdapter extends BaseAdapter{

	/**
	 * Held by reference and read on every call. If the caller changes this list,
	 * notifyDataSetChanged must be called before the view shows the change.
	 */
	private List<OrderCenter> list;
	private LayoutInflater inflater;
	private Context context;
	
	

	/**
	 * Takes the list first and the context second, the reverse of the other adapters in this
	 * package.
	 */
	public OrderCenterAdapter(List<OrderCenter> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and shift if the list is reordered or shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// fourteen child views are resolved once. Otherwise the Holder saved in the tag supplies
		// them with no further findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.order_center_listview, null);
			holder.tv_order_center_title = (TextView) convertView.findViewById(R.id.tv_order_center_title); //中图
			holder.tv_order_center_pay_other = (TextView) convertView.findViewById(R.id.tv_order_center_pay_other);//中图支付状态
			holder.iv_order_center_listview_image = (ImageView) convertView.findViewById(R.id.iv_order_center_listview_image); //大图
			holder.tv_order_center_content = (TextView) convertView.findViewById(R.id.tv_order_center_content); //作品名称
			holder.tv_order_center_price = (TextView) convertView.findViewById(R.id.tv_order_center_price); //作品价格
			holder.iv_order_center_delete = (ImageView) convertView.findViewById(R.id.iv_order_center_delete); //删除按钮
			holder.tv_order_center_payment = (TextView) convertView.findViewById(R.id.tv_order_center_payment); //实付款
			holder.bt_order_center_pay = (Button) convertView.findViewById(R.id.bt_order_center_pay); //去支付
			holder.tv_order_center_pay_complete = (TextView) convertView.findViewById(R.id.tv_order_center_pay_complete); //已完成的支付状态 
			holder.tv_order_center_complete_title = (TextView) convertView.findViewById(R.id.tv_order_center_complete_title);//已完成的中图
			holder.iv_order_center_complete_delete = (ImageView) convertView.findViewById(R.id.iv_order_center_complete_delete); //已完成的删除按钮
			holder.iv_order_center_complete_image = (ImageView) convertView.findViewById(R.id.iv_order_center_complete_image); //已完成的大图
			holder.tv_order_center_complete_pay = (TextView) convertView.findViewById(R.id.tv_order_center_complete_pay);//已完成的实付款
			holder.bt_order_center_complete_pay_again = (Button) convertView.findViewById(R.id.bt_order_center_complete_pay_again);//再次购买
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// Every widget is rebound on each call, recycled rows included, so no value from an
		// earlier position stays visible. Each getter is reached through a fresh
		// list.get(position).
		holder.tv_order_center_title.setText(list.get(position).getTv_order_center_title());
		holder.tv_order_center_pay_other.setText(list.get(position).getTv_order_center_pay_other());
		// The image getters must return drawable resource ids because setBackgroundResource loads
		// them as resources; an id of 0 removes the background.
		holder.iv_order_center_listview_image.setBackgroundResource(list.get(position).getIv_order_center_listview_image());
		holder.tv_order_center_content.setText(list.get(position).getTv_order_center_content());
		holder.tv_order_center_price.setText(list.get(position).getTv_order_center_price());
		holder.iv_order_center_delete.setBackgroundResource(list.get(position).getIv_order_center_delete());
		holder.tv_order_center_payment.setText(list.get(position).getTv_order_center_payment());
		// Button captions also come from the record, so the pay and buy-again labels are per-order
		// data. No click listeners are attached to any widget in this adapter.
		holder.bt_order_center_pay.setText(list.get(position).getBt_order_center_pay());
		holder.tv_order_center_pay_complete.setText(list.get(position).getTv_order_center_pay_complete());
		holder.tv_order_center_complete_title.setText(list.get(position).getTv_order_center_complete_title());
		holder.iv_order_center_complete_delete.setBackgroundResource(list.get(position).getIv_order_center_complete_delete());
		holder.iv_order_center_complete_image.setBackgroundResource(list.get(position).getIv_order_center_complete_image());
		holder.tv_order_center_complete_pay.setText(list.get(position).getTv_order_center_complete_pay());
		holder.bt_order_center_complete_pay_again.setText(list.get(position).getBt_order_center_complete_pay_again());
		
		return convertView;
	}

	
	/**
	 * Inner class that caches one row's child views. Its fields match the view ids looked up in
	 * getView one for one, and it is created only when a row is inflated.
	 */
	class Holder{
		TextView tv_order_center_title ; //中图
		TextView tv_order_center_pay_other ; //中图支付状态
		ImageView iv_order_center_listview_image ; //大图
		TextView tv_order_center_content ; //作品名称
		TextView tv_order_center_price ; //作品价格
		ImageView iv_order_center_delete ; //删除按钮
		TextView tv_order_center_payment ; //实付款
		Button bt_order_center_pay ; //去支付
		TextView tv_order_center_pay_complete ; //已完成的支付状态 
		TextView tv_order_center_complete_title; //已完成的中图
		ImageView iv_order_center_complete_delete ; //已完成的删除按钮
		ImageView iv_order_center_complete_image ; //已完成的大图
		TextView tv_order_center_complete_pay ; //已完成的实付款
		Button bt_order_center_complete_pay_again ; //再次购买
		
	}
}
