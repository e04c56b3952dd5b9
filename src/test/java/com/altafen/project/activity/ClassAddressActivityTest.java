/*
 * Checks that the class address list shows ten rows. Tapping a row opens AddressDetail and marks
 * that row's checkbox, while a row's edit icon opens AddAddress.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class ClassAddressActivityTest {

	@Test
	public void theListFillsARowOpensItsDetailAndTheEditIconTheForm() {
		ClassAddressActivity addresses = Robolectric.buildActivity(ClassAddressActivity.class).setup().get();
		// Lets posted work run so the list is laid out and getChildAt returns row views.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) addresses.findViewById(R.id.class_address_listview);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("13000000000", ((TextView) list.getChildAt(0).findViewById(R.id.tv_class_address_phone)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Backend.next(addresses, AddressDetail.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling again lets the tapped row's checkbox show the check.
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.class_address_checkBox_listview)).isChecked());
		// The edit icon on the second row opens AddAddress instead of the detail.
		list.getChildAt(1).findViewById(R.id.iv_class_address_edit).performClick();
		Backend.next(addresses, AddAddress.class);
	}
}
