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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
		System.setProperty("location.city", "郑州市");
		System.setProperty("location.cityCode", "268");
	}

	private IndexActivity start(String storedCity) {
		if (storedCity != null) {
			Robolectric.buildActivity(Activity.class).get().getSharedPreferences("cityName", Context.MODE_PRIVATE).edit()
					.putString("cityname", storedCity).commit();
		}
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private static int count(Activity activity, int gridId) {
		GridView grid = (GridView) activity.findViewById(gridId);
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
		assertNull(index.getMyViewPager().getAdapter());
	}

	@Test
	public void homeShowsTheCitysAdvertsCoursesTeachersAndActivities() {
		IndexActivity index = start("郑州市");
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
		EducmbsServer.Endpoint teachers = server.on("member/getRecommendTeacher", form -> EducmbsServer.fail("x"));
		EducmbsServer.Endpoint courses = server.on("goods/getIndexCourseRecommend", form -> {
			throw new IllegalStateException("down");
		});
		try {
			start("郑州市");
			waitForToast("获取推荐教师失败");
			waitForToast("网络连接失败 ");
		} finally {
			server.on("member/getRecommendTeacher", teachers);
			server.on("goods/getIndexCourseRecommend", courses);
		}
	}

	@Test
	public void anotherCityPickedFromTheListIsShown() {
		IndexActivity index = start("郑州市");
		waitFor("the home page", () -> index.findViewById(R.id.home_layout_area) != null);
		index.findViewById(R.id.home_layout_area).performClick();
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
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			IndexActivity index = start("郑州市");
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor("the signature check", () -> printed.toString("UTF-8").contains("文件签名不一致"));
			assertFalse(new File(Environment.getExternalStorageDirectory(), "test.apk").exists());
			assertNull(shadowOf(index).getNextStartedActivity());
		} finally {
			System.setOut(out);
		}
	}
}
