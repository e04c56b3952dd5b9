/*
 * Shopping-cart screen filled with ten sample items. Each Shopping object's checkBox_listview flag
 * is the selection state the adapter reads. Tapping a row toggles that row's flag. The select-all
 * checkbox sets every flag to match its own state. Both paths then call notifyDataSetChanged so
 * the list redraws from dataList.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import com.altafen.project.R;
import com.altafen.project.adapter.ShoppingAdapter;
import com.altafen.project.entity.Shopping;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends Activity {
	private ImageButton ib_shopping_back;// 返回键
	private CheckBox select_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);

		init();
		// Final, so the anonymous listeners below can modify this same list the adapter holds.
		final List<Shopping> dataList = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			dataList.add(new Shopping("东方童画" + i, false, R.drawable.pic27,
					"东方童画美术半年", "￥1234.00", R.drawable.sq_sl_minus2, "0",
					R.drawable.sq_sl_plus, R.drawable.pic50));
		}

		final ShoppingAdapter adapter = new ShoppingAdapter(this, dataList);
		ListView listView = (ListView) findViewById(R.id.shopping_listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the row's flag; for example, tapping position 3 twice leaves it
				// unselected again.
				boolean checkBox_listview = dataList.get(position).checkBox_listview;
				if (!checkBox_listview) {
					dataList.get(position).checkBox_listview = true;
				} else {
					dataList.get(position).checkBox_listview = false;

				}
				// Without this the ListView keeps showing the old check state until it is
				// scrolled.
				adapter.notifyDataSetChanged();
			}
		});
		// 全选
		select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs only when the checkbox state actually changes. Unticking a single row does
				// not untick select_all, so select_all can stay checked while some rows are
				// cleared.
				if (isChecked) {
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).checkBox_listview = true;
					}

				} else {
					for (int i = 0; i < dataList.size(); i++) {
						dataList.get(i).checkBox_listview = false;
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		// 点击返回键返回上个界面
		ib_shopping_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShoppingActivity.this.finish();

			}
		});

	}

	private void init() {
		ib_shopping_back = (ImageButton) findViewById(R.id.ib_shopping_back);
		select_all = (CheckBox) findViewById(R.id.select_all);
	}

}
