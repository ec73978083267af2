package hk.garlevel.ucall.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.HandUpActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.actother.CallingActivity;
import hk.garlevel.ucall.base.common.CheckResult;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The call-back (dial mode 0) followed through the phone's states, and PhoneValidator's codes. The call's length is
 * measured on the real clock (util is not instrumented: a second sandbox would start a second server on 8090).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class CallBackTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void phone(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		ShadowLooper.idleMainLooper();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Dials from the dial tab in mode 0 and returns the call-back screen once the server took the request. */
	private CallingActivity request(MainFramentActivity main, String number) throws Exception {
		((TextView) DialActivity.instance.findViewById(R.id.edit_telnum)).setText(number);
		main.findViewById(R.id.iv_call).performClick();
		CallingActivity calling = Robolectric.buildActivity(CallingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> text(calling, R.id.tv_calling_state).startsWith("回拨请求已发送"));
		return calling;
	}

	/** An ordinary call is answered: nothing tells the user a call-back is on. */
	private void ordinaryCallIsLeftAlone() {
		ShadowToast.reset();
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertNull(ShadowToast.getLatestToast());
		phone(TelephonyManager.EXTRA_STATE_IDLE);
	}

	/** Requests a call-back, then answers it and hangs up after the given seconds; returns the page that opened. */
	private Intent callBack(MainFramentActivity main, int seconds) throws Exception {
		CallingActivity calling = request(main, "13912345678");
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		assertTrue(calling.isFinishing());
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertEquals("13912345678\n正在接听，请不要挂机", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		Thread.sleep(seconds * 1000);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void callBackIsRequestedFollowedAndEndsOnTheAfterCallPage() throws Exception {
		// host: statics outlive the per-test Application; a monitor made in an earlier test listens on a dead one
		Field monitor = CallMonitor.class.getDeclaredField("instance");
		monitor.setAccessible(true);
		monitor.set(null, null);
		TestSupport.login();
		MainFramentActivity main = TestSupport.startMain();
		// a cancelled call-back, and one that doesn't come within a minute, are no longer followed
		request(main, "13922223333").findViewById(R.id.btn_calling_cancel).performClick();
		ordinaryCallIsLeftAlone();
		request(main, "13922223333");
		ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
		ordinaryCallIsLeftAlone();
		assertNull(callBack(main, 0));
		assertEquals(TestSupport.ACCOUNT + ":13912345678", TestSupport.server().lastCallback());
		HandUpActivity page = Robolectric.buildActivity(HandUpActivity.class, callBack(main, 11)).setup().get();
		assertEquals("1分钟", text(page, R.id.minute));
		assertEquals("京东优惠券", text(page, R.id.shangcheng_name));
	}

	@Test
	public void validatorCodes() {
		String[][] cases = { { "5", "0" }, { "110", "2" }, { "10086", "2" }, { "23456", "2" }, { "2345678", "3" },
				{ "4001234567", "1" }, { "+86 139-1234-5678", "1" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], String.valueOf(PhoneValidator.validate(c[0]).code));
		}
		CheckResult ok = PhoneValidator.validate("+86 139-1234-5678");
		assertEquals("13912345678", ok.message);
	}
}
