/*
 * Opens the venue detail screen for venue 601 and checks its shown fields and the hand-off to
 * booking. A second test checks that a reply which is not JSON ends in the failure toast.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.text;
import static com.altafen.project.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.altafen.project.Backend;
import com.altafen.project.R;

@RunWith(RobolectricTestRunner.class)
public class HomeClassroomDetailTest {

	@Test
	public void showsTheVenueAndBooksIt() {
		Backend.fresh();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeClassroomDetail.class).putExtra("filedidstr", "601");
		HomeClassroomDetail screen = Robolectric.buildActivity(HomeClassroomDetail.class, intent).setup().get();
		// The venue name appearing shows the detail reply has been applied.
		waitFor("the venue", () -> text(screen, R.id.field_name_tv).equals("金水游泳馆"));
		assertEquals("80元/小时", text(screen, R.id.field_price_tv));
		// Opening and closing hours sit in two fields, joined here for a single check.
		assertEquals("08:00-22:00", text(screen, R.id.begin_tv) + "-" + text(screen, R.id.end_tv));
		assertEquals("30", text(screen, R.id.person_cost_tv));
		assertEquals("泳池、淋浴、储物柜", text(screen, R.id.facility_tv));
		assertEquals("0371-60000001", text(screen, R.id.phone_tv));
		screen.findViewById(R.id.yuyue_tv).performClick();
		// The booking screen receives the same venue id under the same extra key.
		assertEquals("601", Backend.next(screen, HomeClassroomSale.class).getIntent().getStringExtra("filedidstr"));
	}

	@Test
	public void aReplyThatIsNoJsonIsAFailure() {
		Backend.fresh();
		// Replaces the detail endpoint's reply with an HTML page, so parsing it fails.
		Backend.serve("shop/shopDetail", form -> "<html>服务器错误</html>");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeClassroomDetail.class).putExtra("filedidstr", "601");
		Robolectric.buildActivity(HomeClassroomDetail.class, intent).setup();
		Backend.waitForToast("获取数据失败");
	}
}
