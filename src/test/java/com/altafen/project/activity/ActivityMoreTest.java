/*
 * Tests the activity list screen: keyword, sort and district filters, opening a row's detail with
 * its ratings, and paging by pull-up. It also checks how the list copes with empty and failed
 * pages. Each filter triggers an asynchronous request, so the tests poll with waitFor until the
 * expected row count or text appears. rows and rowText read the pull-to-refresh list through its
 * adapter, with the list's header rows accounted for.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.pick;
import static com.altafen.project.Backend.pullUp;
import static com.altafen.project.Backend.text;
import static com.altafen.project.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

@RunWith(RobolectricTestRunner.class)
public class ActivityMoreTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
		// The area filter works from this city; it is a static, so each test sets it.
		Constant.LOCAL_CITY = "郑州市";
	}

	/** The rows a pull-to-refresh list shows (its own header and footer left out). */
	static int rows(Activity activity, int id) {
		return Backend.rows((PullToRefreshListView) activity.findViewById(id));
	}

	/**
	 * Builds the row's view from the adapter rather than reading on-screen children, so every row
	 * is reachable. The header count is added because adapter positions include headers.
	 */
	static String rowText(Activity activity, int listId, int row, int textId) {
		ListView list = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		return ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(textId)).getText().toString();
	}

	@Test
	public void keywordAreaAndSortNarrowAndOrderTheList() {
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		waitFor("all activities", () -> rows(more, R.id.pull_to_lv) == 3);
		((TextView) more.findViewById(R.id.et_home_teacher_seek)).setText("编程");
		more.findViewById(R.id.home_teacher_seek).performClick();
		waitFor("the keyword's activity", () -> rows(more, R.id.pull_to_lv) == 1);
		assertEquals("少儿编程体验营", rowText(more, R.id.pull_to_lv, 0, R.id.activity_more_title));

		((TextView) more.findViewById(R.id.et_home_teacher_seek)).setText("");
		more.findViewById(R.id.home_teacher_sort).performClick();
		// Choice 1 of the sort menu orders by ascending price, 150 first and 300 last.
		pick(1);
		waitFor("sorted by price", () -> rows(more, R.id.pull_to_lv) == 3 && "150".equals(rowText(more, R.id.pull_to_lv, 0, R.id.activity_more_price)));
		assertEquals("300", rowText(more, R.id.pull_to_lv, 2, R.id.activity_more_price));
		more.findViewById(R.id.home_teacher_area).performClick();
		pick(1); // 二七区 of 郑州
		waitFor("the district's activity", () -> rows(more, R.id.pull_to_lv) == 1);
		assertEquals("郑州市二七区科技馆", rowText(more, R.id.pull_to_lv, 0, R.id.activity_more_address));
	}

	@Test
	public void aRowOpensTheOutlineItineraryAndRatings() {
		Store store = server.store;
		// Two ratings of activity 701, one with kindMY and one with kindBMY set, give the detail
		// totals of 2, 1, 0 and 1.
		store.insert("evaluations", Store.row("userId", "306", "orderId", "1", "dataId", "701", "dataType", "1", "memberId", "0",
				"kindMY", "1", "kindHG", "0", "kindBMY", "0"));
		store.insert("evaluations", Store.row("userId", "306", "orderId", "2", "dataId", "701", "dataType", "1", "memberId", "0",
				"kindMY", "0", "kindHG", "0", "kindBMY", "1"));
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		waitFor("all activities", () -> rows(more, R.id.pull_to_lv) == 3);
		((PullToRefreshListView) more.findViewById(R.id.pull_to_lv)).getRefreshableView().performItemClick(null, 1, 1);
		ActivityMoreListviewDetail detail = Backend.next(more, ActivityMoreListviewDetail.class);
		waitFor("the outline", () -> "黄河湿地研学之旅".equals(text(detail, R.id.home_activity_detail_title)));
		assertEquals("200", text(detail, R.id.active_price_tv));
		assertEquals("郑州黄河湿地公园", text(detail, R.id.home_active_destination_tv));
		assertEquals("第一天：观鸟；第二天：标本制作", text(detail, R.id.home_active_trip_tv));
		waitFor("the ratings", () -> "2".equals(text(detail, R.id.total_evaluate_num_tv)));
		assertEquals("1", text(detail, R.id.good_evaluate_num_tv));
		assertEquals("0", text(detail, R.id.mid_evaluate_num_tv));
		assertEquals("1", text(detail, R.id.bad_evaluate_num_tv));
	}

	@Test
	public void aSearchAfterPagingStartsAtTheFirstPage() throws Exception {
		// Nine copies of activity 701 raise the total to twelve: a first page of ten and a second
		// of two.
		for (int i = 0; i < 9; i++) {
			Map<String, String> copy = new LinkedHashMap<>(server.store.byId("activities", "701"));
			server.store.insert("activities", copy);
		}
		ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) more.findViewById(R.id.pull_to_lv);
		waitFor("the first page", () -> rows(more, R.id.pull_to_lv) == 10);
		pullUp(list);
		waitFor("the second page", () -> rows(more, R.id.pull_to_lv) == 12);
		((TextView) more.findViewById(R.id.et_home_teacher_seek)).setText("编程");
		// The search must start again from the first page to find its single match after two pages
		// were loaded.
		more.findViewById(R.id.home_teacher_seek).performClick();
		waitFor("the keyword's activity", () -> rows(more, R.id.pull_to_lv) == 1);
	}

	@Test
	public void theListBearsEmptyAndFailedPages() throws Exception {
		// Backend's shared paging check, given the screen factory, the list id, the endpoint to
		// disturb and the failure toast expected.
		Backend.pagingHolds(() -> Robolectric.buildActivity(ActivityMore.class).setup().get(), R.id.pull_to_lv, "active/getByIndex", "网络连接失败");
	}
}
