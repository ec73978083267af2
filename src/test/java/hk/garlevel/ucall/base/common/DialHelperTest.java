/*
 * Robolectric tests that place calls from the dial tab in each dial mode and check DialHelper's
 * number and prefix rules. A call is started by typing into DialActivity's number field and
 * pressing the main screen's call button. What happens next depends on the number's validity, the
 * dial mode in the app settings, the network state and the server account. The checks look at the
 * dialog message, the started intent, the SIP calls held by the service, or the call log. sipReady
 * sets up the network-call case in order: login, server balance, main screen, mode 1, Wi-Fi, SIP
 * registration. Tests that call it must then wait for both the registration and the balance.
 */
package hk.garlevel.ucall.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.sip.api.SipCallSession;
import com.hk.sip.api.SipUri;
import com.hk.sip.service.SipService;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TableProvider;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.UCallEngine;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.actother.CallingActivity;
import hk.garlevel.ucall.actother.SipCallingActivity;
import hk.garlevel.ucall.model.AppSettings;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Placing calls from the dial tab in each dial mode, and DialHelper's prefix rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class DialHelperTest {
	/**
	 * The test application, used for system services, the content resolver and start requests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Types the number into the dial tab and presses the call bar's call button. */
	private static void dial(MainFramentActivity main, String number) {
		((TextView) DialActivity.instance.findViewById(R.id.edit_telnum)).setText(number);
		// Pressing call on the main screen's call bar, then draining the main looper so any dialog
		// or start request it posts is in place.
		main.findViewById(R.id.iv_call).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Logged in, dial mode 1, on Wi-Fi with the SIP account registered, the server holding the given balance. */
	private MainFramentActivity sipReady(int cents) throws Exception {
		TestSupport.login();
		// Overwrites the account's balance on the server before the main screen starts and fetches
		// it.
		TestSupport.server().addAccount(TestSupport.ACCOUNT, TestSupport.PASSWORD, cents, 0);
		MainFramentActivity main = TestSupport.startMain();
		UCallApplication.getInstance().getSettings().setDialMode(1);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, so the network dial path is taken rather than an offline one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DialHelper.registerSip(UCallApplication.getEngine().getSipService());
		// Waits for both registration and balance. The engine's balance is in units 100 times the
		// cents passed in, so 10000 waits for a balance of 100.
		TestSupport.waitFor(() -> UCallApplication.getInstance().getSipRegistration().isRegistered()
				&& UCallEngine.getBalanceInfo().balance * 100 == cents);
		return main;
	}

	/**
	 * Consumes the newest start request; returns null when nothing was started.
	 */
	private Intent started() {
		return shadowOf((Application) app).getNextStartedActivity();
	}

	/**
	 * The message is shown in a dialog with a tvtoast text, not as a Toast, so the newest dialog
	 * is read.
	 */
	private static String toast() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvtoast)).getText().toString();
	}

	@Test
	public void incompleteNumberShowsItsMessageAndPlacesNothing() throws Exception {
		TestSupport.login();
		// A single digit is rejected as incomplete, and no screen or call is started.
		dial(TestSupport.startMain(), "5");
		assertEquals("号码不全，请重新输入！", toast());
		assertNull(started());
	}

	@Test
	public void localNumberGetsTheDefaultAreaCode() throws Exception {
		TestSupport.login();
		MainFramentActivity main = TestSupport.startMain();
		dial(main, "2345678");
		// A 7-digit local number without a default area is refused. Once the default area is set
		// to "name-010", the code after the dash is put in front: "010" + "2345678" =
		// "0102345678".
		assertEquals("请加拨区号并请注意输入正确号码！", toast());
		UCallApplication.getInstance().getSettings().setDefaultArea("北京-010");
		dial(main, "2345678");
		Intent intent = started();
		assertEquals(CallingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("0102345678", intent.getStringExtra("mobileNum"));
	}

	@Test
	public void phoneModeCallsTheCleanedNumber() throws Exception {
		MainFramentActivity main = TestSupport.startMain();
		// Mode 2 hands the call to the phone. "+86 139-1234-5678" loses its plus, spaces and
		// dashes but keeps the 86, giving tel:8613912345678.
		UCallApplication.getInstance().getSettings().setDialMode(2);
		dial(main, "+86 139-1234-5678");
		Intent intent = started();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:8613912345678", intent.getDataString());
	}

	@Test
	public void offlineCallBackOffersTheSmsRequest() throws Exception {
		TestSupport.login();
		MainFramentActivity main = TestSupport.startMain();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No network; answer 1 picks the dialog option that sends the call-back request by SMS
		// instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestSupport.AnswerDialogs.answer = 1;
		dial(main, "13912345678");
		Intent sms = started();
		assertEquals("smsto:4001234567", sms.getDataString());
		assertEquals("HB13912345678", sms.getStringExtra("sms_body"));
		// The SMS request is followed by a content observer on the SMS provider, found by its
		// class name in the observer list.
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).toString().contains("SmsSendObserver"));
	}

	@Test
	public void networkCallWithoutBalanceShowsTheBalanceMessage() throws Exception {
		// With a zero balance, the SIP call screen shows the balance message instead of
		// connecting.
		dial(sipReady(0), "13912345678");
		SipCallingActivity call = Robolectric.buildActivity(SipCallingActivity.class, started()).setup().get();
		assertEquals("您的账户余额不足，请充值！", ((TextView) call.findViewById(R.id.tv_call_state)).getText().toString());
	}

	@Test
	public void networkCallConnectsMutesHangsUpAndIsLogged() throws Exception {
		// Gives the call log a backing table, so the finished call can be written and queried
		// afterwards.
		TableProvider.register("call_log", new String[] { "number", "name", "date", "type", "duration", "new" });
		MainFramentActivity main = sipReady(10000);
		dial(main, "13912345678");
		SipCallingActivity call = Robolectric.buildActivity(SipCallingActivity.class, started()).setup().get();
		TextView state = (TextView) call.findViewById(R.id.tv_call_state);
		assertEquals("正在为您接通，请稍后...", state.getText().toString());
		// Three seconds of virtual time take the call from connecting to connected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("正在通话中...", state.getText().toString());
		call.findViewById(R.id.ll_mute).performClick();
		call.findViewById(R.id.ll_speaker).performClick();
		ShadowLooper.idleMainLooper();
		// After mute and speaker are toggled on, each icon shows its "on" drawable.
		assertEquals(R.drawable.mute, shadowOf(((ImageView) call.findViewById(R.id.iv_mute)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.speak, shadowOf(((ImageView) call.findViewById(R.id.iv_speaker)).getDrawable()).getCreatedFromResId());
		call.findViewById(R.id.ll_keyboard).performClick();
		assertEquals(View.VISIBLE, call.findViewById(R.id.ll_dtmf).getVisibility());
		// Hanging up shows the ended state and hides the DTMF pad that the keyboard button opened;
		// the screen closes a little later.
		call.findViewById(R.id.ib_hungup).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("通话已结束", state.getText().toString());
		assertEquals(View.GONE, call.findViewById(R.id.ll_dtmf).getVisibility());
		TestSupport.waitFor(() -> call.isFinishing());
		assertTrue(call.isFinishing());
		Cursor row = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		// Exactly one outgoing row is logged, holding the number as dialed without any network
		// prefix.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("13912345678", row.getString(row.getColumnIndex("number")));
		assertEquals(CallLog.Calls.OUTGOING_TYPE, row.getInt(row.getColumnIndex("type")));
		row.close();
	}

	/** The network call's prefix: 902 in dial mode 1 or after a leading '*', else 905; then the account's dial prefix, except for "00" numbers. */
	@Test
	public void networkCallPrefixes() throws Exception {
		// The balance is only there so the calls register; no call here needs to connect.
		sipReady(10000);
		// Gives the account the dial prefix 17951; running the refresh directly pulls it into the
		// app before dialing.
		TestSupport.server().setExtras(TestSupport.ACCOUNT, "17951", 0, 0);
		RefreshManager.getInstance().run();
		AppSettings settings = UCallApplication.getInstance().getSettings();
		// Mode 1 gives 902+17951+number. Mode 0 gives 905+17951+13912345678. Mode 0 with a leading
		// '*' gives 902 and drops the '*'. A "00" number in mode 1 gives 902 with no 17951:
		// 9020085212345678.
		String[][] cases = { { "1", "01062345678", "9021795101062345678" }, { "0", "13912345678", "9051795113912345678" },
				{ "0", "*13912345678", "9021795113912345678" }, { "1", "0085212345678", "9020085212345678" } };
		SipService sip = UCallApplication.getInstance().getSipService();
		for (String[] c : cases) {
			settings.setDialMode(Integer.parseInt(c[0]));
			DialHelper.dialViaSip(DialActivity.instance, settings, c[1]);
			List<SipCallSession> calls = sip.getCalls();
			// The newest call in the service's list is the one just placed; its remote contact is
			// reduced to the plain dialed string.
			String called = SipUri.getDisplayedSimpleContact(calls.get(calls.size() - 1).getRemoteContact());
			assertEquals(c[2], called);
			// stripPrefix must undo each prefix and give back the dialed number without its '*'.
			assertEquals(c[1].replace("*", ""), DialHelper.stripPrefix(called));
		}
	}
}
