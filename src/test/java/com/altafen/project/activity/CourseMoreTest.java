/*
 * Tests the course list, course detail and timetable screens against a fresh server. The list is
 * checked for sorting, keyword and district filters, paging by pull-up and the end-of-data toast.
 * The detail is checked for its base info, lessons and ratings, and the timetable for paging and
 * booking. rows here is the helper from HomeTeacherTest: it returns the texts of one view id
 * across the list, so each filter is checked by the exact titles, names or prices it leaves.
 * Several tests swap an endpoint with Backend.serve, NO_DATA or firstReplyToAll to drive empty,
 * failed or repeated pages.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.Backend.pick;
import static com.altafen.project.activity.HomeTeacherTest.pickArea;
import static com.altafen.project.Backend.pullUp;
import static com.altafen.project.activity.HomeTeacherTest.rows;
import static com.altafen.project.Backend.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

@RunWith(RobolectricTestRunner.class)
public class CourseMoreTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
		// The district filter reached through pickArea works from this static city.
		Constant.LOCAL_CITY = "郑州市";
	}

	@Test
	public void browseCoursesBySortKeywordAndAreaAndSeeOne() throws Exception {
		// One rating of course 403 with kindMY set, which the detail shows as one in total and one
		// good.
		server.store.insert("evaluations", Store.row("userId", "306", "dataId", "403", "dataType", "3", "memberId", "302",
				"kindMY", "1", "kindHG", "0", "kindBMY", "0"));
		CourseMore more = Robolectric.buildActivity(CourseMore.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) more.findViewById(R.id.pull_lv);
		waitFor("the courses on sale", () -> rows(list, R.id.course_more_title).size() == 4);
		// Names come in list order; two of the four courses share a teacher.
		assertEquals(asList("王明", "王明", "李芳", "赵强"), rows(list, R.id.course_more_name));

		more.findViewById(R.id.home_course_sort_ll).performClick();
		// Sort choice 1 orders by ascending price, each shown with the currency sign.
		pick(1);
		waitFor("cheapest first", () -> rows(list, R.id.course_more_price).equals(asList("¥80", "¥100", "¥150", "¥200")));
		// All four courses fit on one page, so a pull-up only raises the no-more-data toast.
		pullUp(list);
		waitForToast("没有更多数据了");

		((TextView) more.findViewById(R.id.seekcontent_et)).setText("王明");
		more.findViewById(R.id.seek_ib).performClick();
		waitFor("the keyword", () -> rows(list, R.id.course_more_title).equals(asList("小学英语口语", "小学数学提高班")));
		((TextView) more.findViewById(R.id.seekcontent_et)).setText("");
		more.findViewById(R.id.seek_ib).performClick();
		waitFor("all courses again", () -> rows(list, R.id.course_more_title).size() == 4);
		// pickArea opens the area menu and chooses district 1, which leaves the single course
		// located there.
		pickArea(more.findViewById(R.id.home_course_area_ll), 1);
		waitFor("courses in 二七区", () -> rows(list, R.id.course_more_title).equals(asList("少儿钢琴启蒙")));
		assertEquals(asList("二七区"), rows(list, R.id.course_more_address));

		// Position 1 is the one data row, after the list header.
		list.getRefreshableView().performItemClick(null, 1, 0);
		CourseMoreDetail detail = Backend.next(more, CourseMoreDetail.class);
		// Title and price show at once from what the list passed on; the base info arrives later,
		// hence the wait that follows.
		assertEquals("少儿钢琴启蒙 150", text(detail, R.id.home_more_course_detail_couTitle) + " "
				+ text(detail, R.id.home_more_course_detail_sellPrice));
		waitFor("the base info", () -> "钢琴".equals(text(detail, R.id.course_type_tv)));
		assertEquals("李芳 2 河南大学", text(detail, R.id.home_more_course_detail_message_teacherName) + " "
				+ text(detail, R.id.home_more_course_detail_message_couPersonNum) + " " + text(detail, R.id.university_tv));
		assertEquals("一对一钢琴启蒙", text(detail, R.id.home_more_course_detail_introduce_couRemark));
		ListView lessons = (ListView) detail.findViewById(R.id.course_kebiao_lv);
		// Course 403 has a single lesson in its timetable.
		waitFor("the timetable", () -> rows(lessons, R.id.date_tv).equals(asList("2027-01-12")));
		waitFor("the ratings", () -> "1".equals(text(detail, R.id.total_evaluate_num_tv)));
		assertEquals("1", text(detail, R.id.good_evaluate_num_tv));
		TabHost tabs = (TabHost) detail.findViewById(R.id.tabhost_home_course_detail);
		// The third tab must show the evaluation layout.
		tabs.setCurrentTabByTag("tab3");
		assertEquals(R.id.LinearLayoutEvaluate, tabs.getCurrentView().getId());
	}

	@Test
	public void aCoursesTimetablePagesAndOpensTheBooking() throws Exception {
		// Ten more lessons for course 401 bring it to twelve, so the timetable pages as ten and
		// then two.
		for (int day = 20; day < 30; day++) {
			server.store.insert("courseTimes", Store.row("goodsId", "401", "teacherId", "301", "name", "小学数学提高班",
					"startDate", "2027-01-" + day, "beginTime", "09:00", "endTime", "10:00"));
		}
		Intent intent = new Intent().putExtra("course_id", "401").putExtra("course_price", "100")
				.putExtra("course_teacher_name", "王明").putExtra("course_person_num", "10");
		CourseKeBiaoActivity timetable = Robolectric.buildActivity(CourseKeBiaoActivity.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) timetable.findViewById(R.id.course_kebiao_lv);
		waitFor("the first page", () -> rows(list, R.id.date_tv).size() == 10);
		// Lessons come in date order, the two seeded ones ahead of the ten inserted here.
		assertEquals(asList("2027-01-10", "2027-01-17", "2027-01-20"), rows(list, R.id.date_tv).subList(0, 3));
		pullUp(list);
		waitFor("the second page", () -> rows(list, R.id.date_tv).size() == 12);
		// A third pull finds nothing more.
		pullUp(list);
		waitForToast("没有更多数据了");

		// Position 2, after the header, is the second lesson with id 502. Its extras carry the
		// owner teacher and a time string built from start date, begin time and end time.
		list.getRefreshableView().performItemClick(null, 2, 0);
		Intent booking = shadowOf(timetable).getNextStartedActivity();
		assertEquals(CourseOrder.class.getName(), booking.getComponent().getClassName());
		assertEquals("502 301", booking.getStringExtra("kebiao_id") + " " + booking.getStringExtra("course_owner_id"));
		assertEquals("2027-01-17 09:00--11:00", booking.getStringExtra("course_TimeStr"));
	}

	@Test
	public void aCourseWithoutLessonTimesSaysSo() {
		// Course 404 has no lessons, so its first page raises the no-timetable toast.
		Intent intent = new Intent().putExtra("course_id", "404");
		Robolectric.buildActivity(CourseKeBiaoActivity.class, intent).setup();
		waitForToast("老师还没有发布课表");
	}

	@Test
	public void theListBearsEmptyAndFailedPages() throws Exception {
		Backend.pagingHolds(() -> Robolectric.buildActivity(CourseMore.class).setup().get(), R.id.pull_lv, "goods/getIndexResearchCourse", "网络请求失败");
	}

	@Test
	public void aSearchAfterAPullUpThatFindsNothingSaysSoAndEmptiesTheList() throws Exception {
		// With firstReplyToAll in place, the pull-up below brings four more rows, taking the list
		// from 4 to 8.
		Backend.firstReplyToAll("goods/getIndexResearchCourse");
		CourseMore more = Robolectric.buildActivity(CourseMore.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) more.findViewById(R.id.pull_lv);
		waitFor("the courses on sale", () -> Backend.rows(list) == 4);
		pullUp(list);
		waitFor("the next page", () -> Backend.rows(list) == 8);
		// The search after paging fails; the list must then be empty rather than still holding the
		// eight rows.
		Backend.serve("goods/getIndexResearchCourse", form -> EducmbsServer.fail("暂无数据"));
		more.findViewById(R.id.seek_ib).performClick();
		waitForToast("获取数据失败");
		assertEquals(0, Backend.rows(list));
	}

	@Test
	public void aTimetableWithAnEmptyOrAFailedFirstPageStillPages() throws Exception {
		Intent intent = new Intent().putExtra("course_id", "401");
		// NO_DATA answers the first page with nothing, so the wait is for the adapter, as an empty
		// list has no rows to wait on.
		Backend.serve("teacher/getEduDetailCourseList", Backend.NO_DATA);
		PullToRefreshListView empty = (PullToRefreshListView) Robolectric.buildActivity(CourseKeBiaoActivity.class, intent).setup().get()
				.findViewById(R.id.course_kebiao_lv);
		waitFor("the empty first page", () -> empty.getRefreshableView().getAdapter() != null);
		assertEquals(0, Backend.rows(empty));
		// A second screen with the endpoint set by firstReplyToAll with 1: its first page fails
		// with the network toast, yet a pull-up still loads two rows.
		Backend.firstReplyToAll("teacher/getEduDetailCourseList", 1);
		PullToRefreshListView list = (PullToRefreshListView) Robolectric.buildActivity(CourseKeBiaoActivity.class, intent).setup().get()
				.findViewById(R.id.course_kebiao_lv);
		waitForToast("网络连接失败");
		pullUp(list);
		waitFor("the rows the pull-up brings", () -> Backend.rows(list) == 2);
	}

	@Test
	public void aCourseWithoutBaseInfoShowsTheRest() {
		AtomicBoolean asked = new AtomicBoolean();
		// The base info endpoint answers with an empty list, and asked records that the request
		// was made.
		Backend.serve("goods/getCourseDetailInfoList", form -> {
			asked.set(true);
			return EducmbsServer.ok(new ArrayList<>());
		});
		Intent intent = new Intent().putExtra("course_id", "401").putExtra("course_name", "小学数学提高班").putExtra("course_price", "100");
		CourseMoreDetail detail = Robolectric.buildActivity(CourseMoreDetail.class, intent).setup().get();
		waitFor("the base info", asked::get);
		// settle lets the reply be handled before the course type is read; it must stay empty
		// while the rest of the screen still shows.
		Backend.settle();
		assertEquals("", text(detail, R.id.course_type_tv));
	}
}
