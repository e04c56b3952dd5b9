/*
 * Checks that the guide pager holds five pages, each with its own image, and that tapping the last
 * image leaves the guide for the index screen.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void fivePagesInOrderAndTheLastOneEntersTheApp() {
		// visible() attaches the window so the pager can lay out and create its page fragments.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vpguide);
		assertEquals(5, pager.getAdapter().getCount());
		int[] images = { R.id.iv_guideone, R.id.iv_guidetwo, R.id.iv_guidethree, R.id.iv_guidefour, R.id.iv_guidefive };
		for (int page = 0; page < 5; page++) {
			pager.setCurrentItem(page, false);
			// Idling the main looper lets the pager attach the fragment for the newly selected
			// page before it is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			// The tag follows the android:switcher:<pager id>:<position> form that
			// FragmentPagerAdapter gives its fragments.
			Fragment shown = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpguide + ":" + page);
			assertNotNull("page " + page, shown.getView().findViewById(images[page]));
		}
		guide.findViewById(R.id.iv_guidefive).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Entering the app also finishes the guide, so back does not return to it.
		assertTrue(guide.isFinishing());
	}
}
