/*
 * Shows the order centre: a ListView filled by OrderCenterAdapter from a list built in memory in
 * onCreate, plus a back button that finishes the activity. No order data is fetched from anywhere;
 * each launch rebuilds the same list.
 */
package com.altafen.project.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.altafen.project.R;
import com.altafen.project.adapter.OrderCenterAdapter;
import com.altafen.project.entity.OrderCenter;

import java.util.ArrayList;
import java.util.List;

public class OrderCenterActivity extends Activity {
    private ImageButton ib_order_center_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_center);
        ib_order_center_back = (ImageButton) findViewById(R.id.ib_order_center_back);
        ib_order_center_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<OrderCenter> data = new ArrayList<OrderCenter>();
        //添加数据
        data.add(new OrderCenter("东方童画", "代付款", R.drawable.pic27, "东方童画美术半年", "￥1234.00", R.drawable.pic50, "实付款：￥1230.00", "去支付","已完成","东方童画",R.drawable.pic50,R.drawable.pic27,"实付款：￥1230.00","再次购买"));


        OrderCenterAdapter adapter = new OrderCenterAdapter(data, this);

        ListView listView = (ListView) findViewById(R.id.order_center_listview);
        listView.setAdapter(adapter);
    }
}
