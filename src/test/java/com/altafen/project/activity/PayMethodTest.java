package com.altafen.project.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class PayMethodTest {

	@Test
	public void opensFromItsLayoutAndBackFinishes() {
		PayMethod activity = Robolectric.buildActivity(PayMethod.class).setup().get();
		assertNotNull(activity.findViewById(R.id.ib_pay_method_back));
		activity.findViewById(R.id.ib_pay_method_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
