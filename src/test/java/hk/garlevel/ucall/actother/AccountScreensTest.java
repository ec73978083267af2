/*
 * Robolectric tests that drive the account screens against the local account server from
 * TestSupport: changing the password, setting a second number with an SMS captcha, picking an area
 * by list or by initials, and the no-network screen. Each test gets the server and logs in before
 * it opens a screen, because the screens call the engine, which talks to that server. The helpers
 * below read the newest toast, type into fields, and open whatever screen the last click asked
 * for. Results are checked in three places: on screen, in the server's records, and in the app's
 * settings.
 */
package hk.garlevel.ucall.actother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TableProvider;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.actright.TwoAreaSetActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** The account screens a user reaches from the dial tab and the menu: password, second number, areas, network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class AccountScreensTest {
	/**
	 * The second number typed in and expected back. It is also the key used to ask the server
	 * which captcha it sent.
	 */
	static final String SECOND = "13900139000";

	/**
	 * Returns "" before any toast exists, so the polling lambdas in waitFor can compare at once
	 * without a null check. It assumes the toast's view is a TextView.
	 */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/**
	 * The cast assumes the id names an EditText in the activity's current layout.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the newest start request the shadow application recorded and checks it targets the
	 * given class. It then builds that screen through setup with the same intent, so any extras
	 * reach it. If no screen was started, the intent is null and the call fails there.
	 */
	static <T extends Activity> ActivityController<T> next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Back on the main screen (its onStart refreshes the dial tab). */
	static void backToMain(MainFramentActivity main) {
		// Runs onStart directly without a stop first, then drains the main looper so the refresh
		// that onStart posts has finished.
		new Instrumentation().callActivityOnStart(main);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void passwordChangeRefusesMismatchAndWrongOldAndChangesItOnServer() throws Exception {
		// The server handle is kept so the test can read the stored password at the end.
		AccountServer server = TestSupport.server();
		TestSupport.login();
		final ModifyPwdActivity a = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		type(a, R.id.etOldPwd, "000000");
		type(a, R.id.etNewPwd, "654321");
		// The confirmation differs in its last digit, so the click must be refused before any
		// request is sent; the toast is asserted with no waiting.
		type(a, R.id.etSurePwd, "654320");
		a.findViewById(R.id.btnModifyPwd).performClick();
		assertEquals("两次输入的新密码不一致", toast());
		type(a, R.id.etSurePwd, "654321");
		a.findViewById(R.id.btnModifyPwd).performClick();
		// A wrong old password is only known once the server answers, so the test polls for the
		// toast.
		TestSupport.waitFor(() -> toast().equals("原密码错误"));
		assertEquals("原密码错误", toast());
		type(a, R.id.etOldPwd, TestSupport.PASSWORD);
		a.findViewById(R.id.btnModifyPwd).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertEquals("密码修改成功", toast());
		assertEquals("654321", server.password(TestSupport.ACCOUNT));
		// Logging in returns status 0 with the new password and status 1 with the old one, which
		// shows the server really replaced it.
		assertEquals(0, UCallApplication.getEngine().login(TestSupport.ACCOUNT, "654321").optInt("status"));
		assertEquals(1, UCallApplication.getEngine().login(TestSupport.ACCOUNT, TestSupport.PASSWORD).optInt("status"));
	}

	@Test
	public void secondNumberAndAreaSetThroughTwoAreaScreenSwitchTheAnswerNumber() throws Exception {
		final AccountServer server = TestSupport.server();
		TestSupport.login();
		MainFramentActivity main = TestSupport.startMain();
		// Gives the SMS inbox a backing table, so the captcha message inserted below has somewhere
		// to go and its observers fire.
		TableProvider.register("sms", new String[] { "address", "body", "date", "type" });
		DialActivity dial = DialActivity.instance;
		dial.findViewById(R.id.tv_dialkey_anstel).performClick(); // no second number yet
		// The controller is kept so this screen can be paused and resumed later to make it reload.
		ActivityController<TwoAreaSetActivity> two = next(TwoAreaSetActivity.class);
		two.get().findViewById(R.id.two_area_set_tel).performClick();

		final SetSecondNumberActivity s = next(SetSecondNumberActivity.class).get();
		type(s, R.id.etv_set_second_number, SECOND);
		type(s, R.id.etv_set_second_pwd, TestSupport.PASSWORD);
		Button captcha = (Button) s.findViewById(R.id.btn_set_second_get_captcha);
		// After the captcha is sent, the button shows a countdown starting at 59 seconds and stays
		// disabled until it runs out.
		captcha.performClick();
		TestSupport.waitFor(() -> toast().equals("验证码已发送"));
		assertEquals("59秒", captcha.getText().toString());
		assertFalse(captcha.isEnabled());
		ContentValues sms = new ContentValues();
		sms.put("address", "106900");
		// The body carries the captcha the server issued for SECOND, which the screen must pick
		// out of the message by itself.
		sms.put("body", "您的验证码为" + server.captchaFor(SECOND) + "，5分钟内有效");
		sms.put("date", System.currentTimeMillis());
		sms.put("type", 1);
		s.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		// Delivers the content change so the screen's SMS observer fills in the captcha field.
		ShadowLooper.idleMainLooper();
		assertEquals(server.captchaFor(SECOND), text(s, R.id.etv_set_second_captcal));
		s.findViewById(R.id.btn_set_second_submit).performClick();
		TestSupport.waitFor(s::isFinishing);
		assertEquals(SECOND, server.secondTel(TestSupport.ACCOUNT));
		assertEquals(SECOND, UCallApplication.getInstance().getSettings().getSecondTel());
		// Advances 60 s of virtual time on the screen's looper; the countdown ends and the
		// button's label goes back to its start text.
		shadowOf(s.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", captcha.getText().toString());

		// Pausing and resuming makes the screen reread the settings and show the new second
		// number.
		two.pause().resume();
		assertEquals("副号：" + SECOND, text(two.get(), R.id.two_area_tel));
		two.get().findViewById(R.id.two_area_set_area).performClick();
		DefaultAreaActivity area = next(DefaultAreaActivity.class).get();
		// The area list loads in the background, so the test waits for its first group.
		TestSupport.waitFor(() -> area.areaAdapter.getGroupCount() > 0);
		((ExpandableListView) area.findViewById(R.id.elistview)).expandGroup(0);
		((ExpandableListView) area.findViewById(R.id.elistview)).performItemClick(null, 1, 0); // 北京 > 东城
		// With group 0 expanded, flat position 0 is the group row and position 1 is its first
		// child. That child's "name-code" pair is stored as the second area.
		assertEquals("东城-010", UCallApplication.getInstance().getSettings().getSecondArea());

		backToMain(main);
		// After the refresh, the first tap switches the answer number to the second number, and
		// the area shows the code after the dash. The next tap switches back to the account
		// number.
		dial.findViewById(R.id.tv_dialkey_anstel).performClick();
		assertEquals(SECOND, text(dial, R.id.tv_dialkey_anstel));
		assertEquals("010", text(dial, R.id.tv_dialkey_area));
		dial.findViewById(R.id.tv_dialkey_anstel).performClick();
		assertEquals(TestSupport.ACCOUNT, text(dial, R.id.tv_dialkey_anstel));
	}

	@Test
	public void areaSearchByInitialsFindsDistrictAndSetsDialAreaText() throws Exception {
		TestSupport.login();
		MainFramentActivity main = TestSupport.startMain();
		DialActivity.instance.findViewById(R.id.tv_dialkey_area).performClick();
		final DefaultAreaActivity a = next(DefaultAreaActivity.class).get();
		TestSupport.waitFor(() -> a.areaAdapter.getGroupCount() > 0);
		type(a, R.id.et_areasearch, "hd");
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elistview);
		// Searching "hd" leaves one group row and one child, giving a count of 2. The child is
		// shown as name, two spaces, code.
		assertEquals(2, list.getCount());
		assertEquals("海淀  010", ((TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list)).getText().toString());
		a.findViewById(R.id.ib_clear_searchkey).performClick();
		// Clearing the search key brings back all five groups.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());
		type(a, R.id.et_areasearch, "hd");
		// Searching again and tapping flat position 1 picks the found district and closes the
		// screen.
		list.performItemClick(null, 1, 0);
		assertTrue(a.isFinishing());
		backToMain(main);
		assertEquals("010", text(DialActivity.instance, R.id.tv_dialkey_area));
	}

	@Test
	public void networkScreenOpensSettingsAndGoesBack() throws Exception {
		TestSupport.startMain();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping the network label opens the disconnected screen instead
		// of acting normally.
		shadowOf(cm).setActiveNetworkInfo(null);
		DialActivity.instance.findViewById(R.id.tv_networkset).performClick();
		NetworkDisconnectActivity a = next(NetworkDisconnectActivity.class).get();
		a.findViewById(R.id.set_network).performClick();
		// The settings button asks the system for the wireless settings page.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		a.findViewById(R.id.back_act).performClick();
		assertTrue(a.isFinishing());
	}
}
