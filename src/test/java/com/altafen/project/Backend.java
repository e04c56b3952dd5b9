/*
 * Helpers shared by Robolectric tests of the app. serve swaps the EducmbsServer endpoint for a
 * path and remembers the one it replaced, and fresh puts every replaced path back and resets the
 * store, so each test starts from the seeded state. Replies are handled on worker threads, so
 * waitFor and settle idle the main looper until a condition holds. login, pick, pullUp and
 * pullDown act as a user would, and pagingHolds and aRowsButtonReloadsTheFirstPage run whole
 * paging scenarios against a screen opened by a Callable.
 */
package com.altafen.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.project.MD5.MD5andKL;
import com.altafen.project.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;

/** Test helpers: the backend stand-in in its seeded state, waiting for replies, a logged-in user, and a screen's views. */
public final class Backend {

	/**
	 * Each path's endpoint from before its first replacement since the last fresh(). putIfAbsent
	 * keeps the earliest one, so several serve calls on one path still restore the seeded
	 * endpoint.
	 */
	private static final Map<String, EducmbsServer.Endpoint> replaced = new HashMap<>();

	/** An endpoint that fails as a server that is down does: the app's request fails. */
	public static final EducmbsServer.Endpoint DOWN = form -> {
		throw new IllegalStateException("down");
	};

	/** An endpoint that answers success with no data. */
	public static final EducmbsServer.Endpoint NO_DATA = form -> EducmbsServer.ok(null);

	/** The stand-in, started once and reset to its seed, each path served as it was. */
	public static EducmbsServer fresh() {
		EducmbsServer server = EducmbsServer.startOnce();
		// Paths are restored before the map is cleared and the store reset, so every endpoint is
		// back as seeded and nothing from the last test stays recorded.
		replaced.forEach(server::on);
		replaced.clear();
		server.store.reset();
		return server;
	}

	/** Serves the path with the endpoint until the next fresh(); returns the endpoint it served before. */
	public static EducmbsServer.Endpoint serve(String path, EducmbsServer.Endpoint endpoint) {
		EducmbsServer.Endpoint before = EducmbsServer.startOnce().on(path, endpoint);
		replaced.putIfAbsent(path, before);
		return before;
	}

	/**
	 * Serves the path with the reply its first request gets, to every request, as if each page held those rows; the
	 * requests numbered in failing (from 1) fail instead. Returns the pages that the requests ask for.
	 */
	public static List<String> firstReplyToAll(String path, Integer... failing) {
		// Called only to record the path's endpoint in replaced. If the path was already replaced
		// earlier in the test, real is still the seeded endpoint, not the latest one.
		serve(path, null);
		EducmbsServer.Endpoint real = replaced.get(path);
		List<String> pages = Collections.synchronizedList(new ArrayList<>());
		// A one-element array lets the lambda keep the first reply, since a lambda can only
		// capture effectively final locals.
		Object[] first = new Object[1];
		serve(path, form -> {
			pages.add(form.get("page", "currentPage"));
			if (first[0] == null) {
				// Only the first request reaches the real endpoint. Later requests get the same
				// reply, so every page repeats the same rows.
				first[0] = real.answer(form);
			}
			// pages.size() is this request's number counting from 1, because the page was just
			// added. With failing 2, the second request fails and the third succeeds. The first
			// reply is stored even when the first request fails, so later requests still get rows.
			return Arrays.asList(failing).contains(pages.size()) ? DOWN.answer(form) : first[0];
		});
		return pages;
	}

	/** Runs the main looper until the condition holds (replies arrive on worker threads). */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// A 10-second deadline in wall-clock time. The condition is checked before each round of
		// idling.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				// The sleep gives worker threads time to post replies, and idle then runs whatever
				// they posted to the main looper.
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			// The AssertionError from fail is an Error, not an Exception, so it passes through
			// unwrapped. Only exceptions from the condition or the sleep are wrapped here.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper for half a second, time for a reply that has been sent to be handled. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		// Reuses waitFor's loop with a condition that turns true after half a second, so the
		// looper keeps being idled until then.
		waitFor("a reply to be handled", () -> System.currentTimeMillis() > end);
	}

	/** Waits for a toast with that text. */
	public static void waitForToast(final String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** Stores a login as Login does: account and id plain, password and role encoded. */
	public static void login(Context context, String id, String account, String roleType) {
		SharedPreferencesUtil.writeNoJM(context, "account", account);
		SharedPreferencesUtil.writeNoJM(context, "id", id);
		SharedPreferencesUtil.write(context, "password", "123456");
		SharedPreferencesUtil.write(context, "roleType", roleType);
	}

	/** The roleType as stored, for comparisons. */
	public static String role(String roleType) {
		// Applies the same transform as write, so the result can be compared with what
		// SharedPreferencesUtil.read returns for roleType.
		return MD5andKL.JM(roleType);
	}

	/** The text a view of the screen shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the drop-down that is showing (an area, a sort, a sex...). */
	public static void pick(int position) {
		// The latest popup shown in the application, such as the one PopUtils opens. Its content
		// view is the ListView, and performItemClick runs the item listener, which uses only the
		// position.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, position, position);
	}

	/** Pulls a list up, as a finger does to load the next page. */
	@SuppressWarnings("unchecked")
	public static void pullUp(PullToRefreshListView list) throws Exception {
		refresh(list).onPullUpToRefresh(list);
	}

	/** Pulls a list down, as a finger does to load its first page again. */
	@SuppressWarnings("unchecked")
	public static void pullDown(PullToRefreshListView list) throws Exception {
		refresh(list).onPullDownToRefresh(list);
	}

	@SuppressWarnings("rawtypes")
	private static PullToRefreshBase.OnRefreshListener2 refresh(PullToRefreshListView list) throws Exception {
		// Reads the library's private listener field by reflection, so the pull callbacks can be
		// called directly without a touch gesture.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) listener.get(list);
	}

	/** The rows a list shows: its adapter's, its own header and footer left out. */
	public static int rows(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// When header or footer views are present, the adapter's count includes them. For example,
		// 12 with one header and one footer gives 10 rows.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** Lays a list out again, as a scroll or a tap does; a ListView throws there if its rows changed untold. */
	public static void layOut(PullToRefreshListView list) {
		ListView view = list.getRefreshableView();
		// forceLayout marks the view so the measure and layout that follow are not skipped as
		// unchanged.
		view.forceLayout();
		// Exact specs of 320 by 2000 pixels make the ListView lay out its rows, which is where it
		// compares its adapter's count with the count it was last told.
		view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 320, 2000);
	}

	/** Starts the activity that the given one started last, with its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
		// next started activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		// setup takes the new activity through create, start and resume, so its views exist.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * What a paged list bears, on a screen that open() starts, its list under listId and its rows from path; failed is
	 * the toast of a failed request. A first page with no data shows no rows, as does a pull-down that gets none after
	 * rows. The rows of a pull-up after a failed first page show. A pull-up that failed is asked for again, not skipped.
	 * A failure reply to a pull-down after an empty first page is borne.
	 */
	public static void pagingHolds(Callable<Activity> open, int listId, String path, String failed) throws Exception {
		// Step one: every request succeeds with no data. The adapter appearing shows that the
		// reply was handled, and layOut checks that the list was told its rows changed.
		serve(path, NO_DATA);
		PullToRefreshListView empty = (PullToRefreshListView) open.call().findViewById(listId);
		waitFor("the empty first page", () -> empty.getRefreshableView().getAdapter() != null);
		layOut(empty);
		assertEquals(0, rows(empty));

		// Step two: the first request fails with the toast. The pull-up is request 2 and gets the
		// first reply's rows.
		firstReplyToAll(path, 1);
		// Reset before opening, so the toast that is found comes from this screen's failed load.
		ShadowToast.reset();
		PullToRefreshListView late = (PullToRefreshListView) open.call().findViewById(listId);
		waitForToast(failed);
		pullUp(late);
		waitFor("the rows the pull-up brings", () -> rows(late) > 0);
		layOut(late);

		// Step three: requests 1 and 3 succeed and request 2 fails. The retried pull-up must ask
		// for page 2 again, giving pages 1, 2, 2 and twice the first page's rows.
		List<String> pages = firstReplyToAll(path, 2);
		PullToRefreshListView list = (PullToRefreshListView) open.call().findViewById(listId);
		waitFor("the first page", () -> rows(list) > 0);
		int firstPage = rows(list);
		// Reset so the toast that is awaited comes from the failed pull-up, not from the earlier
		// screen.
		ShadowToast.reset();
		pullUp(list);
		waitForToast(failed);
		pullUp(list);
		waitFor("the second page", () -> rows(list) == 2 * firstPage);
		assertEquals(Arrays.asList("1", "2", "2"), pages);
		// A pull-down that gets no data must empty the list, and layOut checks that the adapter
		// was notified.
		serve(path, NO_DATA);
		pullDown(list);
		waitFor("the first page with no data", () -> rows(list) == 0);
		layOut(list);

		// Step four: the first request gets an empty list and the second a failure reply. The
		// screen only has to handle the failure without throwing, which settle gives it time to
		// do.
		AtomicInteger asked = new AtomicInteger();
		serve(path, form -> asked.incrementAndGet() == 1 ? EducmbsServer.ok(new ArrayList<>()) : EducmbsServer.fail("暂无数据"));
		PullToRefreshListView none = (PullToRefreshListView) open.call().findViewById(listId);
		waitFor("the empty first page", () -> none.getRefreshableView().getAdapter() != null);
		pullDown(none);
		waitFor("the failure reply", () -> asked.get() == 2);
		settle();
	}

	/**
	 * After a pull-up, the button of the first row (on returning from the screen it opens, where returns) reloads the
	 * list from its first page, on a screen that open() starts, its list under listId and its rows from path.
	 */
	public static void aRowsButtonReloadsTheFirstPage(Callable<Activity> open, int listId, String path, int button, boolean returns)
			throws Exception {
		// No request fails, and every request gets the first reply, so the pull-up exactly doubles
		// the rows.
		List<String> pages = firstReplyToAll(path);
		Activity screen = open.call();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(listId);
		waitFor("the first page", () -> rows(list) > 0);
		int firstPage = rows(list);
		pullUp(list);
		waitFor("the second page", () -> rows(list) == 2 * firstPage);
		ListView view = list.getRefreshableView();
		// Builds the first data row, which comes after any header views, and clicks its button.
		view.getAdapter().getView(view.getHeaderViewsCount(), null, view).findViewById(button).performClick();
		if (returns) {
			// For a button that opens another screen, hands RESULT_OK back to this screen as if
			// that screen had finished. The reload is expected at that point.
			shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		}
		waitFor("the reload", () -> pages.size() == 3);
		// The third request must ask for page 1, and the list must shrink back to one page rather
		// than append to it.
		assertEquals("1", pages.get(2));
		waitFor("the first page again", () -> rows(list) == firstPage);
	}
}
