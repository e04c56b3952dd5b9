/*
 * Tests the home screen: choosing the city at startup, the recommendation grids and advert pager,
 * backend failures, picking a city, the update download check, replies that arrive after close,
 * city search, and advert auto-rolling. setUp sets the located city through system properties.
 * start can write a stored city into the cityName preferences first, and the tests show that a
 * stored city wins over the located one. Tests that replace endpoints or executors let the backend
 * settle or restore it, so no late work carries into the next test.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;
import com.altafen.project.widget.RollViewPager;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
		// The located city and its code are read from these properties; clearing location.city
		// leaves the lookup with no city, which one test relies on.
		System.setProperty("location.city", "郑州市");
		System.setProperty("location.cityCode", "268");
	}

	private IndexActivity start(String storedCity) {
		// Written through a throwaway Activity before IndexActivity exists, so the home reads it
		// during its own setup; null means a first start with nothing stored.
		if (storedCity != null) {
			Robolectric.buildActivity(Activity.class).get().getSharedPreferences("cityName", Context.MODE_PRIVATE).edit()
					.putString("cityname", storedCity).commit();
		}
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private static int count(Activity activity, int gridId) {
		GridView grid = (GridView) activity.findViewById(gridId);
		// Gives 0 while the grid is not yet inflated or has no adapter, so the count can be polled
		// before the page is built.
		return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	@Test
	public void firstStartStoresTheLocatedCityAndBuildsTheHome() {
		IndexActivity index = start(null);
		waitFor("the home page", () -> index.findViewById(R.id.home_tv_area) != null);
		assertEquals("郑州市", index.getSharedPreferences("cityName", Context.MODE_PRIVATE).getString("cityname", ""));
		assertEquals("268", index.getSharedPreferences("cityName", Context.MODE_PRIVATE).getString("cityCode", ""));
		assertEquals("郑州市", Constant.LOCAL_CITY);
		assertEquals("郑州市", ((TextView) index.findViewById(R.id.home_tv_area)).getText().toString());
	}

	@Test
	public void aRestartUsesTheStoredCity() {
		// Set to another value first, to show that the stored city overwrites it.
		Constant.LOCAL_CITY = "郑州";
		IndexActivity index = start("北京市");
		waitFor("the home page", () -> index.findViewById(R.id.home_tv_area) != null);
		assertEquals("北京市", Constant.LOCAL_CITY);
	}

	@Test
	public void withoutALocationNoCityIsStoredAndNoPageBuilt() {
		System.clearProperty("location.city");
		IndexActivity index = start(null);
		waitFor("the location answer", () -> true);
		assertEquals("", index.getSharedPreferences("cityName", Context.MODE_PRIVATE).getString("cityname", ""));
		// With no location, the pager never gets an adapter, meaning the home page was not built.
		assertNull(index.getMyViewPager().getAdapter());
	}

	@Test
	public void homeShowsTheCitysAdvertsCoursesTeachersAndActivities() {
		IndexActivity index = start("郑州市");
		// Three courses, two teachers and two activities are expected, and the adverts are counted
		// through their dots, one dot per advert.
		waitFor("the grids", () -> count(index, R.id.fragment_home_course_more_item) == 3
				&& count(index, R.id.fragment_home_teacher_more_item) == 2 && count(index, R.id.fragment_home_activity_more_item) == 2);
		waitFor("the adverts", () -> ((ViewGroup) index.findViewById(R.id.dots_ll)).getChildCount() == 3);

		GridView courses = (GridView) index.findViewById(R.id.fragment_home_course_more_item);
		courses.performItemClick(null, 0, 0);
		Intent course = shadowOf(index).getNextStartedActivity();
		assertEquals(CourseMoreDetail.class.getName(), course.getComponent().getClassName());
		assertEquals("401", course.getStringExtra("course_id"));
		assertEquals("100", course.getStringExtra("course_price"));
		((GridView) index.findViewById(R.id.fragment_home_teacher_more_item)).performItemClick(null, 1, 1);
		assertEquals("302", shadowOf(index).getNextStartedActivity().getStringExtra("teacher_id"));
		((GridView) index.findViewById(R.id.fragment_home_activity_more_item)).performItemClick(null, 0, 0);
		assertEquals("701", shadowOf(index).getNextStartedActivity().getStringExtra("active_id"));
	}

	@Test
	public void aFailingBackendShowsTheCodesMessage() {
		// One endpoint answers with a failure code and the other throws, so the two toasts differ:
		// the named message for the failure, and the network text with a trailing space for the
		// thrown error.
		EducmbsServer.Endpoint teachers = server.on("member/getRecommendTeacher", form -> EducmbsServer.fail("x"));
		EducmbsServer.Endpoint courses = server.on("goods/getIndexCourseRecommend", form -> {
			throw new IllegalStateException("down");
		});
		try {
			start("郑州市");
			waitForToast("获取推荐教师失败");
			waitForToast("网络连接失败 ");
		} finally {
			// on returns the previous endpoints, which are put back here even when an assert
			// fails.
			server.on("member/getRecommendTeacher", teachers);
			server.on("goods/getIndexCourseRecommend", courses);
		}
	}

	@Test
	public void anotherCityPickedFromTheListIsShown() {
		IndexActivity index = start("郑州市");
		waitFor("the home page", () -> index.findViewById(R.id.home_layout_area) != null);
		index.findViewById(R.id.home_layout_area).performClick();
		// The peeked intent builds the city list and later matches the result delivered back to
		// the home.
		Intent pick = shadowOf(index).peekNextStartedActivityForResult().intent;
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
		((TextView) cities.findViewById(R.id.input_search_query)).setText("BEIJ");
		android.widget.ListView list = (android.widget.ListView) cities.findViewById(R.id.listview);
		waitFor("the search", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertTrue(cities.isFinishing());
		shadowOf(index).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("北京", ((TextView) index.findViewById(R.id.home_tv_area)).getText().toString());
		assertEquals("北京", Constant.LOCAL_CITY);
	}

	@Test
	public void aNewerVersionIsOfferedAndAnUnsignedDownloadRefused() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The signature refusal is only visible as printed text, so System.out is captured as
		// UTF-8 and restored in finally.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			IndexActivity index = start("郑州市");
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// 下载 is the negative button, so the download is started through BUTTON_NEGATIVE.
			assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor("the signature check", () -> printed.toString("UTF-8").contains("文件签名不一致"));
			// After the refusal no test.apk is left behind and no activity is started.
			assertFalse(new File(Environment.getExternalStorageDirectory(), "test.apk").exists());
			assertNull(shadowOf(index).getNextStartedActivity());
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void aHomeWithoutCoursesOrAdvertsShowsTheRest() {
		AtomicBoolean adverts = new AtomicBoolean();
		// The courses endpoint answers with no data, and the adverts endpoint returns an empty
		// body and records that it was called.
		Backend.serve("goods/getIndexCourseRecommend", Backend.NO_DATA);
		Backend.serve("advert/getTopAdvert", form -> {
			adverts.set(true);
			return "";
		});
		IndexActivity index = start("郑州市");
		waitFor("the grids", () -> ((GridView) index.findViewById(R.id.fragment_home_course_more_item)).getAdapter() != null
				&& count(index, R.id.fragment_home_teacher_more_item) == 2 && adverts.get());
		// Lets pending work finish, so the course grid is checked at rest and holds 0 items.
		Backend.settle();
		assertEquals(0, count(index, R.id.fragment_home_course_more_item));
	}

	@Test
	public void repliesThatComeAfterTheHomeIsClosedAreDropped() {
		AtomicBoolean closed = new AtomicBoolean();
		AtomicInteger replies = new AtomicInteger();
		// Each of the three endpoints blocks until the home is destroyed, so every reply arrives
		// after close; the test passes when all three are counted and settling throws nothing.
		for (String path : new String[] { "active/getIndexAct", "member/getRecommendTeacher", "goods/getIndexCourseRecommend" }) {
			Backend.serve(path, form -> {
				while (!closed.get()) {
					Thread.yield();
				}
				replies.incrementAndGet();
				return Backend.DOWN.answer(form);
			});
		}
		// Built but not yet set up, so the stored city below is still written before onCreate
		// reads it.
		ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class);
		Robolectric.buildActivity(Activity.class).get().getSharedPreferences("cityName", Context.MODE_PRIVATE).edit()
				.putString("cityname", "郑州市").commit();
		home.setup().pause().stop().destroy();
		closed.set(true);
		waitFor("the replies", () -> replies.get() == 3);
		Backend.settle();
	}

	@Test
	public void theCitiesShownStayUntilTheSearchIsDone() {
		List<Runnable> searches = new ArrayList<>();
		// AsyncTask work goes into this list instead of running, so the test decides when each
		// city search runs.
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.listview);
		TextView box = (TextView) cities.findViewById(R.id.input_search_query);
		box.setText("BEIJ");
		// Running the search is not enough; the result shows only once the main looper idles,
		// giving 1 city.
		searches.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		box.setText("BEIJX");
		searches.remove(0).run();
		// The second search has run, but its empty result is not posted yet, so the earlier city
		// stays until the looper idles.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theAdvertsRollOnAfterAParentTakesTheirTouch() {
		IndexActivity index = start("郑州市");
		waitFor("the adverts", () -> ((ViewGroup) index.findViewById(R.id.dots_ll)).getChildCount() == 3);
		RollViewPager adverts = (RollViewPager) ((ViewGroup) index.findViewById(R.id.top_news_viewpager)).getChildAt(0);
		int shown = adverts.getCurrentItem();
		// A down followed by a cancel is what a view gets when its parent takes the touch.
		adverts.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		adverts.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 40, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three seconds of looper time the pager has moved on by one advert, wrapping past
		// the last: with 3 adverts, item 2 goes to 0.
		assertEquals((shown + 1) % 3, adverts.getCurrentItem());
	}
}
