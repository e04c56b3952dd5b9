/*
 * Binds a list of ClassAddress records to list-view rows, one inflated row per item, and keeps a
 * parallel list of Boolean selection flags indexed by row position. Rows are recycled through a
 * ViewHolder stored in the row's tag. Each bind re-tags the check box with its current position,
 * so the click listener attached at inflation updates the right flag. The edit icon opens the
 * AddAddress screen.
 */
package com.altafen.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.project.R;
import com.altafen.project.activity.AddAddress;
import com.altafen.project.entity.ClassAddress;

import java.util.ArrayList;
import java.util.List;

public class ClassAddressAdapter extends BaseAdapter {

	int num = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClassAddress> mList;// 数据对象

	/**
	 * One flag per item in mList, in the same order. initDate fills it with false, check-box
	 * clicks change it, and getIsSelected reads it back.
	 */
	private ArrayList<Boolean> isSelected;

	public ClassAddressAdapter(Context context, List<ClassAddress> list) {
		super();
		this.mList = list;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		isSelected = new ArrayList<Boolean>();
		// 添加一个不选中的状态，避免出现checkbox重复选中的情况
		initDate();
	}

	// 获得选中条目的结果
	public ArrayList<Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the flag list outright. The click listener indexes it by row position, so a list
	 * shorter than mList makes ArrayList.set throw IndexOutOfBoundsException when a later row is
	 * clicked.
	 */
	public void setIsSelected(ArrayList<Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	// 初始化isSelected的数据
	private void initDate() {
		// Runs only from the constructor, so items added to mList afterwards get no flag. For an
		// empty list nothing is added.
		for (int i = 0; i < mList.size(); i++) {
			getIsSelected().add(i, false);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if items before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views and attaches the check-box
		// listener; a recycled row gets both back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.class_address_detail, null);
			viewHolder.class_address_checkBox_listview = (CheckBox) convertView
					.findViewById(R.id.class_address_checkBox_listview);
			viewHolder.tv_class_address_name = (TextView) convertView // 收货人姓名
					.findViewById(R.id.tv_class_address_name);
			viewHolder.tv_class_address_phone = (TextView) convertView // 收货人电话
					.findViewById(R.id.tv_class_address_phone);;
			viewHolder.tv_class_address_address = (TextView) convertView // 收货地址
					.findViewById(R.id.tv_class_address_address);
			viewHolder.iv_class_address_edit = (ImageView) convertView // 编辑按钮
					.findViewById(R.id.iv_class_address_edit);

			viewHolder.class_address_checkBox_listview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CheckBox checkBox = (CheckBox) v;
							// 行视图会被复用，所以从标签中读取当前位置
							isSelected.set((Integer) checkBox.getTag(), checkBox.isChecked());
						}
					});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Re-tagged on every bind. A row first built for position 0 and reused for position 7 now
		// carries 7, so a click writes isSelected[7].
		viewHolder.class_address_checkBox_listview.setTag(position);
		// The drawn check state comes from the item's own flag, while the click listener writes
		// only to isSelected.
		viewHolder.class_address_checkBox_listview
				.setChecked(mList.get(position).class_address_checkBox_listview);
		viewHolder.tv_class_address_name.setText(mList.get(position).getTv_class_address_name());
		viewHolder.tv_class_address_phone.setText(mList.get(position).getTv_class_address_phone());
		viewHolder.tv_class_address_address.setText(mList.get(position).getTv_class_address_address());
		// The value must denote a drawable resource id.
		viewHolder.iv_class_address_edit.setBackgroundResource(mList.get(position)
				.getIv_class_address_edit());
		//编辑按钮点击事件
		viewHolder.iv_class_address_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intent carries no extras, so the opened screen is not told which address row
				// was tapped.
				Intent intent = new Intent(mContext, AddAddress.class);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public final class ViewHolder {
		public CheckBox class_address_checkBox_listview; //选择框
		public TextView tv_class_address_name; //收货人姓名
		public TextView tv_class_address_phone; //收货人电话
		public TextView tv_class_address_address; //收货人地址
		public ImageView iv_class_address_edit; //编辑
	}

}
