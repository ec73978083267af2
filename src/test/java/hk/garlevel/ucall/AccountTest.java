/*
 * Drives real screens under Robolectric against a local account server, with modal dialogs
 * answered by a shadow. Each test sets up its session through TestSupport, clicks views, then
 * idles the main looper or polls, because server calls finish on background threads and post their
 * results back to it.
 */
package hk.garlevel.ucall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.service.HeartbeatService;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, the account's figures and tips from the server, heartbeat and SIP registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class AccountTest {
	/**
	 * Clicks the tip, takes the next started activity's intent from the application shadow, checks
	 * that it targets LoginActivity and builds that activity from the same intent.
	 */
	private static LoginActivity openLogin(View tip) {
		tip.performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void submit(LoginActivity login, String password) throws Exception {
		((EditText) login.findViewById(R.id.et_account)).setText(TestSupport.ACCOUNT);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Cleared first so that the wait ends on this attempt's toast rather than an earlier one;
		// waitFor gives up after about five seconds, leaving the failure to the caller's checks.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	private static String toast() {
		// The toast's view is read as the TextView holding its text.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void wrongPasswordIsRefusedRightOneShowsTheAccount() throws Exception {
		TestSupport.server();
		MainFramentActivity main = TestSupport.startMain();
		TextView tip = (TextView) DialActivity.instance.findViewById(R.id.tv_networkset);
		assertEquals(main.getString(R.string.logon_context), tip.getText().toString());

		LoginActivity login = openLogin(tip);
		// A password the server refuses: the error toast shows, the login screen stays open and
		// the engine stays logged out.
		submit(login, "000000");
		assertEquals("账号或密码错误", toast());
		assertTrue(!login.isFinishing() && !UCallApplication.getEngine().isLoggedIn());

		submit(login, TestSupport.PASSWORD);
		assertTrue(login.isFinishing());
		// back on the main screen, it refreshes the account from the server
		TestSupport.controller.pause().stop().restart().start().resume();
		TextView combo = (TextView) DialActivity.instance.findViewById(R.id.tv_dialkey_combo);
		// The refresh completes off the main thread, so this polls until the figures arrive.
		TestSupport.waitFor(() -> combo.getText().toString().equals("100"));
		assertEquals("100", combo.getText().toString());
		assertEquals("100.00", ((TextView) DialActivity.instance.findViewById(R.id.tv_dialkey_cbmoney)).getText().toString());
		TestSupport.waitFor(() -> tip.getText().toString().equals("新用户首充送50分钟"));
		assertEquals("新用户首充送50分钟", tip.getText().toString());
	}

	@Test
	public void loggedOutActionsOpenLoginAfterTheDelayedCheck() throws Exception {
		TestSupport.startMain();
		DialActivity.instance.findViewById(R.id.tv_dialkey_anstel).performClick();
		// The login screen opens only after a delayed check, so the main looper's clock is moved
		// on one second first.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void logoutFromTheSlideMenuClosesTheMainScreen() throws Exception {
		TestSupport.login();
		MainFramentActivity main = TestSupport.startMain();
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// Finds the logout entry by its text under the view with id 2 and clicks the first match.
		main.findViewById(2).findViewsWithText(found, "退出登录", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// The main screen finishes after the logout completes, hence the wait.
		TestSupport.waitFor(() -> main.isFinishing());
		assertTrue(main.isFinishing());
		assertTrue(UCallApplication.getEngine().getUserSession().isLoggedOut());
		// the next account answers on its own number
		TestSupport.server().addAccount("13700137000", "654321", 0, 0);
		// server() also adds the first test account again; the new account is logged in straight
		// through the engine.
		UCallApplication.getEngine().login("13700137000", "654321");
		assertEquals("13700137000", UCallApplication.getInstance().getSettings().getAnsTel());
	}

	@Test
	public void connectivityStartsHeartbeatAndRegistersSip() throws Exception {
		TestSupport.login();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected Wi-Fi network before the broadcast, so the receiver sees
		// connectivity.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Resolving through the package manager gives the service class whether the intent names
		// it by class or by action.
		assertEquals(HeartbeatService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		assertTrue(service.getBooleanExtra("need_all", false));
		assertTrue(UCallApplication.getEngine().getSipRegistration().isRegistered());
	}

	@Test
	public void heartbeatFollowsTheSessionScreenAndNetwork() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no login, the connectivity broadcast must start no service.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertNull("logged out: no heartbeat", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Screen-on starts the heartbeat without the need_all extra that the connectivity path
		// sets.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().hasExtra("need_all"));
		// With no active network, the next connectivity broadcast stops the service.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
	}

	@Test
	public void heartbeatSendsThePendingMessagesToTheOwnNumber() throws Exception {
		TestSupport.login();
		TestSupport.server().queueSms(TestSupport.ACCOUNT, "您的套餐即将到期");
		// Clears earlier send parameters, so that only a message sent by this heartbeat can end
		// the wait.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		// The service is built directly with its action and given one start command, with start id
		// 1, without any screen.
		Robolectric.buildService(HeartbeatService.class, new Intent("com.hk.HEARTBEAT_SERVICE")).create().startCommand(0, 1);
		TestSupport.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
		// The queued message goes to the account's own number, as a single part.
		assertEquals(TestSupport.ACCOUNT, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals("您的套餐即将到期", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts().get(0));
	}
}
