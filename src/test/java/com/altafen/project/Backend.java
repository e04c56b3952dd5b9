package com.altafen.project;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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

	/** The stand-in, started once and reset to its seed. */
	public static EducmbsServer fresh() {
		EducmbsServer server = EducmbsServer.startOnce();
		server.store.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (replies arrive on worker threads). */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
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
		return MD5andKL.JM(roleType);
	}

	/** The text a view of the screen shows. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the drop-down that is showing (an area, a sort, a sex...). */
	public static void pick(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView()).performItemClick(null, position, position);
	}

	/** Pulls a list up, as a finger does to load the next page. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pullUp(PullToRefreshListView list) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2) listener.get(list)).onPullUpToRefresh(list);
	}

	/** Starts the activity that the given one started last, with its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
