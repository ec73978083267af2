/*
 * Checks the slide menu and the screens it leads to. One test opens the menu by key or logo tap,
 * follows each entry and closes it with back. Another reads the account centre's balance from the
 * test server. A third follows service rows that dial a number, open a web page or report a
 * missing app. Each test starts what it needs by itself. started() takes launched intents off the
 * application's queue in order, so every launch is checked once, right after the click that caused
 * it.
 */
package hk.garlevel.ucall.actmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.actother.CallingActivity;
import hk.garlevel.ucall.actother.ModifyPwdActivity;
import hk.garlevel.ucall.actother.UWebActivity;
import hk.garlevel.ucall.actright.AcctCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The slide menu and the screens it opens that show the server's figures or the services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class MenuScreensTest {
	/**
	 * Takes the next started intent; each call uses up one.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Sends only a key-down event, which is enough for the menu and back handling checked here.
	 */
	static void key(Activity a, int code) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void menuKeyOpensMenuWhoseEntriesOpenTheirScreensAndBackClosesIt() throws Exception {
		MainFramentActivity main = TestSupport.startMain();
		Class<?>[] screens = { ModifyPwdActivity.class, UcallmeetActivity.class, HaveMakeActivity.class };
		// The fragment with id 2 holds the menu. Its first child holds the entries in the same
		// order as screens.
		ViewGroup menu = (ViewGroup) main.getSupportFragmentManager().findFragmentById(2).getView(); // the menu in its frame
		menu = (ViewGroup) menu.getChildAt(0);
		for (int i = 0; i < screens.length; i++) {
			// Picking an entry closes the menu, so each round reopens it with the menu key.
			key(main, KeyEvent.KEYCODE_MENU);
			assertTrue(MainFramentActivity.isMenuOpen());
			menu.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
			assertFalse(MainFramentActivity.isMenuOpen());
		}
		// Tapping the top logo also opens the menu, and back closes it again.
		main.findViewById(R.id.iv_top_logo).performClick();
		assertTrue(MainFramentActivity.isMenuOpen());
		key(main, KeyEvent.KEYCODE_BACK);
		assertFalse(MainFramentActivity.isMenuOpen());
	}

	@Test
	public void accountCentreShowsServerBalance() throws Exception {
		TestSupport.login();
		TestSupport.startMain();
		// The balance is stored in hundredths, so 12345 shows as "123.45元".
		TestSupport.server().addAccount(TestSupport.ACCOUNT, TestSupport.PASSWORD, 12345, 100);
		// Tapping the balance on the dial page opens the account centre. Building it from that
		// intent runs its fetch.
		DialActivity.instance.findViewById(R.id.tv_dialkey_cbmoney).performClick();
		final AcctCenterActivity a = Robolectric.buildActivity(AcctCenterActivity.class, started()).setup().get();
		final TextView balance = (TextView) a.findViewById(R.id.acct_balance);
		// The balance text only changes once the fetch completes, so the test polls for it.
		TestSupport.waitFor(() -> balance.getText().toString().equals("余额：123.45元"));
		assertEquals("余额：123.45元", balance.getText().toString());
	}

	@Test
	public void serviceRowsDialOpenThePageOrSayTheAppIsMissing() throws Exception {
		TestSupport.login();
		// Row 0 dials a service number through CallingActivity, passing the number as mobileNum.
		ListView list = (ListView) Robolectric.buildActivity(HaveMakeActivity.class).setup().get().findViewById(R.id.lv);
		list.getChildAt(0).findViewById(R.id.dakai).performClick();
		Intent dial = started();
		assertEquals(CallingActivity.class.getName(), dial.getComponent().getClassName());
		assertEquals("4001234567", dial.getStringExtra("mobileNum"));
		list.getChildAt(1).findViewById(R.id.dakai).performClick();
		Intent web = started();
		assertEquals(UWebActivity.class.getName(), web.getComponent().getClassName());
		// UWebActivity loads its page into the WebView that is the first child of its content
		// view.
		ViewGroup page = (ViewGroup) Robolectric.buildActivity(UWebActivity.class, web).setup().get().findViewById(android.R.id.content);
		assertEquals("http://m.jd.com/", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
		// Row 3 needs an app that is not installed, so a dialog says so instead of opening
		// anything.
		list.getChildAt(3).findViewById(R.id.dakai).performClick();
		assertEquals("您没有安装微信，请先下载安装微信。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvtoast)).getText().toString());
		list = (ListView) Robolectric.buildActivity(UcallmeetActivity.class).setup().get().findViewById(R.id.lv);
		// In the second list, row 1 passes its page address as the url extra.
		list.getChildAt(1).findViewById(R.id.ucallmeet_action).performClick();
		assertEquals("http://portal.example:8888/", started().getStringExtra("url"));
	}
}
