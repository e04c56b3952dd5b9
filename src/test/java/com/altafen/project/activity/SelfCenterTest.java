/*
 * Taps each of the self centre's four rows in turn and checks the class of the activity that each
 * tap starts.
 */
package com.altafen.project.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class SelfCenterTest {

	@Test
	public void eachRowOpensItsScreen() {
		SelfCenter self = Robolectric.buildActivity(SelfCenter.class).setup().get();
		int[] rows = { R.id.ll_selfcenter_zhuye, R.id.ll_selfcenter_pingjia, R.id.ll_selfcenter_dingdan,
				R.id.ll_selfcenter_caifu };
		Class<?>[] screens = { SelfCenterHome.class, StudentPingJiaHome.class, StudentOrder.class, SelfCenterCaifu.class };
		// rows and screens are paired by index, so both arrays must keep the same order and
		// length; getNextStartedActivity consumes the intent, so each pass sees only the intent
		// its own click started.
		for (int i = 0; i < rows.length; i++) {
			self.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(self).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
