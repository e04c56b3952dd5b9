/*
 * Drives the course booking screen under Robolectric against the local test backend, and checks
 * both what the screen shows and the order rows it leaves in the backend store. Tests either reach
 * the screen through the course timetable or open it directly with the extras the timetable
 * passes. They then fill the form and tap pay. Each test begins from a backend reset by
 * Backend.fresh, and login state is set per test.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.activity.HomeTeacherTest.rows;
import static com.altafen.project.Backend.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.util.RepeatClickUtils;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class CourseOrderTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		// Kept so tests can seed and read the backend's tables, such as orders, directly.
		server = Backend.fresh();
	}

	/** The booking screen as the timetable opens it for a lesson time, once the seats taken have come. */
	private static CourseOrder booking(String lessonId, String time, String price, String seats) {
		// The lesson id, time range, hourly price and seat count are what the screen computes
		// price and capacity from; the owner is always 301 here.
		Intent intent = new Intent().putExtra("kebiao_id", lessonId).putExtra("course_owner_id", "301")
				.putExtra("course_TimeStr", time).putExtra("course_price", price).putExtra("course_name", "课")
				.putExtra("course_teacher_name", "王明").putExtra("course_person_num", seats);
		CourseOrder order = Robolectric.buildActivity(CourseOrder.class, intent).setup().get();
		// A non-empty seats-taken field shows the backend's count reply has been applied, so
		// callers can assert on it or tap pay at once.
		waitFor("the seats taken", () -> text(order, R.id.used_num_tv).length() > 0);
		return order;
	}

	/** Taps pay (the screen ignores a tap within a second of the last one). */
	private static void pay(CourseOrder order, String name) throws Exception {
		((TextView) order.findViewById(R.id.et_class_order_name)).setText(name);
		// lastClickTime is static, hence the null target; zeroing it lets this tap count even when
		// another pay tap ran moments before in the same test.
		Field last = RepeatClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		order.findViewById(R.id.btn_class_order_pay).performClick();
	}

	@Test
	public void bookALessonOfACourseAndGoToPay() throws Exception {
		// Logs in as member 306 with role code 1, a role the refusal test below does not turn
		// away.
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		Intent intent = new Intent().putExtra("course_id", "401").putExtra("course_name", "小学数学提高班").putExtra("course_price", "100");
		CourseMoreDetail detail = Robolectric.buildActivity(CourseMoreDetail.class, intent).setup().get();
		ListView lessons = (ListView) detail.findViewById(R.id.course_kebiao_lv);
		// Both timetable rows must be present before the tap; position 1 is the second lesson,
		// which the stored order later shows as course time 502.
		waitFor("the timetable", () -> rows(lessons, R.id.date_tv).equals(asList("2027-01-10", "2027-01-17")));
		waitFor("the base info", () -> "王明".equals(text(detail, R.id.home_more_course_detail_message_teacherName)));
		lessons.performItemClick(null, 1, 0);
		CourseOrder order = Backend.next(detail, CourseOrder.class);
		waitFor("the seats taken", () -> "0".equals(text(order, R.id.used_num_tv)));
		// Worked price: the chosen lesson runs 09:00 to 11:00, two hours at 100, giving 200.0; 10
		// is the seat total, and the phone field is prefilled with the logged-in number.
		assertEquals("200.0 10 13900000001 王明", text(order, R.id.price_tv) + " " + text(order, R.id.total_num_tv) + " "
				+ text(order, R.id.et_class_order_phone) + " " + text(order, R.id.teacher_name_tv));
		((TextView) order.findViewById(R.id.et_class_order_address)).setText("金水区花园路");
		pay(order, "张小明");

		// The order row arrives asynchronously, so the test waits for exactly one before reading
		// it.
		waitFor("the order", () -> server.store.table("orders").size() == 1);
		Map<String, String> made = server.store.table("orders").get(0);
		// The order joins student 306, course owner 301, course 401 and lesson 502, with buyType 0
		// and the computed amount.
		assertEquals("course 306 301 401 502 0 200.0", String.join(" ", made.get("kind"), made.get("userId"),
				made.get("memberId"), made.get("goodsId"), made.get("courseTimeId"), made.get("buyType"), made.get("goodsAmount")));
		assertEquals("张小明 13900000001 金水区花园路 2027-01-17 09:00 2027-01-17 11:00", String.join(" ", made.get("receiverName"),
				made.get("receiverMobile"), made.get("receiverAddress"), made.get("beginTime"), made.get("endTime")));
		// The pay screen starts only after the order reply, hence the wait before taking its
		// intent.
		waitFor("the pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		Intent payScreen = shadowOf(order).getNextStartedActivity();
		assertEquals(MyPayActivity.class.getName(), payScreen.getComponent().getClassName());
		// The course name is percent-encoded with Uri.encode because it is not ASCII; the base url
		// and order number come from the stored order row.
		assertEquals(made.get("url") + "?order_no=" + made.get("orderNo") + "&order_amount=200.0&order_title=" + Uri.encode("小学数学提高班")
				+ "&order_desc=course-order&redirect_type=ep_authpay", payScreen.getStringExtra("payUrl"));
	}

	@Test
	public void theSeatsTakenAreShownAndAFullLessonRefused() throws Exception {
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		for (int i = 0; i < 2; i++) {
			// Two existing orders against lesson 504 fill both of its seats.
			server.store.order("course", "306", "302", "403", "少儿钢琴启蒙", "150", "150.0").put("courseTimeId", "504");
		}
		CourseOrder order = booking("504", "2027-01-12 16:00--17:00", "150", "2");
		assertEquals("2", text(order, R.id.used_num_tv));
		pay(order, "张小明");
		// The refusal comes before any order is made, so the table keeps only the two seeded rows.
		waitForToast("该课程已经爆满，无法购买了");
		assertEquals(2, server.store.table("orders").size());
	}

	@Test
	public void begunHoursArePaidWhole() {
		// A begun hour is charged whole: 14:00 to 15:30 is 1.5 hours, counted as 2, times 80 gives
		// 160.0.
		assertEquals("160.0", text(booking("503", "2027-01-11 14:00--15:30", "80", "8"), R.id.price_tv));
	}

	@Test
	public void teachersVenueProvidersAndGuestsCannotBook() throws Exception {
		// With nobody logged in, pay is refused with the login prompt.
		pay(booking("501", "2027-01-10 09:00--11:00", "100", "10"), "张小明");
		waitForToast("您还没有登录，请先登录");
		// Role code 3 is refused as a teacher, and code 2 below as a venue provider.
		Backend.login(RuntimeEnvironment.getApplication(), "301", "13800000001", "3");
		pay(booking("501", "2027-01-10 09:00--11:00", "100", "10"), "张小明");
		waitForToast("你的登录身份老师，不能购买课程");
		Backend.login(RuntimeEnvironment.getApplication(), "304", "13700000001", "2");
		pay(booking("501", "2027-01-10 09:00--11:00", "100", "10"), "张小明");
		waitForToast("你的登录身份是场地提供方，不都购买商品");
		// None of the three refused taps stored an order.
		assertEquals(0, server.store.table("orders").size());
	}

	@Test
	public void aPhoneNumberThatIsNoMobileIsRefused() throws Exception {
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		CourseOrder order = booking("501", "2027-01-10 09:00--11:00", "100", "10");
		((TextView) order.findViewById(R.id.et_class_order_phone)).setText("0371-6000");
		// A landline-style number has replaced the prefilled mobile one before this tap.
		pay(order, "张小明");
		waitForToast("");
		// Neither a pay screen nor an order follows the refused number.
		assertNull(shadowOf(order).getNextStartedActivity());
		assertEquals(0, server.store.table("orders").size());
	}
}
