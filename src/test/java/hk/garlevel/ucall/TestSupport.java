package hk.garlevel.ucall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.view.DialogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import server.AccountServer;

/** Host set-up shared by the tests: the server stand-in, the main screen with its embedded pages, modal answers. */
public final class TestSupport {
	public static final String ACCOUNT = "13800138000";
	public static final String PASSWORD = "123456";
	private static AccountServer server;
	/** The main screen's controller, to move it through its life cycle as a user would. */
	public static ActivityController<MainFramentActivity> controller;

	/** The server stand-in on this machine, started once per test run, with a fresh account. */
	public static synchronized AccountServer server() throws Exception {
		if (server == null) {
			server = AccountServer.start(8090);
		}
		server.addAccount(ACCOUNT, PASSWORD, 10000, 100);
		return server;
	}

	/** Logs the test account in through the engine, as LoginActivity does. */
	public static void login() throws Exception {
		server();
		UCallApplication.getEngine().login(ACCOUNT, PASSWORD);
	}

	/** Starts MainFramentActivity; under Robolectric its embedded pages need the SDK-sandbox flag off and their parent set. */
	public static MainFramentActivity startMain() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag("com.android.sdksandbox.flags.sandbox_activity_sdk_based_context", false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);
		controller = Robolectric.buildActivity(MainFramentActivity.class);
		final MainFramentActivity host = controller.get();
		Application app = RuntimeEnvironment.getApplication();
		ParentSetter setter = new ParentSetter(host);
		app.registerActivityLifecycleCallbacks(setter);
		controller.setup();
		app.unregisterActivityLifecycleCallbacks(setter);
		ShadowLooper.idleMainLooper();
		return host;
	}

	/** Runs the main looper until the condition holds (background threads post their results to it). */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 200 && !condition.holds(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	static final class ParentSetter implements Application.ActivityLifecycleCallbacks {
		final Activity host;

		ParentSetter(Activity host) {
			this.host = host;
		}

		@Override
		public void onActivityPreCreated(Activity activity, Bundle state) {
			if (activity != host) {
				Shadows.shadowOf(activity).setParent(host);
			}
		}

		public void onActivityCreated(Activity a, Bundle b) {}
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		public void onActivityDestroyed(Activity a) {}
	}

	/** Answers the modal dialogs, which block in a nested message loop on a device; under Robolectric that loop never returns. */
	@Implements(DialogHelper.class)
	public static class AnswerDialogs {
		public static int answer = 1;
		public static String lastMessage;

		@Implementation
		public static int showTwoButtonDialog(Context context, String title, String msg, String btn1, String btn2) {
			lastMessage = msg;
			return answer;
		}
	}

	/** The host's SmsManager can't split a message (no telephony service); a device can. */
	@Implements(android.telephony.SmsManager.class)
	public static class SplitSms extends ShadowSmsManager {
		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			parts.add(text);
			return parts;
		}
	}
}
