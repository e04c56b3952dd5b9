/*
 * Shows ten identical sample address entries through ClassAddressAdapter. Tapping a row opens
 * AddressDetail and flips that row's class_address_checkBox_listview flag, and the back button
 * closes the screen.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.altafen.project.R;
import com.altafen.project.adapter.ClassAddressAdapter;
import com.altafen.project.entity.ClassAddress;

import java.util.ArrayList;
import java.util.List;

public class ClassAddressActivity extends Activity {

	private ImageButton ib_class_address_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_address);
		init();
		// Final so that the click listener can change the same objects the adapter displays.
		final List<ClassAddress> dataList = new ArrayList<ClassAddress>();
		for (int i = 0; i < 10; i++) {
			ClassAddress classAddress = new ClassAddress(false,"李明","13000000000","示例市示例区示例路1号",R.drawable.pic49);
			dataList.add(classAddress);
		}
		final ClassAddressAdapter adapter = new ClassAddressAdapter(this, dataList);
		ListView listView = (ListView) findViewById(R.id.class_address_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ClassAddressActivity.this,AddressDetail.class);
				startActivity(intent);
				// The flag is toggled: a false value becomes true and a true value becomes false.
				boolean isChecked = dataList.get(position).class_address_checkBox_listview;
				if (isChecked == false) {
					dataList.get(position).class_address_checkBox_listview = true;
				}else {
					dataList.get(position).class_address_checkBox_listview = false;
				}
				// The adapter is only told to redraw here, so the flipped flag reaches the screen
				// through this call.
				adapter.notifyDataSetChanged();
			}
		});
		ib_class_address_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClassAddressActivity.this.finish();
			}
		});
	}
	
	private void init() {
		ib_class_address_back = (ImageButton) findViewById(R.id.ib_class_address_back);
	}

}
