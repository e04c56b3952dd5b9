/*
 * Covers the teacher list and teacher detail screens. The static helpers rows, pickArea and
 * pickSubject read a list's texts and drive the area popup and the three-level subject picker, and
 * other tests can reuse them. The list test narrows the teachers step by step, by sort, keyword,
 * subject and then area. The detail test seeds orders, a rating and a course into the store, then
 * checks the profile, the rating counts, the course paging and the intent that opens the
 * timetable. setUp resets Constant.LOCAL_CITY because that static is also set by other tests.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.pick;
import static com.altafen.project.Backend.pullUp;
import static com.altafen.project.Backend.text;
import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.Period;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.PayPage;
import educmbs.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTeacherTest {

	/**
	 * Kept so the detail test can seed orders, ratings and courses into the store.
	 */
	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
		Constant.LOCAL_CITY = "郑州市";
	}

	/** The texts of one view of each row a list shows (without the pull-to-refresh header). */
	static List<String> rows(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Unwrapping drops the pull-to-refresh header, so list indices are data rows only.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// A missing adapter gives an empty list rather than an exception, so waitFor can keep
		// polling before the data has come.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// With no convertView every row is freshly built, so the texts match the adapter's
			// current data.
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	static List<String> rows(PullToRefreshListView list, int textId) {
		return rows(list.getRefreshableView(), textId);
	}

	/** Opens an area filter once the city's districts have come, and picks one. */
	static void pickArea(View filter, int position) {
		// The click is repeated until the popup is showing and its first item is 金水区, meaning the
		// districts have loaded; then Backend.pick chooses the position.
		waitFor("the areas", () -> {
			filter.performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing() && "金水区".equals(((ListView) popup.getContentView()).getItemAtPosition(0));
		});
		pick(position);
	}

	/** Picks the first kind on each level of the subject picker and brings it back to the list screen. */
	static void pickSubject(Activity from) {
		// Peeking leaves the request in place, and the picker is built from that same intent so it
		// gets the caller's extras.
		Intent pick = shadowOf(from).peekNextStartedActivityForResult().intent;
		CourseCategoryActivity kinds = Robolectric.buildActivity(CourseCategoryActivity.class, pick).setup().get();
		ListView first = (ListView) kinds.findViewById(R.id.first_lv);
		ListView second = (ListView) kinds.findViewById(R.id.second_lv);
		GridView third = (GridView) kinds.findViewById(R.id.third_gv);
		// Each level is waited on by its exact texts before it is clicked, because the next
		// level's rows only load after that click.
		waitFor("the first level", () -> rows(first, R.id.text_tv).equals(asList("学科辅导", "兴趣特长")));
		first.performItemClick(null, 0, 0);
		waitFor("the second level", () -> rows(second, R.id.text_tv).equals(asList("小学", "初中")));
		second.performItemClick(null, 0, 0);
		waitFor("the third level", () -> rows(third, R.id.text_tv).equals(asList("小学数学", "小学英语")));
		third.performItemClick(null, 0, 0);
		// Hands the picker's result intent back to the list screen with result code 5555, matched
		// to the request through the peeked intent.
		shadowOf(from).receiveResult(pick, 5555, shadowOf(kinds).getResultIntent());
	}

	@Test
	public void findATeacherBySortKeywordSubjectAndArea() throws Exception {
		HomeTeacher home = Robolectric.buildActivity(HomeTeacher.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.pull_to_lv);
		// Three seeded teachers, each with a starting price and an area, checked in list order.
		waitFor("all teachers", () -> rows(list, R.id.teacher_name_tv).equals(asList("王明", "李芳", "赵强")));
		assertEquals(asList("80", "150", "200"), rows(list, R.id.min_price_tv));
		assertEquals(asList("金水区", "二七区", "海淀区"), rows(list, R.id.position_tv));

		home.findViewById(R.id.home_teacher_sort).performClick();
		pick(1);
		// Sort option 1 puts 赵强 first, the order the test names most years of teaching first.
		waitFor("most years of teaching first", () -> rows(list, R.id.teacher_name_tv).equals(asList("赵强", "王明", "李芳")));

		((TextView) home.findViewById(R.id.et_home_teacher_seek)).setText("钢琴");
		home.findViewById(R.id.home_teacher_seek).performClick();
		waitFor("the keyword", () -> rows(list, R.id.teacher_name_tv).equals(asList("李芳")));

		home.findViewById(R.id.home_course_subject_ll).performClick();
		pickSubject(home);
		assertEquals("小学数学", ((TextView) home.findViewById(R.id.tv_course_subject)).getText().toString());
		// After a subject is picked, its name shows in the label and 王明 is the only teacher left.
		waitFor("teachers of the subject", () -> rows(list, R.id.teacher_name_tv).equals(asList("王明")));
		// Pulling up on a one-row result only shows the toast and keeps the row.
		pullUp(list);
		waitForToast("没有更多数据了");
		assertEquals(asList("王明"), rows(list, R.id.teacher_name_tv));

		// The raw list has the header at 0, so position 1 is 王明.
		list.getRefreshableView().performItemClick(null, 1, 0);
		assertEquals("301", shadowOf(home).getNextStartedActivity().getStringExtra("teacher_id"));

		// 王明 teaches in 金水区: the subject and 二七区 together leave no one
		pickArea(home.findViewById(R.id.home_teacher_area), 1);
		assertEquals("二七区", ((TextView) home.findViewById(R.id.tv_teacher_area)).getText().toString());
		waitFor("no teacher left", () -> rows(list, R.id.teacher_name_tv).isEmpty());
	}

	@Test
	public void seeATeachersProfileRatingsAndCoursesOnSale() throws Exception {
		Store store = server.store;
		// The two orders differ only in their times and paid state; the 2小时 teaching time asserted
		// below depends on how the server counts them.
		Map<String, String> lesson = store.order("course", "306", "301", "401", "小学数学提高班", "100", "200.0");
		lesson.put("beginTime", "2027-01-10 09:00");
		lesson.put("endTime", "2027-01-10 10:30");
		PayPage.markPaid(store, lesson.get("orderNo"));
		Map<String, String> unpaid = store.order("course", "306", "301", "401", "小学数学提高班", "100", "200.0");
		unpaid.put("beginTime", "2027-01-17 09:00");
		unpaid.put("endTime", "2027-01-17 11:00");
		// A single rating, which the asserts expect to appear as a total of 1, with 1 mid and 0
		// good.
		store.insert("evaluations", Store.row("userId", "306", "dataType", "3", "memberId", "301", "kindMY", "0", "kindHG", "1", "kindBMY", "0"));
		// The id is kept so the test can check that this newest course lists first and is the one
		// row 0 opens.
		String newest = store.insert("courses", Store.row("memberId", "301", "goodsName", "小学奥数", "marketPrice", "90",
				"goodsKindsId", "203", "limitSellNumber", "4", "remark", "奥数入门", "status", "1", "logoPath", "")).get("id");

		Intent intent = new Intent().putExtra("teacher_id", "301");
		HomeTeacherListviewDetail detail = Robolectric.buildActivity(HomeTeacherListviewDetail.class, intent).setup().get();
		ListView courses = (ListView) detail.findViewById(R.id.pullfresh_lv);
		waitFor("the profile", () -> "王明".equals(text(detail, R.id.teacher_name_tv)));
		// The age is worked out from the birth date on the day the test runs, so the expected
		// value never goes stale.
		assertEquals(String.valueOf(Period.between(LocalDate.of(1991, 4, 12), LocalDate.now()).getYears()),
				text(detail, R.id.teacher_age_tv));
		assertEquals("男", text(detail, R.id.teacher_sex_tv));
		assertEquals("硕士", text(detail, R.id.teacher_qualifications_tv));
		assertEquals("郑州 金水区", text(detail, R.id.teacher_area2_tv) + " " + text(detail, R.id.teacher_area3_tv));
		assertEquals("2小时", text(detail, R.id.teacher_teachtime_tv));
		waitFor("the ratings", () -> "1".equals(text(detail, R.id.total_evaluate_num_tv)));
		assertEquals("1 0", text(detail, R.id.mid_evaluate_num_tv) + " " + text(detail, R.id.good_evaluate_num_tv));

		// The first page holds two courses; load more adds a third, priced 100元/小时, and a second
		// load more finds nothing and shows the toast.
		waitFor("two courses", () -> rows(courses, R.id.name_tv).equals(asList("小学奥数", "小学英语口语")));
		detail.findViewById(R.id.loadmore_tv).performClick();
		waitFor("the next course", () -> rows(courses, R.id.name_tv).size() == 3);
		assertEquals("100元/小时", rows(courses, R.id.price_tv).get(2));
		detail.findViewById(R.id.loadmore_tv).performClick();
		waitForToast("没有更多数据了");

		// This ListView has no header, so position 0 is the newest course; its sale limit 4 and
		// the teacher's name travel in the intent.
		courses.performItemClick(null, 0, 0);
		Intent timetable = shadowOf(detail).getNextStartedActivity();
		assertEquals(newest, timetable.getStringExtra("course_id"));
		assertEquals("4 王明", timetable.getStringExtra("course_person_num") + " " + timetable.getStringExtra("course_teacher_name"));
	}

	@Test
	public void theListBearsEmptyAndFailedPages() throws Exception {
		Backend.pagingHolds(() -> Robolectric.buildActivity(HomeTeacher.class).setup().get(), R.id.pull_to_lv, "teacher/getSearchByIndexCondition",
				"网络请求失败");
	}

	@Test
	public void coursesLoadedAfterAFailedFirstPageShow() {
		// The course endpoint's first reply is a failure, shown by the toast; load more must still
		// bring both courses afterwards.
		Backend.firstReplyToAll("teacher/getCourseManagement", 1);
		HomeTeacherListviewDetail detail = Robolectric.buildActivity(HomeTeacherListviewDetail.class, new Intent().putExtra("teacher_id", "301"))
				.setup().get();
		waitForToast("网络连接失败");
		detail.findViewById(R.id.loadmore_tv).performClick();
		waitFor("the courses", () -> rows((ListView) detail.findViewById(R.id.pullfresh_lv), R.id.name_tv).size() == 2);
	}
}
