/*
 * Binds a list of Shopping records to cart-style list-view rows and keeps a parallel list of
 * Boolean selection flags, one per item in the same order. Each row shows a title, check box,
 * image, name, price, minus and plus buttons, a quantity box and a delete icon. A check-box click
 * writes the flag at the row's tagged position. The delete icon removes the item and its flag
 * together, then refreshes the list.
 */
package com.altafen.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altafen.project.R;
import com.altafen.project.entity.Shopping;

import java.util.ArrayList;
import java.util.List;

public class ShoppingAdapter extends BaseAdapter {

	int num = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Shopping> mList;// 数据对象

	/**
	 * Must stay the same length as mList. initDate fills it with false, and the delete handler
	 * removes from both lists at the same index.
	 */
	private ArrayList<Boolean> isSelected;

	public ShoppingAdapter(Context context, List<Shopping> list) {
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

	public void setIsSelected(ArrayList<Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	// 初始化isSelected的数据
	private void initDate() {
		// With an empty list no flags are created, and items added to mList after construction get
		// no flag.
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
		// Ids are positions, so every item after a deleted one gets a new id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child lookups and the check-box listener happen only when a row is inflated; recycled
		// rows take them from the ViewHolder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shopping_listview, null);
			viewHolder.tv_title = (TextView) convertView // listview头信息
					.findViewById(R.id.tv_title);
			viewHolder.checkBox_listview = (CheckBox) convertView //选择框
					.findViewById(R.id.checkBox_listview);
			viewHolder.iv_shopping_image = (ImageView) convertView //购物条目图片
					.findViewById(R.id.iv_shopping_image);
			viewHolder.tv_title_text = (TextView) convertView //购物条目商品名称
					.findViewById(R.id.tv_title_text);
			viewHolder.tv_title_price = (TextView) convertView //购物条目消费金额
					.findViewById(R.id.tv_title_price);
			viewHolder.bt_reduce = (Button) convertView //购物条目减号按钮
					.findViewById(R.id.bt_reduce);
			viewHolder.et_number = (EditText) convertView // 购物条目数字框
					.findViewById(R.id.et_number);
			viewHolder.bt_add = (Button) convertView //购物条目加号按钮
					.findViewById(R.id.bt_add);
			viewHolder.iv_delete = (ImageView) convertView //购物条目删除按钮
					.findViewById(R.id.iv_delete);
			
			viewHolder.checkBox_listview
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
		// Re-tagged on every bind so the listener on a recycled row writes to the flag of the item
		// now shown, not the one the row was built for.
		viewHolder.checkBox_listview.setTag(position);
		viewHolder.tv_title.setText(mList.get(position).getTv_title());
		viewHolder.checkBox_listview
				.setChecked(mList.get(position).checkBox_listview);
		viewHolder.iv_shopping_image.setBackgroundResource(mList.get(position).getIv_shopping_image());
		viewHolder.tv_title_text.setText(mList.get(position).getTv_title_text());
		viewHolder.tv_title_price.setText(mList.get(position).getTv_title_price());
		// The minus and plus buttons only get their background drawables here; no click handler is
		// attached to them in this adapter.
		viewHolder.bt_reduce.setBackgroundResource(mList.get(position).getBt_reduce());
		viewHolder.et_number.setText(mList.get(position).getEt_number());
		viewHolder.bt_add.setBackgroundResource(mList.get(position).getBt_add());
		// The value must denote a drawable resource id.
		viewHolder.iv_delete.setBackgroundResource(mList.get(position).getIv_delete());
		//删除按钮点击事件
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//在list中删除
				mList.remove(position);
				// Removing at the same index keeps the two lists aligned. For items [A,B,C] with
				// flags [false,true,false], deleting row 1 leaves [A,C] and [false,false].
				// notifyDataSetChanged then rebinds, so row 1 shows C and gets a new delete
				// listener holding position 1.
				isSelected.remove(position);
				//提示adapter数据改变
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	/**
	 * Holds one row's child views so getView can skip findViewById on recycled rows.
	 */
	public final class ViewHolder {
		public TextView tv_title;
		public CheckBox checkBox_listview;  //选择框
		public ImageView iv_shopping_image; //购物条目图片
		public TextView tv_title_text; //购物条目商品名称
		public TextView tv_title_price; //购物条目消费金额
		public Button bt_reduce; //购物条目减号按钮
		public EditText et_number; //购物条目数字框
		public Button bt_add; //购物条目加号按钮
		public ImageView iv_delete;  //购物条目删除按钮
	}

}
