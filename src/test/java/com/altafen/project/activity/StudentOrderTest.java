/*
 * Tests the student's order screen against a fresh server, logged in as member 306. The order
 * helper seeds a store order copied from an existing course, venue or activity. Each test then
 * opens StudentOrder, switches the goods tab and the status tabs, and reads each row's action or
 * its status. It follows taps into the pay, rating and detail screens by checking the intents they
 * start. Rows are built through the adapter, not read from laid-out children, so every row can be
 * checked whatever fits on screen.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.activity.HomeTeacherTest.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

/** The student's orders: course, venue and activity tabs, each with its status tabs, detail, pay and rate. */
@RunWith(RobolectricTestRunner.class)
public class StudentOrderTest {

	private EducmbsServer server;
	/**
	 * Set by each test before any helper that reads it; list, tab, row, actions and rateExtras all
	 * go through it.
	 */
	private StudentOrder screen;

	@Before
	public void setUp() {
		server = Backend.fresh();
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
	}

	/** An order of the student in a state, of goods as the store holds them, with what its booking screen's endpoint adds. */
	private String order(String kind, String goodsId, String state, String amount, String... fields) {
		// Chooses the store table and the name and price columns by kind; any kind other than
		// course or shop is treated as an activity, so order("shop", "601", ...) reads shops row
		// 601 and copies its shopName and marketPrice.
		String[] names = kind.equals("course") ? new String[] { "courses", "goodsName", "marketPrice" }
				: kind.equals("shop") ? new String[] { "shops", "shopName", "marketPrice" }
						: new String[] { "activities", "activeContext", "activeMoney" };
		Map<String, String> goods = server.store.byId(names[0], goodsId);
		// The goods' own memberId becomes the order's seller, which is why rating intents later
		// carry the owner as memberId.
		Map<String, String> order = server.store.order(kind, "306", goods.get("memberId"), goodsId, goods.get(names[1]),
				goods.get(names[2]), amount);
		// Extra fields go in first and buyType last, so a buyType passed among the fields is
		// overwritten by state.
		order.putAll(Store.row(fields));
		order.put("buyType", state);
		return order.get("orderNo");
	}

	private PullToRefreshListView list() {
		return (PullToRefreshListView) screen.findViewById(R.id.pull_lv);
	}

	/** Taps a tab and waits for its orders. */
	private void tab(int tab, String... orderNos) {
		screen.findViewById(tab).performClick();
		// The list can be missing right after a tab switch, hence the null check; the numbers must
		// match exactly and in order, so an empty orderNos waits for an empty list.
		waitFor("the orders " + asList(orderNos), () -> list() != null && rows(list(), R.id.order_num_tv).equals(asList(orderNos)));
	}

	private View row(int i) {
		ListView lv = list().getRefreshableView();
		// The adapter counts the pull-to-refresh headers, so i is shifted past them; the null
		// convert view makes getView build a fresh row.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Per row, the action it offers, or its status when it offers none. */
	private List<String> actions(int actionId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows(list(), R.id.order_num_tv).size(); i++) {
			View row = row(i), action = row.findViewById(actionId);
			// When the action view is hidden the row's status text is read instead, so each row
			// yields one string either way.
			TextView shown = (TextView) (action.getVisibility() == View.VISIBLE ? action : row.findViewById(R.id.order_status_tv));
			texts.add(shown.getText().toString());
		}
		return texts;
	}

	/**
	 * Consumes the next started intent and fails unless it targets the given class.
	 */
	private static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Rebuilds the URL the pay screen should receive: the title is URI-encoded and the description
	 * is the kind plus "-order", so kind shop gives order_desc=shop-order.
	 */
	private String payUrl(String orderNo, String amount, String title, String kind) {
		return server.baseUrl + "/educmbs/pay/xyPay.htm?order_no=" + orderNo + "&order_amount=" + amount + "&order_title=" + Uri.encode(title)
				+ "&order_desc=" + kind + "-order&redirect_type=ep_authpay";
	}

	/**
	 * Taps the first row's action and returns the rating intent's extras as one string in the
	 * order userId, orderId, dataId, dataType, memberId.
	 */
	private String rateExtras(int actionId) {
		row(0).findViewById(actionId).performClick();
		Intent rate = started(screen, IWantEvaluateActivity.class);
		return asList(rate.getStringExtra("userId"), rate.getStringExtra("orderId"), rate.getStringExtra("dataId"),
				rate.getStringExtra("dataType"), rate.getStringExtra("memberId")).toString();
	}

	@Test
	public void courseOrdersByStatusPayRateAndDetail() {
		String[] no = new String[4];
		// One course order for each state from 0 to 3; the full list is expected in reverse order
		// of creation, no[3] down to no[0].
		for (int state = 0; state < 4; state++) {
			no[state] = order("course", "401", "" + state, "200", "courseTimeId", "501", "receiverName", "张小明", "receiverMobile",
					"13900000001", "receiverAddress", "", "beginTime", "2027-01-10 09:00", "endTime", "2027-01-10 11:00");
		}
		screen = Robolectric.buildActivity(StudentOrder.class).setup().get();
		waitFor("all course orders", () -> rows(list(), R.id.order_num_tv).equals(asList(no[3], no[2], no[1], no[0])));
		// From the top: states 3, 2, 1, 0; state 2 offers rating and state 0 payment, while the
		// others show their own text.
		assertEquals(asList("已完成", "去评价", "已支付", "去支付"), actions(R.id.finish_tv));
		// order_ing_ll shows only the state 1 order and order_no_pay_ll only the state 0 one.
		tab(R.id.order_ing_ll, no[1]);
		tab(R.id.order_no_pay_ll, no[0]);
		row(0).findViewById(R.id.finish_tv).performClick();
		assertEquals(payUrl(no[0], "200", "小学数学提高班", "course"), started(screen, MyPayActivity.class).getStringExtra("payUrl"));
		tab(R.id.order_no_evaluate_ll, no[2]);
		String id = server.store.where("orders", "orderNo", no[2]).get(0).get("id");
		// For a course, dataType is 3 and memberId is the course owner, 301.
		assertEquals(asList("306", id, "401", "3", "301").toString(), rateExtras(R.id.finish_tv));

		// Position 1 counts the list's one header, so the click opens the single order on the tab.
		list().getRefreshableView().performItemClick(null, 1, 0);
		TeacherCourseOrderDetailActivity detail = Backend.next(screen, TeacherCourseOrderDetailActivity.class);
		waitFor("the order", () -> no[2].equals(Backend.text(detail, R.id.field_order_num_tv)));
		// receiverAddress was seeded empty, so the address slot shows a fixed text instead of a
		// blank.
		assertEquals(asList("小学数学提高班", "王明", "100", "待评价", "张小明", "13900000001", "2027-01-10 09:00", "2027-01-10 11:00",
				"学生未指定上课地址", "200"), texts(detail, R.id.course_more_title, R.id.teacher_name, R.id.price_tv,
				R.id.field_order_status_tv, R.id.name_tv, R.id.phone_tv, R.id.yuyue_begin_time_tv, R.id.yuyue_end_time_tv,
				R.id.order_position_tv, R.id.total_money_tv));
		detail.findViewById(R.id.course_detail_rl).performClick();
		// The course block on the detail screen opens the course page with the order's course id.
		assertEquals("401", started(detail, CourseMoreDetail.class).getStringExtra("course_id"));
	}

	@Test
	public void venueOrdersByStatusPayRateAndDetail() {
		// Venue orders take their name, price and owner from shops 601 and 602.
		String unpaid = order("shop", "601", "0", "160", "beginTime", "2027-01-05 09:00", "endTime", "2027-01-05 11:00");
		String toRate = order("shop", "602", "2", "120", "beginTime", "2027-01-06 10:00", "endTime", "2027-01-06 11:00");
		screen = Robolectric.buildActivity(StudentOrder.class).setup().get();
		screen.findViewById(R.id.student_field_order_tv).performClick();
		// The venue tab lists the state 2 order above the state 0 one.
		waitFor("all venue orders", () -> list() != null && rows(list(), R.id.order_num_tv).equals(asList(toRate, unpaid)));
		assertEquals(asList("去评价", "去支付"), actions(R.id.finish_btn));
		assertEquals(asList("花园路篮球馆", "金水游泳馆"), rows(list(), R.id.order_name_tv));
		// No venue order is in state 1, so the in-progress tab must become empty.
		tab(R.id.order_ing_ll);
		tab(R.id.order_no_pay_ll, unpaid);
		row(0).findViewById(R.id.finish_btn).performClick();
		assertEquals(payUrl(unpaid, "160", "金水游泳馆", "shop"), started(screen, MyPayActivity.class).getStringExtra("payUrl"));
		tab(R.id.order_no_evaluate_ll, toRate);
		String id = server.store.where("orders", "orderNo", toRate).get(0).get("id");
		// For a venue, dataType is 2 and memberId 304 is the shop's owner.
		assertEquals(asList("306", id, "602", "2", "304").toString(), rateExtras(R.id.finish_btn));

		list().getRefreshableView().performItemClick(null, 1, 0);
		FieldOrderDetailActivity detail = Backend.next(screen, FieldOrderDetailActivity.class);
		waitFor("the order", () -> toRate.equals(Backend.text(detail, R.id.field_order_num_tv)));
		assertEquals("花园路篮球馆 20 120 09:00 21:00 待评价 小明 13900000001 2027-01-06 10:00 2027-01-06 11:00 120",
				String.join(" ", texts(detail, R.id.field_name_tv, R.id.field_cost_tv, R.id.field_price_tv, R.id.field_begin_time_tv,
						R.id.field_end_time_tv, R.id.field_order_status_tv, R.id.name_tv, R.id.phone_tv, R.id.yuyue_begin_time_tv,
						R.id.yuyue_end_time_tv, R.id.total_money_tv)));
		detail.findViewById(R.id.field_detail_rl).performClick();
		// The venue detail opens the venue page with the id in the filedidstr extra, spelled as
		// the screen expects.
		assertEquals("602", started(detail, HomeClassroomDetail.class).getStringExtra("filedidstr"));
	}

	@Test
	public void activityOrdersAwaitTheirRatingOnceTheActivityIsOver() {
		// Activity 702 is given an end date of yesterday, so its paid order counts as over and
		// offers rating, while the paid order for 701 stays in progress.
		server.store.byId("activities", "702").put("activeEndDate", LocalDate.now().minusDays(1).toString());
		String unpaid = order("active", "701", "0", "400", "goodsCount", "2");
		String paid = order("active", "701", "1", "400", "goodsCount", "2");
		// Amount 300 against unit price 150 matches goodsCount 2, and the detail shows that 300 as
		// the total.
		String over = order("active", "702", "1", "300", "goodsCount", "2");
		screen = Robolectric.buildActivity(StudentOrder.class).setup().get();
		screen.findViewById(R.id.student_active_order_tv).performClick();
		waitFor("all activity orders", () -> list() != null && rows(list(), R.id.order_num_tv).equals(asList(over, paid, unpaid)));
		assertEquals(asList("去评价", "进行中", "去支付"), actions(R.id.finish_tv));
		tab(R.id.order_ing_ll, paid);
		tab(R.id.order_no_pay_ll, unpaid);
		row(0).findViewById(R.id.finish_tv).performClick();
		assertEquals(payUrl(unpaid, "400", "黄河湿地研学之旅", "active"), started(screen, MyPayActivity.class).getStringExtra("payUrl"));
		tab(R.id.order_no_evaluate_ll, over);
		String id = server.store.where("orders", "orderNo", over).get(0).get("id");
		// For an activity, dataType is 1 and memberId is 0.
		assertEquals(asList("306", id, "702", "1", "0").toString(), rateExtras(R.id.finish_tv));

		list().getRefreshableView().performItemClick(null, 1, 0);
		StudentActiveOrderDetailActivity detail = Backend.next(screen, StudentActiveOrderDetailActivity.class);
		waitFor("the order", () -> over.equals(Backend.text(detail, R.id.field_order_num_tv)));
		assertEquals("少儿编程体验营 150 5 郑州市二七区科技馆 待评价 小明 13900000001 2027-02-10 300",
				String.join(" ", texts(detail, R.id.avtive_order_name_tv, R.id.active_order_price_tv, R.id.active_order_cost_tv,
						R.id.active_order_address_tv, R.id.field_order_status_tv, R.id.name_tv, R.id.phone_tv, R.id.yuyue_begin_time_tv,
						R.id.total_money_tv)));
		detail.findViewById(R.id.active_detail_ll).performClick();
		assertEquals("702", started(detail, ActivityMoreListviewDetail.class).getStringExtra("active_id"));
	}

	/**
	 * Reads each id's text through Backend.text, keeping the order the ids were given in.
	 */
	private static List<String> texts(Activity activity, int... ids) {
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			texts.add(Backend.text(activity, id));
		}
		return texts;
	}

	/** The order screen on a tab (0 when its first), once the tab's list has replaced the first one. */
	private static Activity onTab(int tab) {
		// Idling after the tab click lets the new tab's list replace the first one before the
		// screen is returned.
		StudentOrder orders = Robolectric.buildActivity(StudentOrder.class).setup().get();
		if (tab != 0) {
			orders.findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return orders;
	}

	@Test
	public void eachOrderListBearsEmptyAndFailedPagesAndReloadsAfterARating() throws Exception {
		// Each goods kind gets one order that can be rated: course and venue in state 2, and a
		// paid activity order whose activity is over.
		server.store.byId("activities", "702").put("activeEndDate", LocalDate.now().minusDays(1).toString());
		order("course", "401", "2", "200", "courseTimeId", "501");
		order("shop", "602", "2", "120");
		order("active", "702", "1", "300", "goodsCount", "2");
		// Each entry is the tab to open (0 for the first), the endpoint behind its list and the
		// row's action id; the venue list is served by a teacher endpoint.
		Object[][] lists = { { 0, "member/showStudentCourseOrder", R.id.finish_tv }, { R.id.student_field_order_tv, "teacher/showTeacherShopOrder",
				R.id.finish_btn }, { R.id.student_active_order_tv, "member/showStudentActiveOrder", R.id.finish_tv } };
		for (Object[] list : lists) {
			// Both helpers get a factory, so each can build the screen on the chosen tab as many
			// times as its checks need.
			Backend.pagingHolds(() -> onTab((Integer) list[0]), R.id.pull_lv, (String) list[1], "网络连接失败");
			Backend.aRowsButtonReloadsTheFirstPage(() -> onTab((Integer) list[0]), R.id.pull_lv, (String) list[1], (Integer) list[2], true);
		}
	}

	@Test
	public void anActivityOrdersDetailThatFailedOpensNothing() {
		// The detail endpoint is made to fail before the screen opens, so no detail is loaded and
		// the activity block has nothing to open.
		Backend.serve("member/getStudentActiveOrderDetail", Backend.DOWN);
		String no = order("active", "701", "1", "400", "goodsCount", "2");
		Intent intent = new Intent().putExtra("active_order_id", server.store.where("orders", "orderNo", no).get(0).get("id"));
		StudentActiveOrderDetailActivity detail = Robolectric.buildActivity(StudentActiveOrderDetailActivity.class, intent).setup().get();
		Backend.waitForToast("网络连接失败");
		detail.findViewById(R.id.active_detail_ll).performClick();
		// No started intent means the tap was ignored while the detail data was missing.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}
}
