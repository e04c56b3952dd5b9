/*
 * Drives the student side of the app against a fresh server from Backend, logged in as member 306.
 * Tests seed the server's store with orders and evaluations, open screens with Robolectric, and
 * wait for network results with waitFor and waitForToast. They then check both what the screens
 * show and what the store holds afterwards. Before each submit the repeat-click guard is reset by
 * writing RepeatClickUtils.lastClickTime through reflection, so two submits in a row both reach
 * the server.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.next;
import static com.altafen.project.Backend.pick;
import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.util.RepeatClickUtils;
import com.altafen.project.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

/** The student's own centre: the self page, rating an order, the reviews written, basic info, wealth. */
@RunWith(RobolectricTestRunner.class)
public class StudentCentreTest {

	/**
	 * Reassigned from Backend.fresh() before every test; tests seed rows through its store and
	 * read the results back from it.
	 */
	private EducmbsServer server;
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = Backend.fresh();
		// Every row the tests seed for the student uses 306 as userId, matching this login.
		Backend.login(context, "306", "13900000001", "1");
	}

	@Test
	public void mySelfPageRowsOpenTheirScreensAndLogOut() {
		// Written before IndexActivity is built, because setup runs its onCreate at once.
		context.getSharedPreferences("cityName", Context.MODE_PRIVATE).edit().putString("cityname", "郑州市").commit();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(R.id.index_my_mine).performClick();
		int[] rows = { R.id.ll_selfcenter_zhuye, R.id.ll_selfcenter_pingjia, R.id.ll_selfcenter_dingdan, R.id.reset_pwd_ll };
		Class<?>[] screens = { SelfCenterHome.class, StudentPingJiaHome.class, StudentOrder.class, PasswordReset.class };
		// rows and screens are paired by index; each intent is consumed as it is read, so every
		// pass checks only its own click.
		for (int i = 0; i < rows.length; i++) {
			index.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(index).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		// The wealth screen is built for real with next, so its back button can be tapped and
		// checked to finish it.
		index.findViewById(R.id.ll_selfcenter_caifu).performClick();
		SelfCenterCaifu wealth = next(index, SelfCenterCaifu.class);
		wealth.findViewById(R.id.back_ib).performClick();
		assertTrue(wealth.isFinishing());
		// Logging out must start Login and leave the saved id empty.
		index.findViewById(R.id.exit_login_tv).performClick();
		next(index, Login.class);
		assertEquals("", SharedPreferencesUtil.read(context, "id"));
	}

	@Test
	public void ratingAnOrderFromTheListFinishesItAndCountsOnTheCoursePage() throws Exception {
		// order returns the map the store holds, so putAll here changes the row the server serves;
		// buyType 2 places it on the order_no_evaluate_ll tab, and the test later reads the same
		// map to see the server's change.
		Map<String, String> order = server.store.order("course", "306", "301", "401", "小学数学提高班", "100", "200");
		order.putAll(Store.row("buyType", "2", "beginTime", "2027-01-10 09:00", "endTime", "2027-01-10 11:00"));
		StudentOrder orders = Robolectric.buildActivity(StudentOrder.class).setup().get();
		orders.findViewById(R.id.order_no_evaluate_ll).performClick();
		PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.pull_lv);
		// Waits until the list holds exactly one row and that row offers the rate action.
		waitFor("the order to rate", () -> rows(list, R.id.finish_tv).equals(asList("去评价")));
		ListView lv = list.getRefreshableView();
		// Builds the first data row through the adapter, skipping the pull-to-refresh header rows,
		// so the row is read whether or not it is laid out.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.finish_tv).performClick();
		Intent toRate = shadowOf(orders).getNextStartedActivity();
		// Robolectric does not launch started intents, so the rating screen is built by hand from
		// the captured intent with its extras.
		IWantEvaluateActivity rate = Robolectric.buildActivity(IWantEvaluateActivity.class, toRate).setup().get();
		rate.findViewById(R.id.mid_rb).performClick();
		// Zeroing the static lastClickTime keeps the repeat-click guard from dropping the submit
		// that follows the radio tap.
		Field last = RepeatClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		rate.findViewById(R.id.submit_tv).performClick();
		waitForToast("评价成功");
		// Result code 100 goes back to the order list. The order's buyType becomes 3, and one
		// evaluation row records the mid choice as kindMY 0, kindHG 1, kindBMY 0, with the order's
		// user, id, course 401, dataType 3 and owner 301.
		assertEquals(100, shadowOf(rate).getResultCode());
		assertEquals("3", order.get("buyType"));
		Map<String, String> rated = server.store.table("evaluations").get(0);
		assertEquals(asList("306", order.get("id"), "401", "3", "301", "0", "1", "0"), asList(rated.get("userId"), rated.get("orderId"),
				rated.get("dataId"), rated.get("dataType"), rated.get("memberId"), rated.get("kindMY"), rated.get("kindHG"), rated.get("kindBMY")));
		// Handing that result to the order screen makes it reload, and the rated order leaves the
		// tab.
		shadowOf(orders).receiveResult(toRate, 100, new Intent());
		waitFor("the order gone from the tab", () -> rows(list, R.id.finish_tv).isEmpty());

		// A second submit for the same order is refused, and the table still holds only one row.
		last.setLong(null, 0);
		rate.findViewById(R.id.submit_tv).performClick();
		waitForToast("评价失败");
		assertEquals(1, server.store.table("evaluations").size());
		// Opened as a student would, the course page counts the one rating both in the total and
		// in the mid box.
		Intent course = new Intent(context, CourseMoreDetail.class).putExtra("course_id", "401").putExtra("course_price", "100");
		Activity page = Robolectric.buildActivity(CourseMoreDetail.class, course).setup().get();
		waitFor("the course's ratings", () -> "1".equals(text(page, R.id.total_evaluate_num_tv)));
		assertEquals("1", text(page, R.id.mid_evaluate_num_tv));
	}

	@Test
	public void theReviewsIWroteInTheirThreeTabs() {
		// Each row is userId, dataId, dataType, kindMY, kindHG, kindBMY; dataTypes 3, 2 and 1 go
		// to the course, venue and activity tabs, and the last row belongs to member 301, so it
		// must not appear.
		String[][] given = { { "306", "401", "3", "1", "0", "0" }, { "306", "601", "2", "0", "1", "0" }, { "306", "701", "1", "0", "0", "1" },
				{ "301", "402", "3", "1", "0", "0" } };
		for (String[] g : given) {
			server.store.insert("evaluations", Store.row("userId", g[0], "dataId", g[1], "dataType", g[2], "kindMY", g[3], "kindHG", g[4],
					"kindBMY", g[5]));
		}
		StudentPingJiaHome home = Robolectric.buildActivity(StudentPingJiaHome.class).setup().get();
		int[] tabs = { R.id.tv_pingjiahome_course, R.id.tv_pingjiahome_field, R.id.tv_pingjiahome_active };
		String[] expected = { "小学数学提高班 100 满意", "金水游泳馆 80 合格", "黄河湿地研学之旅 200 不满意" };
		for (int i = 0; i < 3; i++) {
			home.findViewById(tabs[i]).performClick();
			String want = expected[i];
			// want is copied into an effectively final local so the lambda can capture it; the
			// list is looked up again on every poll because switching tabs can replace it, and it
			// may be null meanwhile.
			waitFor(want, () -> {
				PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.evaluate_lv);
				return list != null && asList(want).equals(reviews(list));
			});
		}
	}

	/** Per row: the name, the price and the verdict. */
	private static List<String> reviews(PullToRefreshListView list) {
		// The three columns are joined by position; names sets the count, so a shorter column
		// would throw.
		List<String> names = rows(list, R.id.goods_name_tv), prices = rows(list, R.id.goods_price_tv);
		List<String> verdicts = rows(list, R.id.evaluate_content_tv), texts = new ArrayList<>();
		for (int i = 0; i < names.size(); i++) {
			texts.add(names.get(i) + " " + prices.get(i) + " " + verdicts.get(i));
		}
		return texts;
	}

	@Test
	public void myBasicInfoShowsAndSavesItsFields() {
		// byId returns the stored member map, so putAll seeds the sign and remark the info screen
		// loads.
		server.store.byId("members", "306").putAll(Store.row("constellation", "白羊座", "remark", "喜欢数学"));
		SelfCenterHome home = Robolectric.buildActivity(SelfCenterHome.class).setup().get();
		home.findViewById(R.id.ll_selfcenter_jibenxinxi).performClick();
		SelfInfo info = next(home, SelfInfo.class);
		waitFor("the info", () -> "小明".equals(text(info, R.id.et_information_name)));
		assertEquals("男 白羊座 喜欢数学", text(info, R.id.tv_selfinfo_sex) + " " + text(info, R.id.tv_selfinfo_star) + " "
				+ text(info, R.id.et_information_jianjie));
		((TextView) info.findViewById(R.id.et_information_name)).setText("明明");
		info.findViewById(R.id.ll_selfinfo_sex).performClick();
		// pick(0) and pick(1) choose entries in the popups the sex and sign rows open; the saved
		// member shows sex 0 and the second sign.
		pick(0);
		info.findViewById(R.id.ll_selfinfo_star).performClick();
		pick(1);
		((TextView) info.findViewById(R.id.et_information_jianjie)).setText("喜欢物理");
		info.findViewById(R.id.ok_btn).performClick();
		waitForToast("保存成功");
		// A successful save finishes the screen, and the store then holds the edited name, sex,
		// sign and remark.
		assertTrue(info.isFinishing());
		Map<String, String> member = server.store.byId("members", "306");
		assertEquals("明明 0 金牛座 喜欢物理", member.get("nickName") + " " + member.get("sex") + " " + member.get("constellation") + " "
				+ member.get("remark"));
	}

	@Test
	public void eachReviewListBearsEmptyAndFailedPages() throws Exception {
		// One evaluation per tab, pairing dataId with dataType as in the tab test, so every list
		// has a row to page through.
		String[][] given = { { "401", "3" }, { "601", "2" }, { "701", "1" } };
		for (String[] g : given) {
			server.store.insert("evaluations", Store.row("userId", "306", "dataId", g[0], "dataType", g[1], "kindMY", "1", "kindHG", "0",
					"kindBMY", "0"));
		}
		// Each entry pairs a tab id with the endpoint behind its list; 0 marks the tab shown on
		// open, which needs no click.
		Object[][] tabs = { { 0, "evaluate/showStudentGoodsRemark" },
				{ R.id.tv_pingjiahome_field, "evaluate/showStudentShopRemark" }, { R.id.tv_pingjiahome_active, "evaluate/showStudentActiveRemark" } };
		for (Object[] tab : tabs) {
			// A factory is passed instead of one screen, so the helper can build screens as it
			// needs; idling after the tab click lets the new list replace the first one before the
			// screen is returned.
			Backend.pagingHolds(() -> {
				StudentPingJiaHome home = Robolectric.buildActivity(StudentPingJiaHome.class).setup().get();
				if ((Integer) tab[0] != 0) {
					home.findViewById((Integer) tab[0]).performClick();
					shadowOf(Looper.getMainLooper()).idle();
				}
				return home;
			}, R.id.evaluate_lv, (String) tab[1], "网络连接失败");
		}
	}
}
