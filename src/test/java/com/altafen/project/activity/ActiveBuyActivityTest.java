/*
 * Covers signing up for an activity. The detail screen is opened by id, and its buy button leads
 * to ActiveBuyActivity, where heads are added or removed. Submitting creates an order and opens
 * the pay page. open waits for the detail title and then for the seats-taken label, so every test
 * starts once the server's data has arrived. submit clears the repeat-click guard first, since
 * taps in quick succession would otherwise be swallowed. Orders are checked in the server's store,
 * and refusals by their toast and by nothing being started.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.net.Uri;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.util.RepeatClickUtils;

import educmbs.EducmbsServer;
import educmbs.Store;

@RunWith(RobolectricTestRunner.class)
public class ActiveBuyActivityTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
	}

	/** The sign-up screen of an activity, opened from its detail's "下单". */
	private static ActiveBuyActivity open(String activeId, String seatsTaken) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMoreListviewDetail.class).putExtra("active_id", activeId);
		ActivityMoreListviewDetail detail = Robolectric.buildActivity(ActivityMoreListviewDetail.class, intent).setup().get();
		waitFor("the outline", () -> !text(detail, R.id.home_activity_detail_title).isEmpty());
		detail.findViewById(R.id.home_activity_listview_detail_buy).performClick();
		ActiveBuyActivity buy = Backend.next(detail, ActiveBuyActivity.class);
		// Waiting for the exact seats-taken text ensures the add button works from the count the
		// server reported.
		waitFor("the seats taken", () -> seatsTaken.equals(text(buy, R.id.active_used_num_tv)));
		return buy;
	}

	/** Taps the submit button as a person does, not twice within a second. */
	private static void submit(ActiveBuyActivity buy) throws Exception {
		// RepeatClickUtils keeps its last click time in a static field; setting it to 0 makes the
		// next tap count as the first.
		Field last = RepeatClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		buy.findViewById(R.id.active_buy_btn).performClick();
	}

	@Test
	public void aStudentSignsUpHeadsAndGoesToPayAnUnpaidOrder() throws Exception {
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		ActiveBuyActivity buy = open("701", "0");
		// Heads start at 1: two adds and one reduce leave 2, and at 200 each the total reads
		// 400.0.
		buy.findViewById(R.id.add_iv).performClick();
		buy.findViewById(R.id.add_iv).performClick();
		buy.findViewById(R.id.reduce_iv).performClick();
		assertEquals("2", text(buy, R.id.active_num_tv));
		assertEquals("400.0", text(buy, R.id.total_money_tv));
		submit(buy);
		waitFor("the pay page", () -> shadowOf(buy).peekNextStartedActivity() != null);
		String payUrl = Backend.next(buy, MyPayActivity.class).getIntent().getStringExtra("payUrl");
		Map<String, String> order = server.store.where("orders", "kind", "active").get(0);
		// The pay URL carries the order number, the amount as shown and the URL-encoded title;
		// startsWith leaves any further parameters unchecked.
		assertTrue(payUrl, payUrl.startsWith(server.baseUrl + "/educmbs/pay/xyPay.htm?order_no=" + order.get("orderNo")
				+ "&order_amount=400.0&order_title=" + Uri.encode("黄河湿地研学之旅")));
		// Both sides are built with Store.row so a failure shows every differing column at once;
		// note the stored amount is 400 while the page shows 400.0.
		assertEquals(Store.row("userId", "306", "memberId", "0", "goodsId", "701", "goodsCount", "2", "goodsAmount", "400", "buyType", "0"),
				Store.row("userId", order.get("userId"), "memberId", order.get("memberId"), "goodsId", order.get("goodsId"),
						"goodsCount", order.get("goodsCount"), "goodsAmount", order.get("goodsAmount"), "buyType", order.get("buyType")));
		assertTrue(buy.isFinishing());
	}

	@Test
	public void theSeatsLeftCapTheHeadCount() throws Exception {
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		// An existing four-head order for activity 702 makes its detail report four seats taken.
		server.store.order("active", "306", "0", "702", "少儿编程体验营", "150", "600").put("goodsCount", "4");
		ActiveBuyActivity buy = open("702", "4");
		// With four taken, a second head is refused and the count stays at 1. The one-head order
		// then brings the orders for 702 to two.
		buy.findViewById(R.id.add_iv).performClick();
		waitForToast("没有那么多商品了！！！");
		assertEquals("1", text(buy, R.id.active_num_tv));
		submit(buy);
		waitFor("the order", () -> server.store.where("orders", "goodsId", "702").size() == 2);

		// Now five are taken, so even the first add raises the full toast, and submitting adds no
		// order.
		ActiveBuyActivity full = open("702", "5");
		full.findViewById(R.id.add_iv).performClick();
		waitForToast("该活动已经爆满了");
		submit(full);
		assertEquals(2, server.store.where("orders", "goodsId", "702").size());
	}

	@Test
	public void teachersVenueProvidersAndStrangersAreRefused() throws Exception {
		// Each row holds a member id, account, role digit and the refusal toast expected; the
		// empty row means nobody is logged in.
		String[][] refusals = { { "301", "13800000001", "3", "你的登录身份是教师，不都购买活动" },
				{ "304", "13700000001", "2", "你的登录身份是场地提供方，不都购买商品" }, { "", "", "", "您还没有登录，请先登录" } };
		for (String[] who : refusals) {
			Backend.login(RuntimeEnvironment.getApplication(), who[0], who[1], who[2]);
			ActiveBuyActivity buy = open("701", "0");
			submit(buy);
			waitForToast(who[3]);
			assertNull(shadowOf(buy).getNextStartedActivity());
		}
		// No refused attempt may leave an order behind.
		assertTrue(server.store.table("orders").isEmpty());
	}

	@Test
	public void buyingBeforeTheDetailHasComeOpensNothing() {
		// With the detail request failing, the buy tap must open nothing, as the screen has no
		// activity data.
		Backend.serve("active/getActiveDetail", Backend.DOWN);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMoreListviewDetail.class).putExtra("active_id", "701");
		ActivityMoreListviewDetail detail = Robolectric.buildActivity(ActivityMoreListviewDetail.class, intent).setup().get();
		waitForToast("网络连接失败");
		detail.findViewById(R.id.home_activity_listview_detail_buy).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void aDecimalPriceTimesTheHeadsIsExact() {
		// At 19.9 with three heads (two adds from 1), the total must read exactly 59.7.
		server.store.byId("activities", "701").put("activeMoney", "19.9");
		ActiveBuyActivity buy = open("701", "0");
		buy.findViewById(R.id.add_iv).performClick();
		buy.findViewById(R.id.add_iv).performClick();
		assertEquals("59.7", text(buy, R.id.total_money_tv));
	}
}
