/*
 * Builds the order centre screen and checks that its one list row shows both halves of a sample
 * order: the part awaiting payment with its pay button, and the completed part with its buy-again
 * button.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class OrderCenterActivityTest {

	/**
	 * Reads the text of one TextView inside a list row; a ClassCastException here means the id now
	 * names a view that is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTheOrderBeforeAndAfterPayment() {
		OrderCenterActivity activity = Robolectric.buildActivity(OrderCenterActivity.class).setup().get();
		// Idling the main looper runs the posted layout work; without it the ListView has no child
		// views yet and getChildCount returns 0.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.order_center_listview);
		// Counts laid-out child views, not adapter items, so exactly one row must be on screen.
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("东方童画", text(row, R.id.tv_order_center_title));
		assertEquals("代付款", text(row, R.id.tv_order_center_pay_other));
		assertEquals("去支付", text(row, R.id.bt_order_center_pay));
		assertEquals("已完成", text(row, R.id.tv_order_center_pay_complete));
		assertEquals("东方童画", text(row, R.id.tv_order_center_complete_title));
		assertEquals("再次购买", text(row, R.id.bt_order_center_complete_pay_again));
	}
}
