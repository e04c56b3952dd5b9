/*
 * Covers the teacher side, logged in as member 301 on a fresh server. Changes made on the
 * teacher's screens are checked twice: in the server's store, and on the screens students use,
 * such as the teacher's page and a course's timetable. Helpers read PullToRefreshListView rows
 * through their adapters, reset the repeat-click guard before submit taps, and confirm Android
 * date and time pickers. Several tests pass screen factories to Backend helpers that check empty
 * pages, failed calls and reloads for each list.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.next;
import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.Backend.pick;
import static com.altafen.project.Backend.pullUp;
import static com.altafen.project.activity.HomeTeacherTest.rows;
import static com.altafen.project.Backend.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.util.RepeatClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

/** The teacher's own centre: basic info, courses on and off sale, a new course, the timetable, orders, ratings. */
@RunWith(RobolectricTestRunner.class)
public class TeacherCentreTest {

	/**
	 * Reassigned from Backend.fresh() before every test; tests seed rows through its store and
	 * read the results back from it.
	 */
	private EducmbsServer server;
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = Backend.fresh();
		// Member 301 owns the courses listed on the manager screen and the orders and ratings the
		// tests seed for the teacher.
		Backend.login(context, "301", "13800000001", "3");
	}

	private static PullToRefreshListView list(Activity screen, int id) {
		return (PullToRefreshListView) screen.findViewById(id);
	}

	/**
	 * i is a data index, shifted past the header rows; the null convert view makes getView build a
	 * new row, so any row can be read, not only laid-out ones.
	 */
	private static View row(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps a button that ignores a tap within a second of the last one. */
	private static void tap(Activity screen, int id) throws Exception {
		Field last = RepeatClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// lastClickTime is static, hence the null target; zeroing it makes the next tap look long
		// after the last one.
		last.setLong(null, 0);
		screen.findViewById(id).performClick();
	}

	/** Confirms the date or time picker showing; it sets the date or time once the click's message has run. */
	private static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static HomeTeacherListviewDetail teacherPage() {
		// Opens the public page of teacher 301, the page students browse.
		return Robolectric.buildActivity(HomeTeacherListviewDetail.class, new Intent().putExtra("teacher_id", "301")).setup().get();
	}

	/** The courses on sale a student sees on the teacher's page. */
	private static List<String> studentsSee() {
		ListView courses = (ListView) teacherPage().findViewById(R.id.pullfresh_lv);
		// The adapter is set only once the course list has loaded, so the rows are read only after
		// that.
		waitFor("the teacher's courses", () -> courses.getAdapter() != null);
		return rows(courses, R.id.name_tv);
	}

	@Test
	public void myBasicInfoSavedIsWhatStudentsSee() throws Exception {
		// Written before IndexActivity is built, so its setup finds a city name.
		context.getSharedPreferences("cityName", Context.MODE_PRIVATE).edit().putString("cityname", "郑州市").commit();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.index_my_mine).performClick();
		index.findViewById(R.id.ll_selfcenter_zhuye).performClick();
		TeacherSelfCenterActivity home = next(index, TeacherSelfCenterActivity.class);
		home.findViewById(R.id.ll_selfcenter_jibenxinxi).performClick();
		TeacherBaseInfoEditActivity1 edit = next(home, TeacherBaseInfoEditActivity1.class);
		// Editing starts only once the loaded name and scope are shown, so the typed values are
		// not replaced by the load.
		waitFor("the profile", () -> "王明 金水区".equals(text(edit, R.id.nickname_et) + " " + text(edit, R.id.teaching_scope_et)));
		((TextView) edit.findViewById(R.id.nickname_et)).setText("王明远");
		((TextView) edit.findViewById(R.id.degree_et)).setText("博士");
		// No pick follows the sex tap, yet the page later shows the other value, so the tap sets
		// the sex itself; pick(1) chooses the second scope.
		edit.findViewById(R.id.sex_select_iv).performClick();
		edit.findViewById(R.id.select_scope_iv).performClick();
		pick(1);
		edit.findViewById(R.id.upload_tv).performClick();
		waitForToast("保存成功");
		assertTrue(edit.isFinishing());

		// A fresh teacher page must show the saved name, degree, sex and area, so the save must
		// have reached the server.
		HomeTeacherListviewDetail page = teacherPage();
		waitFor("the new profile", () -> "王明远 博士 女 二七区".equals(text(page, R.id.teacher_name_tv) + " "
				+ text(page, R.id.teacher_qualifications_tv) + " " + text(page, R.id.teacher_sex_tv) + " " + text(page, R.id.teacher_area3_tv)));
	}

	@Test
	public void onAndOffSaleMoveACourseBetweenListsAndOutOfTheStudents() {
		TeacherCourseManagerActivity manager = Robolectric.buildActivity(TeacherCourseManagerActivity.class).setup().get();
		PullToRefreshListView list = list(manager, R.id.pullto_refresh_lv);
		waitFor("the courses on sale", () -> rows(list, R.id.name_tv).equals(asList("小学英语口语", "小学数学提高班")));
		// Tapping the first row's xiajia_tv drops that course from the on-sale list and from what
		// students see.
		row(list, 0).findViewById(R.id.xiajia_tv).performClick();
		waitFor("one course left on sale", () -> rows(list, R.id.name_tv).equals(asList("小学数学提高班")));
		assertEquals(asList("小学数学提高班"), studentsSee());

		// old_course_tv switches the same list to past courses, which include the course just
		// taken off and another already off sale; every toggle there shows the same label.
		manager.findViewById(R.id.old_course_tv).performClick();
		waitFor("the past courses", () -> rows(list, R.id.name_tv).equals(asList("奥数旧课", "小学英语口语")));
		assertEquals(asList("上架", "上架"), rows(list, R.id.xiajia_tv));
		// Putting the first past course back on sale moves it to the on-sale list, and students
		// then see both on-sale courses.
		row(list, 0).findViewById(R.id.xiajia_tv).performClick();
		waitFor("one past course left", () -> rows(list, R.id.name_tv).equals(asList("小学英语口语")));
		manager.findViewById(R.id.now_course_tv).performClick();
		waitFor("the courses on sale", () -> rows(list, R.id.name_tv).equals(asList("奥数旧课", "小学数学提高班")));
		assertEquals(asList("奥数旧课", "小学数学提高班"), studentsSee());
	}

	/** On or off sale reloads from the first page (D24). */
	@Test
	public void offSaleFromALaterPageListsEachCourseOnce() throws Exception {
		// Ten more on-sale courses for 301 make twelve, so a page of ten leaves two for the second
		// page.
		for (int i = 0; i < 10; i++) {
			server.store.insert("courses", Store.row("memberId", "301", "goodsName", "课" + i, "marketPrice", "50", "status", "1"));
		}
		TeacherCourseManagerActivity manager = Robolectric.buildActivity(TeacherCourseManagerActivity.class).setup().get();
		PullToRefreshListView list = list(manager, R.id.pullto_refresh_lv);
		waitFor("the first page", () -> rows(list, R.id.name_tv).size() == 10);
		pullUp(list);
		waitFor("the second page", () -> rows(list, R.id.name_tv).size() == 12);
		// Taking the last of the 12 rows off sale reloads from the first page, so the list is back
		// to 10 rows headed by 课9 instead of a merged list with repeats.
		row(list, 11).findViewById(R.id.xiajia_tv).performClick();
		waitFor("the first page again", () -> rows(list, R.id.name_tv).size() == 10 && rows(list, R.id.name_tv).get(0).equals("课9"));
	}

	/** Fills in a new course of 6 places at 90 and submits it. */
	private static void submit(TeacherAddCourseActivity add, String name, String note) throws Exception {
		((TextView) add.findViewById(R.id.name_et)).setText(name);
		((TextView) add.findViewById(R.id.personum_et)).setText("6");
		((TextView) add.findViewById(R.id.price_et)).setText("90");
		((TextView) add.findViewById(R.id.note_et)).setText(note);
		// tap zeroes the repeat-click guard first, so a submit right after the form edits is not
		// dropped.
		tap(add, R.id.ok_tv);
	}

	@Test
	public void openANewCourseOnSale() throws Exception {
		TeacherCourseManagerActivity manager = Robolectric.buildActivity(TeacherCourseManagerActivity.class).setup().get();
		manager.findViewById(R.id.kaike_tv).performClick();
		TeacherAddCourseActivity add = next(manager, TeacherAddCourseActivity.class);
		// The third spinner gets its adapter only after the kinds load; submitting before that
		// would find no kind chosen, as the last test shows.
		waitFor("the three kinds", () -> ((Spinner) add.findViewById(R.id.three_sp)).getAdapter() != null);
		submit(add, "小学数学冲刺", "考前冲刺");
		waitForToast("添加课程成功");
		// On success the add screen starts the manager again, so the test takes that new instance
		// instead of the first one.
		TeacherCourseManagerActivity back = next(add, TeacherCourseManagerActivity.class);
		waitFor("the new course first", () -> rows(list(back, R.id.pullto_refresh_lv), R.id.name_tv)
				.equals(asList("小学数学冲刺", "小学英语口语", "小学数学提高班")));
		Map<String, String> made = server.store.where("courses", "goodsName", "小学数学冲刺").get(0);
		// The stored course carries the kind from the spinners, the limit from the places field
		// (6) and the remark from the note.
		assertEquals("203 6 考前冲刺", made.get("goodsKindsId") + " " + made.get("limitSellNumber") + " " + made.get("remark"));
		assertEquals(asList("小学数学冲刺", "小学英语口语"), studentsSee());
	}

	@Test
	public void myTimetableAndANewLessonTimeStudentsCanBook() throws Exception {
		TeacherKeBiaoActivity timetable = Robolectric.buildActivity(TeacherKeBiaoActivity.class).setup().get();
		PullToRefreshListView list = list(timetable, R.id.kebiao_lv);
		// Three lesson times are listed for this teacher before anything is added.
		waitFor("the timetable", () -> rows(list, R.id.date_tv).equals(asList("2027-01-10", "2027-01-11", "2027-01-17")));
		timetable.findViewById(R.id.add_tv).performClick();
		TeacherAddCourseTime add = next(timetable, TeacherAddCourseTime.class);
		// The course popup opens only once the on-sale courses have loaded, so the tap is repeated
		// on every poll until a popup window exists.
		waitFor("the courses on sale", () -> {
			add.findViewById(R.id.course_name_rl).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		// pick(0) chooses the first on-sale course, which comes out as 小学英语口语, course 402.
		pick(0);
		add.findViewById(R.id.date_rl).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 1, 3);
		// DatePickerDialog months count from 0, so month 1 in updateDate becomes month 02 in the
		// stored date the assertion expects.
		ok();
		// Each pair is the row to tap and the hour to set; with 30 minutes this gives 15:30 and
		// 17:30.
		for (int[] time : new int[][] { { R.id.begin_time_rl, 15 }, { R.id.end_time_rl, 17 } }) {
			add.findViewById(time[0]).performClick();
			((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(time[1], 30);
			ok();
		}
		tap(add, R.id.ok_tv);
		waitForToast("添加课表成功");
		TeacherKeBiaoActivity back = next(add, TeacherKeBiaoActivity.class);
		PullToRefreshListView times = list(back, R.id.kebiao_lv);
		// The new lesson is listed fourth, after the three that were already there.
		waitFor("the new lesson last", () -> rows(times, R.id.date_tv).size() == 4);
		assertEquals("小学英语口语 2027-02-03 15:30 17:30", String.join(" ", rows(times, R.id.name_tv).get(3),
				rows(times, R.id.date_tv).get(3), rows(times, R.id.begin_tv).get(3), rows(times, R.id.end_tv).get(3)));

		// Course 402 is opened as a student would open it; its timetable must now include the new
		// lesson.
		CourseMoreDetail course = Robolectric.buildActivity(CourseMoreDetail.class, new Intent().putExtra("course_id", "402")
				.putExtra("course_name", "小学英语口语").putExtra("course_price", "80")).setup().get();
		ListView lessons = (ListView) course.findViewById(R.id.course_kebiao_lv);
		waitFor("the student's timetable", () -> rows(lessons, R.id.date_tv).equals(asList("2027-01-11", "2027-02-03")));
		// This list has no header, so position 1 is the second row, the new lesson, whose store id
		// must travel as kebiao_id.
		lessons.performItemClick(null, 1, 0);
		assertEquals(server.store.where("courseTimes", "startDate", "2027-02-03").get(0).get("id"),
				shadowOf(course).getNextStartedActivity().getStringExtra("kebiao_id"));
	}

	/**
	 * Seeds a one-hour lesson of course 401 for teacher 301 on the given date.
	 */
	private void lessonTime(String date) {
		server.store.insert("courseTimes", Store.row("goodsId", "401", "teacherId", "301", "name", "小学数学提高班", "startDate", date,
				"beginTime", "09:00", "endTime", "10:00"));
	}

	/** After the last page, a pull-up asks for the same page again (D23). */
	@Test
	public void aLessonTimeAddedWhileTheTimetableIsOpenIsNotSkipped() throws Exception {
		// Seven more lessons plus the three already listed make ten, exactly one page, so the
		// first pull-up finds nothing more.
		for (int i = 1; i <= 7; i++) {
			lessonTime("2027-03-0" + i);
		}
		TeacherKeBiaoActivity timetable = Robolectric.buildActivity(TeacherKeBiaoActivity.class).setup().get();
		PullToRefreshListView list = list(timetable, R.id.kebiao_lv);
		waitFor("the first page", () -> rows(list, R.id.date_tv).size() == 10);
		pullUp(list);
		waitForToast("没有更多数据了");
		// One lesson added after that must come in on the next pull-up, taking the list from 10
		// rows to 11.
		lessonTime("2027-04-01");
		pullUp(list);
		waitFor("the second page", () -> rows(list, R.id.date_tv).size() == 11);
	}

	/** Per row, its action, or its status when it offers none. */
	private static List<String> actions(PullToRefreshListView list, int actionId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows(list, R.id.order_num_tv).size(); i++) {
			View row = row(list, i), action = row.findViewById(actionId);
			// The action text when it is visible, otherwise the row's status, as in the student
			// order test.
			texts.add(((TextView) (action.getVisibility() == View.VISIBLE ? action : row.findViewById(R.id.order_status_tv))).getText().toString());
		}
		return texts;
	}

	/**
	 * Waits until the pull list exists and its order numbers match exactly and in order; passing
	 * no numbers waits for an empty list.
	 */
	private static void showsOrders(Activity screen, String... orderNos) {
		waitFor("the orders " + asList(orderNos), () -> list(screen, R.id.pull_lv) != null
				&& rows(list(screen, R.id.pull_lv), R.id.order_num_tv).equals(asList(orderNos)));
	}

	@Test
	public void courseOrdersReceivedByStatusConfirmedOnlyWhenPaidAndDetailed() {
		String[] no = new String[4];
		Map<String, String> paid = null;
		// Four orders for course 401 in states 0 to 3; paid keeps the store map of the state 1
		// order so the test can change it while the screen shows it.
		for (int state = 0; state < 4; state++) {
			Map<String, String> order = server.store.order("course", "306", "301", "401", "小学数学提高班", "100", "200");
			order.putAll(Store.row("buyType", "" + state, "receiverName", "张小明", "beginTime", "2027-01-10 09:00", "endTime", "2027-01-10 11:00"));
			no[state] = order.get("orderNo");
			paid = state == 1 ? order : paid;
		}
		// An order for another teacher, 302, must not be listed.
		server.store.order("course", "306", "302", "403", "少儿钢琴启蒙", "150", "150").put("buyType", "1");
		TeacherOrderActivity orders = Robolectric.buildActivity(TeacherOrderActivity.class).setup().get();
		// The unpaid state 0 order is left out of the teacher's full list; only states 3, 2 and 1
		// appear, newest first.
		showsOrders(orders, no[3], no[2], no[1]);
		PullToRefreshListView list = list(orders, R.id.pull_lv);
		assertEquals(asList("完成", "等待学生评价", "已上课"), actions(list, R.id.finish_tv));
		// an order that is no longer paid is refused
		paid.put("buyType", "3");
		row(list, 2).findViewById(R.id.finish_tv).performClick();
		waitForToast("已上课提交失败");
		paid.put("buyType", "1");

		// On the order_no_class_ll tab the paid order's action moves it to state 2 and the tab
		// empties.
		orders.findViewById(R.id.order_no_class_ll).performClick();
		showsOrders(orders, no[1]);
		row(list, 0).findViewById(R.id.finish_tv).performClick();
		showsOrders(orders);
		assertEquals("2", paid.get("buyType"));
		orders.findViewById(R.id.order_no_evaluate_ll).performClick();
		// Both state 2 orders are on the to-rate tab; position 2, past the header, is the second
		// row, the order just moved.
		showsOrders(orders, no[2], no[1]);
		list.getRefreshableView().performItemClick(null, 2, 0);
		TeacherCourseOrderDetailActivity detail = next(orders, TeacherCourseOrderDetailActivity.class);
		waitFor("the order", () -> no[1].equals(text(detail, R.id.field_order_num_tv)));
		assertEquals("待评价 张小明", text(detail, R.id.field_order_status_tv) + " " + text(detail, R.id.name_tv));
	}

	@Test
	public void venueOrdersIPlacedPayRateAndDetail() {
		// Here the teacher is the buyer of two venue orders from owner 304; the third order
		// belongs to member 306 and must not be listed.
		Map<String, String> unpaid = server.store.order("shop", "301", "304", "601", "金水游泳馆", "80", "160");
		Map<String, String> toRate = server.store.order("shop", "301", "304", "602", "花园路篮球馆", "120", "120");
		toRate.put("buyType", "2");
		server.store.order("shop", "306", "304", "601", "金水游泳馆", "80", "80");
		TeacherOrderActivity orders = Robolectric.buildActivity(TeacherOrderActivity.class).setup().get();
		orders.findViewById(R.id.field_tv).performClick();
		showsOrders(orders, toRate.get("orderNo"), unpaid.get("orderNo"));
		PullToRefreshListView list = list(orders, R.id.pull_lv);
		assertEquals(asList("去评价", "去支付"), actions(list, R.id.finish_btn));
		row(list, 1).findViewById(R.id.finish_btn).performClick();
		// The URL carries the order's total of 160, not the unit price of 80.
		assertEquals(server.baseUrl + "/educmbs/pay/xyPay.htm?order_no=" + unpaid.get("orderNo") + "&order_amount=160&order_title=" + Uri.encode("金水游泳馆")
				+ "&order_desc=shop-order&redirect_type=ep_authpay", shadowOf(orders).getNextStartedActivity().getStringExtra("payUrl"));
		row(list, 0).findViewById(R.id.finish_btn).performClick();
		Intent rate = shadowOf(orders).getNextStartedActivity();
		// Rating extras carry the teacher as userId, venue 602 with dataType 2, and its owner 304.
		assertEquals(asList("301", toRate.get("id"), "602", "2", "304"), asList(rate.getStringExtra("userId"), rate.getStringExtra("orderId"),
				rate.getStringExtra("dataId"), rate.getStringExtra("dataType"), rate.getStringExtra("memberId")));
		// Position 1 is the first row after the header, toRate, whose id reaches the detail
		// screen.
		list.getRefreshableView().performItemClick(null, 1, 0);
		assertEquals(toRate.get("id"), next(orders, FieldOrderDetailActivity.class).getIntent().getStringExtra("field_order_id"));
	}

	@Test
	public void ratingsReceivedAreCountedByKind() {
		// Rows are memberId, dataType, kindMY, kindHG, kindBMY. Only 301's course ratings with
		// dataType 3 count, giving 2, 1 and 0. The kindBMY rows are a venue rating and a rating
		// for 302, so neither adds to the third count.
		String[][] ratings = { { "301", "3", "1", "0", "0" }, { "301", "3", "1", "0", "0" }, { "301", "3", "0", "1", "0" },
				{ "301", "2", "0", "0", "1" }, { "302", "3", "0", "0", "1" } };
		for (String[] r : ratings) {
			server.store.insert("evaluations", Store.row("memberId", r[0], "dataType", r[1], "kindMY", r[2], "kindHG", r[3], "kindBMY", r[4]));
		}
		TeacherEvaluateActivity screen = Robolectric.buildActivity(TeacherEvaluateActivity.class).setup().get();
		waitFor("the counts", () -> "好评(2) 中评(1) 差评(0)".equals(text(screen, R.id.good_evaluate_tv) + " "
				+ text(screen, R.id.normal_evaluate_tv) + " " + text(screen, R.id.bad_evaluate_tv)));
	}

	@Test
	public void myTimetableAndMyCoursesBearEmptyAndFailedPages() throws Exception {
		// Each call names the endpoint behind that screen's list, and the factory builds a new
		// screen whenever the helper needs one.
		Backend.pagingHolds(() -> Robolectric.buildActivity(TeacherKeBiaoActivity.class).setup().get(), R.id.kebiao_lv, "teacher/getEduCourseList",
				"网络连接失败");
		Backend.pagingHolds(() -> Robolectric.buildActivity(TeacherCourseManagerActivity.class).setup().get(), R.id.pullto_refresh_lv,
				"teacher/getCourseManagement", "网络连接失败");
	}

	@Test
	public void theOrderListsBearEmptyAndFailedPages() throws Exception {
		// One paid course order and one venue order awaiting rating give each list a row.
		server.store.order("course", "306", "301", "401", "小学数学提高班", "100", "200").put("buyType", "1");
		server.store.order("shop", "301", "304", "601", "金水游泳馆", "80", "160").put("buyType", "2");
		Backend.pagingHolds(() -> Robolectric.buildActivity(TeacherOrderActivity.class).setup().get(), R.id.pull_lv,
				"teacher/showTeacherCourseOrder", "网络连接失败");
		Backend.pagingHolds(TeacherCentreTest::venueOrders, R.id.pull_lv, "teacher/showTeacherShopOrder", "网络连接失败");
		Backend.aRowsButtonReloadsTheFirstPage(() -> Robolectric.buildActivity(TeacherOrderActivity.class).setup().get(), R.id.pull_lv,
				"teacher/showTeacherCourseOrder", R.id.finish_tv, false);
		Backend.aRowsButtonReloadsTheFirstPage(TeacherCentreTest::venueOrders, R.id.pull_lv, "teacher/showTeacherShopOrder", R.id.finish_btn, true);
		// The venue endpoint is then made to answer with HTML instead of JSON, and the screen must
		// report the parse failure with a toast.
		Backend.serve("teacher/showTeacherShopOrder", form -> "<html>服务器错误</html>");
		venueOrders();
		waitForToast("返回的json串有误");
	}

	/**
	 * Opens the orders screen on its venue tab and idles so that list replaces the course list
	 * before the screen is returned.
	 */
	private static Activity venueOrders() {
		TeacherOrderActivity orders = Robolectric.buildActivity(TeacherOrderActivity.class).setup().get();
		orders.findViewById(R.id.field_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return orders;
	}

	@Test
	public void aKindWithoutSubKindsLeavesNoKindChosen() throws Exception {
		// A new second-level kind under 201 with no children of its own.
		server.store.insert("kinds", Store.row("pid", "201", "text", "高中", "level", "2"));
		TeacherAddCourseActivity add = Robolectric.buildActivity(TeacherAddCourseActivity.class).setup().get();
		Spinner third = (Spinner) add.findViewById(R.id.three_sp);
		// With the default second-level choice the third spinner holds two kinds.
		waitFor("the three kinds", () -> third.getAdapter() != null && third.getAdapter().getCount() == 2);
		((Spinner) add.findViewById(R.id.two_sp)).setSelection(2);
		// Selecting the new kind, third in the second spinner, leaves the third spinner empty.
		waitFor("no third kind", () -> third.getAdapter() != null && third.getAdapter().getCount() == 0);
		submit(add, "高中数学", "备注");
		// With no kind chosen the submit stops at a toast, and no course by that name is stored.
		waitForToast("请选择课程类型");
		assertTrue(server.store.where("courses", "goodsName", "高中数学").isEmpty());
	}
}
