/*
 * Drives the login, registration, password and logout screens under Robolectric against the server
 * that setUp gets from Backend.fresh. It checks two things: what the server records, and what
 * lands in shared preferences. Each test builds a screen directly or reaches it with Backend.next
 * from the screen that started it, types into fields and taps buttons. Replies arrive
 * asynchronously, so the tests then wait for a toast or a started activity. Session values are
 * read back through SharedPreferencesUtil, and myPage tells which role page the my tab shows.
 */
package com.altafen.project.activity;

import static com.altafen.project.Backend.next;
import static com.altafen.project.Backend.role;
import static com.altafen.project.Backend.waitFor;
import static com.altafen.project.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.altafen.project.Backend;
import com.altafen.project.R;
import com.altafen.project.fragment.FragmentField;
import com.altafen.project.fragment.FragmentMy;
import com.altafen.project.fragment.FragmentTeacher;
import com.altafen.project.util.SharedPreferencesUtil;

import educmbs.EducmbsServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private EducmbsServer server;
	/**
	 * A context from a bare Activity, used only to seed and read shared preferences.
	 */
	private Context context;

	@Before
	public void setUp() {
		server = Backend.fresh();
		context = Robolectric.buildActivity(Activity.class).get();
		// Seeds the city preference before any screen is built, so screens that read the city find
		// one.
		context.getSharedPreferences("cityName", Context.MODE_PRIVATE).edit().putString("cityname", "郑州市").commit();
	}

	/**
	 * Sets text through the TextView cast, so it serves EditText fields too; no key events are
	 * sent.
	 */
	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * After logout or a refused attempt, the tests expect an empty string here, not null.
	 */
	private String stored(String key) {
		return SharedPreferencesUtil.read(context, key);
	}

	/** Taps "我的" and returns the class of the page it shows. */
	private static Class<?> myPage(IndexActivity index) {
		index.findViewById(R.id.index_my_mine).performClick();
		// The pager must hold exactly two pages and the my tab must select the second; the
		// returned class is what differs by role.
		assertEquals(2, index.getMyViewPager().getAdapter().getCount());
		assertEquals(1, index.getMyViewPager().getCurrentItem());
		return ((FragmentPagerAdapter) index.getMyViewPager().getAdapter()).getItem(1).getClass();
	}

	/**
	 * Selects the role tab before typing, so the roleType sent with the request follows the tab.
	 * Returns the same activity so the call chains into next.
	 */
	private static Login logIn(Login login, int tab, String account, String password) {
		login.findViewById(tab).performClick();
		type(login, R.id.mine_login_phone, account);
		type(login, R.id.mine_login_pwd, password);
		login.findViewById(R.id.mine_login_login).performClick();
		return login;
	}

	@Test
	public void eachRoleLogsInFromMyAndSeesItsOwnPage() {
		// Each row holds the role tab id, the account, the member id expected in storage, the role
		// digit and the fragment the my page should show.
		Object[][] roles = { { R.id.tv_login_student, "13900000001", "306", "1", FragmentMy.class },
				{ R.id.tv_login_fm, "13700000001", "304", "2", FragmentField.class },
				{ R.id.tv_login_teacher, "13800000001", "301", "3", FragmentTeacher.class } };
		for (Object[] r : roles) {
			// Clearing the config preferences between rows keeps one iteration's login from
			// carrying into the next.
			context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
			IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
			index.findViewById(R.id.index_my_mine).performClick();
			Login login = logIn(next(index, Login.class), (Integer) r[0], (String) r[1], "123456");
			// Peeking leaves the started intent in place, so next can still consume it on the last
			// line of the loop.
			waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
			assertEquals(r[1], stored("account"));
			assertEquals(r[2], stored("id"));
			// Password and role type are compared with Backend.role of the plain values, so the
			// stored form is whatever role produces, not the typed text.
			assertEquals(role("123456"), stored("password"));
			assertEquals(role((String) r[3]), stored("roleType"));
			assertEquals(r[4], myPage(next(login, IndexActivity.class)));
		}
	}

	@Test
	public void loginRefusesWrongPasswordWrongRoleBadPhoneAndEmptyFields() {
		// Collects the roleType of every login request that actually reaches the server.
		List<String> sent = new ArrayList<>();
		// Keeps the endpoint that was in place so it can be wrapped here and put back in the
		// finally block.
		EducmbsServer.Endpoint real = server.on("member/login", null);
		server.on("member/login", form -> {
			sent.add(form.get("roleType"));
			return real.answer(form);
		});
		try {
			Login login = Robolectric.buildActivity(Login.class).setup().get();
			// A ten-digit phone fails the format check; the empty password after it is likewise
			// refused on the screen.
			logIn(login, R.id.tv_login_student, "1390000000", "123456");
			waitForToast("您输入的手机号码有误");
			logIn(login, R.id.tv_login_student, "13900000001", "");
			waitForToast("输入框不能为空");
			logIn(login, R.id.tv_login_student, "13900000001", "654321");
			waitForToast("密码错误");
			logIn(login, R.id.tv_login_teacher, "13900000001", "123456");
			waitForToast("该身份下没有此账号，请先注册");
			// Only the wrong-password attempt (role 1) and the wrong-role attempt (role 3) reached
			// the server, which proves the first two checks made no request.
			assertEquals(Arrays.asList("1", "3"), sent);
			assertNull(shadowOf(login).getNextStartedActivity());
			assertEquals("", stored("account"));
		} finally {
			server.on("member/login", real);
		}
	}

	@Test
	public void registerStoresTheAccountAndOpensTheRolesMainScreen() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.mine_login_zhuce).performClick();
		Register register = next(login, Register.class);
		// The tv_fm tab makes this a role 2 registration, which the stored member and the
		// FragmentField page confirm.
		register.findViewById(R.id.tv_fm).performClick();
		type(register, R.id.mine_register_phone, "13612345678");
		type(register, R.id.mine_register_pwd, "abc123");
		type(register, R.id.conf_register_pwd, "abc123");
		register.findViewById(R.id.min_login_register).performClick();
		waitFor("the main screen", () -> shadowOf(register).peekNextStartedActivity() != null);
		// The nickname is expected to equal the account, and the zone code is checked as the
		// server recorded it.
		Map<String, String> member = server.store.where("members", "account", "13612345678").get(0);
		assertEquals("2", member.get("roleType"));
		assertEquals("4101", member.get("zoneCode"));
		assertEquals("13612345678", member.get("nickName"));
		// The stored id must be the one the server assigned, so it is taken from the member row
		// rather than fixed.
		assertEquals(member.get("id"), stored("id"));
		assertEquals("13612345678", stored("account"));
		assertEquals(role("abc123"), stored("password"));
		assertEquals(FragmentField.class, myPage(next(register, IndexActivity.class)));
	}

	@Test
	public void registeringAnAccountTwiceOrWithEmptyFieldsGoesNowhere() {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.mine_register_phone, "13900000001");
		type(register, R.id.mine_register_pwd, "abc123");
		// The confirm field is still empty, so this tap stops at the empty-fields toast and starts
		// nothing.
		register.findViewById(R.id.min_login_register).performClick();
		waitForToast("输入框不能为空！");
		assertNull(shadowOf(register).getNextStartedActivity());
		type(register, R.id.conf_register_pwd, "abc123");
		register.findViewById(R.id.min_login_register).performClick();
		waitForToast("账号已经注册过，请进行登录!");
		// An already registered account is sent on to Login, and the member table still holds a
		// single row for it.
		next(register, Login.class);
		assertEquals(1, server.store.where("members", "account", "13900000001").size());
		assertEquals("", stored("account"));
	}

	@Test
	public void forgotPasswordOpensWithItsThreeRoleTabs() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.mine_login_password_reset).performClick();
		PasswordGetBack back = next(login, PasswordGetBack.class);
		assertEquals("学生", ((TextView) back.findViewById(R.id.tv_pwd_getback_student)).getText().toString());
		assertEquals("家长", ((TextView) back.findViewById(R.id.tv_pwd_getback_fm)).getText().toString());
		back.findViewById(R.id.tv_pwd_getback_teacher).performClick();
		// selectNum records the chosen tab: 3 for the teacher tab, the same digit the teacher role
		// uses at login.
		assertEquals(3, back.selectNum);
		assertEquals(Color.WHITE, ((TextView) back.findViewById(R.id.tv_pwd_getback_teacher)).getCurrentTextColor());
		back.findViewById(R.id.ib_password_getback_back).performClick();
		assertTrue(back.isFinishing());
	}

	@Test
	public void changePasswordFromTheSelfPageChecksTheOldOne() {
		// Seeds a logged-in session as member 304 with role 2, whose my page holds the reset link.
		Backend.login(context, "304", "13700000001", "2");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		myPage(index);
		index.findViewById(R.id.reset_pwd_ll).performClick();
		PasswordReset reset = next(index, PasswordReset.class);
		assertEquals("13700000001", ((TextView) reset.findViewById(R.id.mine_password_reset_phone)).getText().toString());
		type(reset, R.id.mine_password_reset_password, "111111");
		type(reset, R.id.mine_password_reset_repassword, "654321");
		// The old password typed first does not match the member's, so the screen stays open; only
		// the retry with the right one finishes it.
		reset.findViewById(R.id.bt_mine_password_reset).performClick();
		waitForToast("原密码错误");
		assertFalse(reset.isFinishing());
		type(reset, R.id.mine_password_reset_password, "123456");
		reset.findViewById(R.id.bt_mine_password_reset).performClick();
		waitForToast("密码修改成功");
		assertTrue(reset.isFinishing());
		// The server keeps the new password as typed.
		assertEquals("654321", server.store.byId("members", "304").get("password"));
	}

	@Test
	public void logOutBlanksTheAccountAndMyAsksForLoginAgain() {
		Backend.login(context, "301", "13800000001", "3");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		assertEquals(FragmentTeacher.class, myPage(index));
		index.findViewById(R.id.exit_login_tv).performClick();
		next(index, Login.class);
		assertEquals("", stored("account"));
		assertEquals("", stored("id"));
		// Advances the main looper by 500 ms so work posted by the logout has run before the pager
		// position is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, index.getMyViewPager().getCurrentItem());
		// Once logged out, the my tab opens Login and the pager stays on its first page.
		index.findViewById(R.id.index_my_mine).performClick();
		next(index, Login.class);
		assertEquals(0, index.getMyViewPager().getCurrentItem());
	}

	@Test
	public void aRefusedRegistrationSaysWhyAndStoresNothing() {
		// Every registration request now fails with this message, and the toast must show it.
		Backend.serve("member/register", form -> EducmbsServer.fail("系统繁忙"));
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		type(register, R.id.mine_register_phone, "13612345678");
		type(register, R.id.mine_register_pwd, "abc123");
		type(register, R.id.conf_register_pwd, "abc123");
		register.findViewById(R.id.min_login_register).performClick();
		waitForToast("系统繁忙");
		assertNull(shadowOf(register).getNextStartedActivity());
		assertEquals("", stored("id"));
	}

	@Test
	public void aPasswordPastedOverASelectionReplacesIt() {
		Backend.login(context, "304", "13700000001", "2");
		EditText password = (EditText) Robolectric.buildActivity(PasswordReset.class).setup().get().findViewById(R.id.mine_password_reset_password);
		password.setText("abcdef");
		password.setSelection(1, 5);
		// Replacing positions 1 to 5 of abcdef keeps a and f around the new text: a + xy + f gives
		// axyf.
		password.getText().replace(1, 5, "xy");
		assertEquals("axyf", password.getText().toString());
	}
}
