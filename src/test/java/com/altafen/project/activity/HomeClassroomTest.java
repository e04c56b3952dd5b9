/*
 * Drives the venue list screen under Robolectric, with a fresh backend for each test. start builds
 * the activity, and list, rows and id read its pull-to-refresh list; id maps a data row to its
 * bean id by skipping header views. Because replies arrive asynchronously, every change is
 * followed by a waitFor on the expected rows. The first test sorts, searches and filters by area
 * through popup pickers. The second adds ten shops and calls the refresh listener directly to page
 * up and back down. The third hands the screen to the shared paging check.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.bean.CodeBean;
import com.altafen.project.bean.HomeclassroomBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeClassroomTest {

	/**
	 * Kept so a test can insert rows into the store before start builds the activity.
	 */
	private EducmbsServer server;
	private HomeClassroom screen;

	@Before
	public void setUp() {
		server = Backend.fresh();
	}

	/**
	 * Kept out of setUp so a test can seed the store first, since the first page is requested
	 * while the activity is being set up.
	 */
	private void start() {
		screen = Robolectric.buildActivity(HomeClassroom.class).setup().get();
	}

	private ListView list() {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_classroom)).getRefreshableView();
	}

	private int rows() {
		return Backend.rows((PullToRefreshListView) screen.findViewById(R.id.lv_classroom));
	}

	/**
	 * row counts data rows only; adding the header count skips the pull-to-refresh header, so
	 * id(0) is the first venue.
	 */
	private String id(int row) {
		return ((HomeclassroomBean.ResultData) list().getAdapter().getItem(row + list().getHeaderViewsCount())).id;
	}

	/** Opens a picker and picks the row. */
	private void pick(int picker, int row) {
		screen.findViewById(picker).performClick();
		// Reads whichever popup the application showed last, so this must run right after the
		// click, before anything else opens a popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, row, row);
	}

	@Test
	public void listsTheVenuesSortsSearchesAndFiltersByArea() {
		start();
		waitFor("the venues", () -> rows() == 3);
		// Position headerCount is the first data row; rendering it with no convertView gives a
		// fresh row whose name text can be checked.
		TextView name = (TextView) list().getAdapter().getView(list().getHeaderViewsCount(), null, list()).findViewById(R.id.tv_classroom_name);
		assertEquals("金水游泳馆", name.getText().toString());
		// The raw list still holds the header at 0, so position 1 is the first venue, 601.
		list().performItemClick(null, 1, 1);
		assertEquals("601", shadowOf(screen).getNextStartedActivity().getStringExtra("filedidstr"));

		pick(R.id.home_classroom_sort, 2);
		// Sort option 2 gives the order 603, 601, 602, which the test takes to be sorted by price.
		waitFor("sorted by price", () -> "603".equals(id(0)) && "601".equals(id(1)) && "602".equals(id(2)));
		((EditText) screen.findViewById(R.id.et_home_classroom_seek)).setText(" 篮球 ");
		screen.findViewById(R.id.home_classroom_seek).performClick();
		waitFor("the search", () -> rows() == 1 && "602".equals(id(0)));

		// The area popup only holds MyListAdapter once the districts have loaded, so the click is
		// repeated inside waitFor until it does.
		waitFor("the areas", () -> {
			screen.findViewById(R.id.home_classroom_area).performClick();
			return ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
					.getAdapter() instanceof HomeClassroom.MyListAdapter;
		});
		ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("二七区", ((CodeBean.ResultData) areas.getAdapter().getItem(1)).name);
		areas.performItemClick(null, 1, 1);
		// 篮球 together with 二七区 matches nothing, so the screen shows the 暂无数据 toast and an empty
		// list.
		waitForToast("暂无数据");
		assertEquals(0, rows());
		((EditText) screen.findViewById(R.id.et_home_classroom_seek)).setText("");
		screen.findViewById(R.id.home_classroom_seek).performClick();
		waitFor("the area's venues", () -> rows() == 1 && "603".equals(id(0)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pullingUpAddsPagesUntilTheLastOne() throws Exception {
		// Ten more shops on top of the three seeded ones make 13: a first page of 10 and a second
		// page of 3.
		for (int i = 0; i < 10; i++) {
			server.store.insert("shops", Store.row("memberId", "304", "shopName", "馆" + i, "marketPrice", "50", "personCost",
					"10", "hoursStart", "08:00", "hoursEnd", "20:00", "position", "金水区", "status", "1", "zoneCode", "410105"));
		}
		start();
		waitFor("the first page", () -> rows() == 10);
		PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.lv_classroom);
		// The listener sits in a private library field, so it is read by reflection to trigger
		// pull-up and pull-down without a touch gesture.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr);
		listener.onPullUpToRefresh(ptr);
		waitFor("the second page", () -> rows() == 13);
		// A third pull finds no more rows; the toast shows and the 13 rows already loaded stay.
		listener.onPullUpToRefresh(ptr);
		waitForToast("没有更多数据了");
		assertEquals(13, rows());
		// Pulling down reloads from the first page and replaces the rows instead of appending, so
		// the count goes back to 10.
		listener.onPullDownToRefresh(ptr);
		waitFor("the first page again", () -> rows() == 10);
	}

	@Test
	public void theListBearsEmptyAndFailedPages() throws Exception {
		// The shared check gets an activity factory, the list id, the endpoint path and the toast
		// text expected on failure.
		Backend.pagingHolds(() -> Robolectric.buildActivity(HomeClassroom.class).setup().get(), R.id.lv_classroom, "shop/findShopList", "网络连接失败");
	}
}
