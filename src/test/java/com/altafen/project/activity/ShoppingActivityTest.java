/*
 * Covers the cart list and the quantity counter. The cart tests change the selection through item
 * clicks, the per-row check box and the select-all box. After every change they lay the list out
 * again and re-read the rows, because the adapter rebuilds its child views. The counter test
 * checks the floor of zero and that typed text is the base for the next step.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.R;
import com.altafen.project.adapter.ShoppingAdapter;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

	/**
	 * Idles the main looper so pending layout passes run, then returns the list; call it after
	 * each change, because rows fetched earlier may have been replaced.
	 */
	private static ListView laidOut(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.shopping_listview);
	}

	/**
	 * Only laid-out children can be read, so row must be a position that is currently on screen.
	 */
	private static boolean checked(ListView list, int row) {
		return ((CheckBox) list.getChildAt(row).findViewById(R.id.checkBox_listview)).isChecked();
	}

	@Test
	public void theCartSelectsRowsOrAllAndDeletesARow() {
		ShoppingActivity cart = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		ListView list = laidOut(cart);
		assertEquals(10, list.getAdapter().getCount());
		// An item click at position 1 ticks only that row, leaving row 0 unticked.
		list.performItemClick(list.getChildAt(1), 1, 1);
		list = laidOut(cart);
		assertEquals("row 0 / row 1", "false/true", checked(list, 0) + "/" + checked(list, 1));
		CheckBox all = (CheckBox) cart.findViewById(R.id.select_all);
		// Ticking select-all ticks every row; unticking it clears them all again.
		all.setChecked(true);
		list = laidOut(cart);
		assertEquals("true/true", checked(list, 0) + "/" + checked(list, 1));
		all.setChecked(false);
		list = laidOut(cart);
		assertEquals("false/false", checked(list, 0) + "/" + checked(list, 1));
		// Deleting row 0 shifts the rest up: the count drops from 10 to 9 and the former second
		// item becomes the first.
		list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		list = laidOut(cart);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("东方童画1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void theCounterCountsAndStopsAtZero() {
		ShoppingListview counter = Robolectric.buildActivity(ShoppingListview.class).setup().get();
		TextView number = (TextView) counter.findViewById(R.id.et_number);
		// With the counter at 0, reduce does not go below zero and shows a toast instead.
		counter.findViewById(R.id.bt_reduce).performClick();
		assertEquals("请输入一个大于0的数字", ShadowToast.getTextOfLatestToast());
		assertEquals("0", number.getText().toString());
		counter.findViewById(R.id.bt_add).performClick();
		counter.findViewById(R.id.bt_add).performClick();
		// 0 plus two adds and one reduce leaves 1.
		counter.findViewById(R.id.bt_reduce).performClick();
		assertEquals("1", number.getText().toString());
		// The next add starts from the typed text, so 5 becomes 6.
		number.setText("5");
		counter.findViewById(R.id.bt_add).performClick();
		assertEquals("6", number.getText().toString());
	}

	@Test
	public void aDeletedRowTakesItsTickAlong() {
		ShoppingActivity cart = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		ListView list = laidOut(cart);
		// Row 1 is ticked, then row 0 is deleted, so the ticked item moves to index 0; the
		// selection list must shrink with the data to 9 entries with the first one true.
		list.getChildAt(1).findViewById(R.id.checkBox_listview).performClick();
		list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ArrayList<Boolean> ticks = ((ShoppingAdapter) list.getAdapter()).getIsSelected();
		assertEquals("9 rows, the first ticked", "9 true", ticks.size() + " " + ticks.get(0));
	}
}
