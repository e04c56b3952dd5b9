/*
 * Covers the three post boards, which share one layout and are told apart by post kind 1, 2 and 3.
 * Posts are seeded straight into the backend store, a board activity is built, and its row count
 * and row texts are read through helpers from ActivityMoreTest. Each board is tested for posting,
 * for login and blank-text refusals, for paging by ten, and for empty or failed pages.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static com.altafen.project.activity.ActivityMoreTest.rowText;
import static com.altafen.project.activity.ActivityMoreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import educmbs.EducmbsServer;
import educmbs.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeBoardsTest {

	private EducmbsServer server;

	@Before
	public void setUp() {
		server = Backend.fresh();
	}

	/** A logged-in student posts on the board, and the post heads its list with the poster's name. */
	private void postsAndShows(Class<? extends Activity> board, String kind, String done) {
		// Posting needs a logged-in member; 306 with role code 1 is used.
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		server.store.insert("posts", Store.row("memberid", "301", "kind", kind, "context", "早先的帖子", "remark", "", "adopt", "0",
				"createDate", "2026-01-01 08:00:00"));
		// A post of kind 9 is seeded too; a board showing one row proves it lists only its own
		// kind.
		server.store.insert("posts", Store.row("memberid", "301", "kind", "9", "context", "别的板块", "remark", "", "adopt", "0",
				"createDate", "2026-01-01 08:00:00"));
		Activity screen = Robolectric.buildActivity(board).setup().get();
		waitFor("the board", () -> rows(screen, R.id.home_creation_listview) == 1);
		((TextView) screen.findViewById(R.id.et_home_creation_context)).setText("周末一起去科技馆");
		screen.findViewById(R.id.bt_home_creation_publish).performClick();
		waitForToast(done);
		// Two rows means the board reloaded after posting and now holds the new post plus the
		// seeded one.
		waitFor("the new post", () -> rows(screen, R.id.home_creation_listview) == 2);
		// Row 0 is the new post, so the list is newest first and shows the poster's nickname; row
		// 1 keeps the seeded poster's.
		assertEquals("周末一起去科技馆", rowText(screen, R.id.home_creation_listview, 0, R.id.tv_home_creation_listview_content));
		assertEquals("小明", rowText(screen, R.id.home_creation_listview, 0, R.id.tv_home_creation_listview_nickname));
		assertEquals("王老师", rowText(screen, R.id.home_creation_listview, 1, R.id.tv_home_creation_listview_nickname));
		// A successful post clears the text box.
		assertEquals("", ((TextView) screen.findViewById(R.id.et_home_creation_context)).getText().toString());
	}

	@Test
	public void ideasBoard() {
		postsAndShows(HomeCreation.class, "1", "发布创意成功");
	}

	@Test
	public void hotProblemsBoard() {
		postsAndShows(HomeTrouble.class, "2", "发布成功");
	}

	@Test
	public void complaintsBoard() {
		postsAndShows(HomeComment.class, "3", "吐槽成功");
	}

	@Test
	public void postingNeedsALoginAndText() {
		HomeTrouble screen = Robolectric.buildActivity(HomeTrouble.class).setup().get();
		// Without login the board still loads, and with no posts it reports no data.
		waitForToast("暂无数据");
		((TextView) screen.findViewById(R.id.et_home_creation_context)).setText("有问题");
		screen.findViewById(R.id.bt_home_creation_publish).performClick();
		waitForToast("请先登录");
		Backend.login(RuntimeEnvironment.getApplication(), "306", "13900000001", "1");
		HomeTrouble loggedIn = Robolectric.buildActivity(HomeTrouble.class).setup().get();
		((TextView) loggedIn.findViewById(R.id.et_home_creation_context)).setText("  ");
		// Whitespace-only text counts as empty.
		loggedIn.findViewById(R.id.bt_home_creation_publish).performClick();
		waitForToast("发表内容不能为空");
		// Neither refused attempt stored a post.
		assertTrue(server.store.table("posts").isEmpty());
	}

	@Test
	public void eachBoardLoadsItsNextPage() throws Exception {
		// Eleven posts of each kind: a full page of ten plus one left for the next page.
		for (int i = 0; i < 11; i++) {
			for (String kind : new String[] { "1", "2", "3" }) {
				server.store.insert("posts", Store.row("memberid", "306", "kind", kind, "context", "帖子" + i, "remark", "", "adopt", "0",
						"createDate", "2026-01-01 08:00:00"));
			}
		}
		for (Class<? extends Activity> board : new Class[] { HomeCreation.class, HomeTrouble.class, HomeComment.class }) {
			Activity screen = Robolectric.buildActivity(board).setup().get();
			waitFor("the first page", () -> rows(screen, R.id.home_creation_listview) == 10);
			Backend.pullUp((PullToRefreshListView) screen.findViewById(R.id.home_creation_listview));
			// The second page appends a single row, taking the count to eleven.
			waitFor("the second page", () -> rows(screen, R.id.home_creation_listview) == 11);
			// Lays the list out again, as a scroll or tap does; it throws if the adapter was not told.
			Backend.layOut((PullToRefreshListView) screen.findViewById(R.id.home_creation_listview));
			// Row 10 holds post 0, the oldest, so newest-first order carries across pages.
			assertEquals("帖子0", rowText(screen, R.id.home_creation_listview, 10, R.id.tv_home_creation_listview_content));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachBoardBearsEmptyAndFailedPages() throws Exception {
		// One post per kind gives each board a non-empty first page before the paging checks.
		for (String kind : new String[] { "1", "2", "3" }) {
			server.store.insert("posts", Store.row("memberid", "306", "kind", kind, "context", "帖子", "remark", "", "adopt", "0",
					"createDate", "2026-01-01 08:00:00"));
		}
		for (Class<? extends Activity> board : new Class[] { HomeCreation.class, HomeTrouble.class, HomeComment.class }) {
			// All boards load from the same endpoint, passed with the failure toast the shared
			// paging check expects.
			Backend.pagingHolds(() -> Robolectric.buildActivity(board).setup().get(), R.id.home_creation_listview, "recommend/getRecommendList",
					"网络连接失败");
		}
	}
}
