/*
 * Exercises the venue provider's screens under Robolectric: basic info, publishing a venue,
 * toggling sale, the venues' orders by status, and the rating counts. Each test starts from a
 * reset backend and logs in as member 304 with role code 2. Setup data goes straight into the
 * backend store, and results are checked both on screen and in the store. Helpers unwrap the
 * pull-to-refresh lists and build single rows through the adapter. They also read the students'
 * venue list from a separate screen, so a change made on the provider side is seen from the buyer
 * side.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.activity.HomeTeacherTest.rows;
import static com.altafen.project.Backend.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.constant.Constant;
import com.altafen.project.fragment.FragmentField;
import com.altafen.project.util.RepeatClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

/** The venue provider's centre: basic info, publishing, on and off sale, the venues' orders, ratings received. */
@RunWith(RobolectricTestRunner.class)
public class FieldCentreTest {

	/**
	 * Gives direct access to the backend store for seeding orders and ratings and for checking
	 * saved rows.
	 */
	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
		// Every test here acts as member 304, whose venues fill the manager and order lists.
		Backend.login(RuntimeEnvironment.getApplication(), "304", "13700000001", "2");
	}

	private static ListView list(Activity screen, int id) {
		// The pull-to-refresh widget wraps the real ListView; rows and adapters are read from the
		// wrapped view.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static View row(ListView lv, int i) {
		// Adapter positions start with the list's header views, so row i sits at i plus the header
		// count; a null convertView makes the adapter build a fresh row.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The venues on the students' list. */
	private List<String> onSale() {
		// A new students' screen is built on each call, so it reloads from the backend and
		// reflects the latest sale status.
		HomeClassroom students = Robolectric.buildActivity(HomeClassroom.class).setup().get();
		waitFor("the students' venues", () -> list(students, R.id.lv_classroom).getAdapter() != null);
		return rows(list(students, R.id.lv_classroom), R.id.tv_classroom_name);
	}

	@Test
	public void basicInfoIsShownAndSaved() {
		// The fragment needs a host activity; executePendingTransactions makes its views exist
		// before the first findViewById.
		FragmentActivity centre = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		centre.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentField()).commit();
		centre.getSupportFragmentManager().executePendingTransactions();
		centre.findViewById(R.id.ll_selfcenter_zhuye).performClick();
		FieldHomeActivity home = Backend.next(centre, FieldHomeActivity.class);
		home.findViewById(R.id.ll_selfcenter_jibenxinxi).performClick();
		FieldBaseInfoActivity info = Backend.next(home, FieldBaseInfoActivity.class);
		// The stored name appearing in the form shows the info reply has been applied.
		waitFor("the info", () -> "金水体育中心".equals(text(info, R.id.name_et)));
		assertEquals("郑州市金水区花园路1号", text(info, R.id.address_et));
		((EditText) info.findViewById(R.id.address_et)).setText("郑州市金水区花园路9号");
		info.findViewById(R.id.edit_tv).performClick();
		waitForToast("保存成功");
		// The change is checked in the member row itself, not only through the toast.
		assertEquals("郑州市金水区花园路9号", server.store.byId("members", "304").get("address"));
	}

	@Test
	public void aPublishedVenueIsOnTheManagerListAndTheStudentsList() throws Exception {
		Constant.LOCAL_CITY = "郑州市";
		FieldManagerActivity manager = Robolectric.buildActivity(FieldManagerActivity.class).setup().get();
		manager.findViewById(R.id.release_btn).performClick();
		FieldReleaseActivity release = Backend.next(manager, FieldReleaseActivity.class);
		Spinner area = (Spinner) release.findViewById(R.id.scope_sp);
		waitFor("the areas", () -> area.getAdapter() != null);
		// Index 1 picks the second area offered; the zoneCode asserted below is the one this
		// choice stores.
		area.setSelection(1);
		waitFor("an area", () -> true);
		// The fields and values arrays are parallel: each value is typed into the field at the
		// same index.
		int[] fields = { R.id.field_name_et, R.id.begin_time_et, R.id.end_time_et, R.id.person_num_et, R.id.price_et, R.id.phone_et,
				R.id.address_et, R.id.device_et, R.id.note_et };
		String[] values = { "东风路网球场", "07:00", "21:30", "8", "90", "0371-60000009", "郑州市东风路5号", "灯光", "露天" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) release.findViewById(fields[i])).setText(values[i]);
		}
		// Zeroing the static last-click time lets the publish tap past the one-second repeat
		// guard.
		Field last = RepeatClickUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		release.findViewById(R.id.ok_btn).performClick();
		waitForToast("发布场地成功");
		Map<String, String> shop = server.store.where("shops", "shopName", "东风路网球场").get(0);
		// The whole row is compared, so an added or missing column fails the test; the id is
		// copied from the row because the store assigns it.
		assertEquals(Store.row("memberId", "304", "logoPath", "/educmbs/upload/shop.png", "status", "1", "shopName", "东风路网球场",
				"marketPrice", "90", "personCost", "8", "hoursStart", "07:00", "hoursEnd", "21:30", "position", "郑州市东风路5号",
				"facility", "灯光", "shopTel", "0371-60000009", "zoneCode", "410103",
				"remark", "露天", "id", shop.get("id")), shop);
		// Publishing returns to a new manager screen, which lists the provider's venues newest
		// first.
		FieldManagerActivity after = Backend.next(release, FieldManagerActivity.class);
		ListView mine = list(after, R.id.field_manager_lv);
		waitFor("the venues", () -> rows(mine, R.id.name_tv).equals(asList("东风路网球场", "花园路篮球馆", "金水游泳馆")));
		assertEquals(asList("90", "120", "80"), rows(mine, R.id.price_tv));
		// The new venue comes last on the students' list, after a venue that never appears on this
		// provider's manager list.
		assertEquals(asList("金水游泳馆", "花园路篮球馆", "二七舞蹈教室", "东风路网球场"), onSale());
	}

	@Test
	public void aVenueGoesOffSaleAndBackOn() {
		FieldManagerActivity manager = Robolectric.buildActivity(FieldManagerActivity.class).setup().get();
		ListView mine = list(manager, R.id.field_manager_lv);
		// Both venues start on sale, each row offering the off-sale action label.
		waitFor("the venues", () -> rows(mine, R.id.xiajia_tv).equals(asList("下架", "下架")));
		// Row 1 is venue 601; its toggle flips only that row's label, and the venue leaves the
		// students' list.
		row(mine, 1).findViewById(R.id.xiajia_tv).performClick();
		waitFor("off sale", () -> rows(mine, R.id.xiajia_tv).equals(asList("下架", "上架")));
		assertEquals(asList("花园路篮球馆", "二七舞蹈教室"), onSale());
		row(mine, 1).findViewById(R.id.xiajia_tv).performClick();
		waitFor("on sale", () -> rows(mine, R.id.xiajia_tv).equals(asList("下架", "下架")));
		// Toggling back restores status 1 in the shop row.
		assertEquals("1", server.store.byId("shops", "601").get("status"));
	}

	/** An order of the student 306 for a venue, in a state. */
	private String order(String shopId, String state) {
		// The seller is taken from the shop row, so orders for any seeded venue can be made the
		// same way.
		Map<String, String> shop = server.store.byId("shops", shopId);
		Map<String, String> order = server.store.order("shop", "306", shop.get("memberId"), shopId, shop.get("shopName"),
				shop.get("marketPrice"), "160");
		// The fixed times and the given buyType replace the values the store's order helper set.
		order.putAll(Store.row("beginTime", "2027-01-05 09:00", "endTime", "2027-01-05 11:00", "buyType", state));
		return order.get("orderNo");
	}

	/** Per row, the "完成" button where shown, else the status. */
	private static List<String> actions(ListView lv) {
		// Starts from each row's status text and swaps in a marker where the finish button is
		// visible, so one list shows both.
		List<String> shown = rows(lv, R.id.order_status_tv);
		for (int i = 0; i < shown.size(); i++) {
			if (row(lv, i).findViewById(R.id.finish_btn).getVisibility() == View.VISIBLE) {
				shown.set(i, "[完成]");
			}
		}
		return shown;
	}

	@Test
	public void theVenuesOrdersByStatusAndFinishingAPaidOne() {
		// Five orders in states 0 to 3, one of them for venue 603; neither the state 0 order nor
		// the 603 one is expected on screen.
		order("601", "0");
		String paid = order("601", "1"), toRate = order("602", "2"), done = order("601", "3");
		order("603", "1");
		FieldOrderActivity screen = Robolectric.buildActivity(FieldOrderActivity.class).setup().get();
		ListView lv = list(screen, R.id.order_lv);
		// Newest first: the last-made order heads the list.
		waitFor("all orders", () -> rows(lv, R.id.order_num_tv).equals(asList(done, toRate, paid)));
		// Only the paid order, state 1, offers the finish button; the others show their status
		// text.
		assertEquals(asList("完成", "等待买方评价", "[完成]"), actions(lv));
		assertEquals(asList("金水游泳馆", "花园路篮球馆", "金水游泳馆"), rows(lv, R.id.order_name_tv));
		int[] tabs = { R.id.finish_ll, R.id.no_evaluate_ll, R.id.no_pay_ll };
		String[] orders = { done, toRate, paid };
		// Each tab narrows the list to the one order in its state: finished, awaiting rating,
		// paid.
		for (int i = 0; i < tabs.length; i++) {
			screen.findViewById(tabs[i]).performClick();
			String no = orders[i];
			waitFor("the tab's orders", () -> rows(lv, R.id.order_num_tv).equals(asList(no)));
		}
		// The last tab opened is the paid one, so row 0 is the paid order; finishing it empties
		// that tab, hence the no-data toast, and moves it to buyType 2.
		row(lv, 0).findViewById(R.id.finish_btn).performClick();
		waitForToast("暂无数据");
		assertEquals("2", server.store.where("orders", "orderNo", paid).get(0).get("buyType"));
		screen.findViewById(R.id.no_evaluate_ll).performClick();
		// The awaiting-rating tab now holds both orders, still newest first.
		waitFor("awaiting rating", () -> rows(lv, R.id.order_num_tv).equals(asList(toRate, paid)));
		// Position 1 counts the list's header, so it taps the first row, the order awaiting
		// rating.
		lv.performItemClick(null, 1, 0);
		String id = server.store.where("orders", "orderNo", toRate).get(0).get("id");
		assertEquals(id, Backend.next(screen, FieldOrderDetailActivity.class).getIntent().getStringExtra("field_order_id"));
	}

	@Test
	public void theRatingsOfTheProvidersVenuesAreCounted() {
		// Each entry gives memberId, dataType and three kind flags; only the three for member 304
		// with dataType 2 count, giving 2 good, 0 normal and 1 bad.
		String[][] ratings = { { "304", "2", "1", "0", "0" }, { "304", "2", "1", "0", "0" }, { "304", "2", "0", "0", "1" },
				{ "305", "2", "0", "1", "0" }, { "301", "3", "0", "1", "0" } };
		for (String[] r : ratings) {
			server.store.insert("evaluations", Store.row("userId", "306", "memberId", r[0], "dataType", r[1], "kindMY", r[2], "kindHG",
					r[3], "kindBMY", r[4]));
		}
		FieldEvaluate screen = Robolectric.buildActivity(FieldEvaluate.class).setup().get();
		waitFor("the counts", () -> "好评(2)".equals(shown(screen, R.id.teacher_good_evaluate_tv)));
		assertEquals("中评(0) 差评(1)", shown(screen, R.id.teacher_normal_evaluate_tv) + " " + shown(screen, R.id.teacher_bad_evaluate_tv));
	}

	/** A rating's row as the screen shows it: the label, then the count. */
	private static String shown(Activity screen, int countId) {
		// The label is the first child of the count's parent, so the check covers both the label
		// text and the count.
		return ((TextView) ((ViewGroup) screen.findViewById(countId).getParent()).getChildAt(0)).getText() + text(screen, countId);
	}

	@Test
	public void theVenuesOrdersBearEmptyAndFailedPages() throws Exception {
		// One paid order gives the list a row whose finish button the reload check can press.
		order("601", "1");
		// Shared checks of empty and failing pages for the order list, with its endpoint and the
		// failure toast it shows.
		Backend.pagingHolds(() -> Robolectric.buildActivity(FieldOrderActivity.class).setup().get(), R.id.order_lv, "shop/showAllShopOrder",
				"网络异常");
		Backend.aRowsButtonReloadsTheFirstPage(() -> Robolectric.buildActivity(FieldOrderActivity.class).setup().get(), R.id.order_lv,
				"shop/showAllShopOrder", R.id.finish_btn, false);
	}
}
