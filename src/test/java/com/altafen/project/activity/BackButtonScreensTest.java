/*
 * Opens each listed screen, taps its back control and expects the activity to be finishing. This
 * shows each layout inflates and its back control ends the screen.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.altafen.project.R;

/** The screens whose only control is a back button (FeedBack's save sends nothing). */
@RunWith(RobolectricTestRunner.class)
public class BackButtonScreensTest {

	@Test
	public void eachOpensFromItsLayoutAndGoesBack() {
		// Pairs each screen class with the id of its back control.
		Object[][] screens = { { AddressDetail.class, R.id.ib_address_detail_back },
				{ AddAddress.class, R.id.ib_address_back }, { FeedBack.class, R.id.ib_feedback_back },
				{ MyConcern.class, R.id.my_concern_back }, { PayMethod.class, R.id.ib_pay_method_back },
				{ Evaluation.class, R.id.ib_evaluation_back }, { HomeProfile.class, R.id.home_prifile_back } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
			activity.findViewById((Integer) screen[1]).performClick();
			assertTrue(screen[0] + " goes back", activity.isFinishing());
		}
	}
}
