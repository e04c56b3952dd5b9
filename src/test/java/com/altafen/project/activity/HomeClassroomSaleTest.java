/*
 * Drives venue booking for venue 601: pick today in the date popup, pick start and end hours in
 * time pickers, then submit. The helpers open the screen and wait until the venue name arrives.
 * book also resets the static repeat-click guard, so the submit tap is never swallowed. Outcomes
 * are checked in the backend's shop orders, in the pay page started afterwards, and in the toasts
 * for taken slots or refused users.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.text;
import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.util.RepeatClickUtils;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeClassroomSaleTest {

	private EducmbsServer server;
	/**
	 * Today's date in the default time zone, the form that the stored begin and end times start
	 * with.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		server = Backend.fresh();
	}

	private static HomeClassroomSale open(String shopId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeClassroomSale.class).putExtra("filedidstr", shopId);
		HomeClassroomSale sale = Robolectric.buildActivity(HomeClassroomSale.class, intent).setup().get();
		// A non-empty venue name shows the detail reply has been applied.
		waitFor("the venue", () -> text(sale, R.id.tv_classroom_salename).length() > 0);
		return sale;
	}

	private static void time(HomeClassroomSale sale, int id, int hour) {
		sale.findViewById(id).performClick();
		// The picker opened by the tap is the latest dialog; the hour is set with minute 0 and
		// confirmed.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Today from the wheel picker, the hours from the time pickers, then the submit button. */
	private static void book(HomeClassroomSale sale, int from, int to) throws Exception {
		sale.findViewById(R.id.tv_classroom_sale_date).performClick();
		// The date popup's set button accepts its current choice, which is today.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.set).performClick();
		time(sale, R.id.tv_classroom_sale_time3, from);
		time(sale, R.id.tv_classroom_sale_time4, to);
		Field last = RepeatClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		sale.findViewById(R.id.btn_home_classroom_sale).performClick();
	}

	private List<Map<String, String>> orders() {
		// Only venue orders, kind shop, are counted.
		return server.store.where("orders", "kind", "shop");
	}

	@Test
	public void aStudentBooksASlotAndGetsTheUnpaidPayPage() throws Exception {
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		HomeClassroomSale sale = open("601");
		// With no orders for this venue, the screen first reports that nobody has booked.
		waitForToast("还没有人预约");
		book(sale, 10, 12);
		// 10:00 to 12:00 is two hours at the venue's 80 per hour, giving 160.0.
		assertEquals("160.0", text(sale, R.id.total_price_tv));
		waitFor("the pay page", () -> shadowOf(sale).peekNextStartedActivity() != null);
		assertEquals(1, orders().size());
		Map<String, String> order = orders().get(0);
		assertEquals("306 304 601 160.0 0", order.get("userId") + " " + order.get("memberId") + " " + order.get("goodsId")
				+ " " + order.get("goodsAmount") + " " + order.get("buyType"));
		// The slot is stored as full date-and-time strings on today's date.
		assertEquals(today + " 10:00|" + today + " 12:00", order.get("beginTime") + "|" + order.get("endTime"));

		MyPayActivity pay = Backend.next(sale, MyPayActivity.class);
		String url = shadowOf((WebView) pay.findViewById(R.id.mypay_wv)).getLastLoadedUrl();
		// The pay page loads the backend's pay url with the new order's number and amount.
		assertTrue(url, url.startsWith(server.baseUrl + "/educmbs/pay/xyPay.htm?order_no=" + order.get("orderNo") + "&order_amount=160.0"));
		// toASCIIString percent-encodes any non-ASCII characters so the url can be opened
		// directly; the page is read whole and must show the unpaid state.
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("未支付"));
		}
		// The order is still unpaid after the pay page has been fetched.
		assertEquals("0", order.get("buyType"));
	}

	@Test
	public void aTakenSlotIsShownAndRefused() throws Exception {
		// A seeded order already holds 10:00 to 12:00 today.
		Map<String, String> taken = server.store.order("shop", "306", "304", "601", "金水游泳馆", "80", "160.0");
		taken.put("beginTime", today + " 10:00");
		taken.put("endTime", today + " 12:00");
		// Member 301 with role code 3 books here; the refusal expected is the taken slot, not a
		// role one.
		Backend.login(RuntimeEnvironment.getApplication(), "301", "13800000001", "3");
		HomeClassroomSale sale = open("601");
		ListView booked = (ListView) sale.findViewById(R.id.pullto_lv);
		waitFor("the booked slots", () -> booked.getAdapter() != null && booked.getAdapter().getCount() == 1);
		TextView row = (TextView) booked.getAdapter().getView(0, null, booked).findViewById(android.R.id.text1);
		// The booked row shows the date, five spaces, then the start and end hours.
		assertEquals(today + "     10:00———12:00", row.getText().toString());
		// 11:00 to 13:00 overlaps the booked 10:00 to 12:00.
		book(sale, 11, 13);
		waitForToast("该时间段已被预约，请选择其他时间段");
		// The refusal clears the chosen start time.
		assertEquals("", text(sale, R.id.tv_classroom_sale_time3));
		assertEquals(1, orders().size());
	}

	@Test
	public void noLoginAndTheVenueProviderCannotBook() throws Exception {
		// With nobody logged in, submitting is refused with the login prompt.
		book(open("601"), 10, 12);
		waitForToast("您还没有登录，请先登录");
		Backend.login(RuntimeEnvironment.getApplication(), "304", "13700000001", "2");
		book(open("601"), 10, 12);
		// Role code 2 is turned away as the venue provider.
		waitForToast("你的登录身份是场地提供方，不能购买场地");
		assertEquals(0, orders().size());
	}
}
