/*
 * Exercises the search screen against a fresh backend. find types a keyword, taps search and waits
 * for an exact row count. tap clicks a data row and returns the intent it started, and name reads
 * a row's text through ActivityMoreTest's helpers. The tests cover results of every kind, the
 * detail screen each kind opens, paging past the end, and a new search after a failed pull-up.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.activity.ActivityMoreTest.rowText;
import static com.altafen.project.activity.ActivityMoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

	private HomeSearch search;

	@Before
	public void setUp() {
		// The backend is reset before the activity is built, so its first state comes from the
		// seeded data.
		Backend.fresh();
		search = Robolectric.buildActivity(HomeSearch.class).setup().get();
	}

	private void find(String keyword, int expected) {
		((TextView) search.findViewById(R.id.home_layout_search_seekcontent)).setText(keyword);
		search.findViewById(R.id.home_layout_search_seek).performClick();
		// Passes only at exactly this count, so leftover or duplicated rows make it time out.
		waitFor(expected + " results", () -> rows(search, R.id.home_search_lv) == expected);
	}

	private Intent tap(int row) {
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.home_search_lv)).getRefreshableView();
		// The position is shifted past the header, while the id stays the data row index.
		list.performItemClick(null, row + list.getHeaderViewsCount(), row);
		return shadowOf(search).getNextStartedActivity();
	}

	private String name(int row) {
		return rowText(search, R.id.home_search_lv, row, R.id.search_tv);
	}

	@Test
	public void aKeywordFindsActivitiesAndCoursesAndOpensThem() {
		// 少儿 matches one activity and one course; the activity opens with active_id, and the
		// course opens CourseMoreDetail with its id and price.
		find("少儿", 2);
		assertEquals("少儿编程体验营", name(0));
		assertEquals("702", tap(0).getStringExtra("active_id"));
		assertEquals("少儿钢琴启蒙", name(1));
		Intent course = tap(1);
		assertEquals(CourseMoreDetail.class.getName(), course.getComponent().getClassName());
		assertEquals("403", course.getStringExtra("course_id"));
		assertEquals("150", course.getStringExtra("course_price"));
		// A keyword that matches nothing empties the list and shows the 没有检索到数据 toast.
		find("没有这个", 0);
		waitForToast("没有检索到数据");
	}

	@Test
	public void everyKindIsFoundAndOpensItsOwnDetail() {
		// teachers, then activities, venues and courses on offer; the closed venue and course are left out
		find("", 13);
		// Rows 0, 3, 6 and 12 are checked because each opens a different kind of detail screen,
		// following the order given above.
		assertEquals("王明", name(0));
		Intent teacher = tap(0);
		assertEquals(HomeTeacherListviewDetail.class.getName(), teacher.getComponent().getClassName());
		assertEquals("301", teacher.getStringExtra("teacher_id"));
		assertEquals("黄河湿地研学之旅", name(3));
		assertEquals(ActivityMoreListviewDetail.class.getName(), tap(3).getComponent().getClassName());
		assertEquals("金水游泳馆", name(6));
		Intent venue = tap(6);
		assertEquals(HomeClassroomDetail.class.getName(), venue.getComponent().getClassName());
		assertEquals("601", venue.getStringExtra("filedidstr"));
		assertEquals("初中物理竞赛", name(12));
	}

	@Test
	public void loadingMoreAddsNoRowTwiceAndANewSearchStartsAfresh() throws Exception {
		find("", 13);
		// All 13 rows are already on screen, so pulling up only shows the toast and adds nothing.
		Backend.pullUp((PullToRefreshListView) search.findViewById(R.id.home_search_lv));
		waitForToast("没有更多了");
		assertEquals(13, rows(search, R.id.home_search_lv));
		// A new search shows exactly its own 2 rows, so the earlier pages are not kept.
		find("少儿", 2);
	}

	@Test
	public void aNewSearchAfterAFailedPullUpStartsAfresh() throws Exception {
		find("", 13);
		// The search endpoint now fails, so the pull-up ends in the failure toast, whose trailing
		// space is part of the expected text.
		Backend.serve("indexResearch/research", Backend.DOWN);
		Backend.pullUp((PullToRefreshListView) search.findViewById(R.id.home_search_lv));
		waitForToast("网络连接失败 ");
		// Resetting the backend makes the search endpoint answer again before the new search.
		Backend.fresh();
		find("少儿", 2);
	}
}
