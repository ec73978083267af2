/*
 * Opens the main screen's recharge tab and checks its jobs against an AccountServer reset by
 * TestSupport.server(). Those jobs are the top tip, the rows that open screens, combo purchase,
 * cash top-up, card recharge through CheckChargeResultService with its result SMS, and the exit
 * dialog. openPage must run first, because it fills the shared fields server, main and page. The
 * click helpers run posted main-thread work and return the activity that was started, if any.
 * Results that arrive off the main thread are polled with TestSupport.waitFor before being
 * checked.
 */
package hk.garlevel.ucall.actmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.service.CheckChargeResultService;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
import hk.garlevel.ucall.actother.NetworkDisconnectActivity;
import hk.garlevel.ucall.actrecharge.RechargeInputActivity;
import hk.garlevel.ucall.actrecharge.RechargeProductSelectActivity;
import hk.garlevel.ucall.actrecharge.RechargeUmoneyFirstActivity;
import hk.garlevel.ucall.actright.MessageDetailActivity;
import hk.garlevel.ucall.actright.MyMessageTypesActivity;
import hk.garlevel.ucall.actright.PayDescActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** The recharge tab's jobs, from MainFramentActivity's third page against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class RechargeTest {
	/**
	 * The logged-in account. Its balances are read from the server, and result SMS messages are
	 * sent to it.
	 */
	static final String ACCOUNT = TestSupport.ACCOUNT;

	AccountServer server;
	MainFramentActivity main;
	RechargeActivity page;

	/** Starts the main screen and taps the recharge tab (TestSupport.server() resets the account). */
	void openPage(boolean login) throws Exception {
		server = TestSupport.server();
		if (login) {
			TestSupport.login();
		}
		main = TestSupport.startMain();
		tab(2);
		// The page lives inside the main screen, so it is reached through the static handler's
		// activity field.
		page = ((RechargeHandler) RechargeActivity.handler).activity;
	}

	/**
	 * Taps the tab at this index in ll_pages: 0 is the dial page and 2 is recharge.
	 */
	void tab(int index) {
		((ViewGroup) main.findViewById(R.id.ll_pages)).getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Returns null when the click started nothing.
	 */
	Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns null before any toast has been shown.
	 */
	static String toast() {
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/**
	 * Polls until the toast matches, then asserts, so a timeout reports the last toast seen.
	 */
	static void waitForToast(final String text) throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return text.equals(toast());
			}
		});
		assertEquals(text, toast());
	}

	@Test
	public void topTipAsksForLoginThenShowsARechargeMessage() throws Exception {
		openPage(false);
		// Logged out, the tip asks for a login and tapping it opens LoginActivity.
		assertEquals("您还未登录，点击此处登录", text(page, R.id.tv_toptip));
		assertTrue(page.findViewById(R.id.tv_toptip).isShown());
		assertOpens(LoginActivity.class, click(page, R.id.tv_toptip));

		TestSupport.login();
		// no message picked yet: the tip opens an empty detail
		assertEquals("暂无消息", text(launch(MessageDetailActivity.class, click(page, R.id.tv_toptip)), R.id.message_content));
		// Leaving the tab and returning is what refreshes the tip to the recharge message.
		tab(0);
		tab(2);
		assertEquals("充值卡充值实时到账", text(page, R.id.tv_toptip));
		Intent detail = click(page, R.id.tv_toptip);
		assertOpens(MessageDetailActivity.class, detail);
		assertEquals("充值卡充值实时到账", text(launch(MessageDetailActivity.class, detail), R.id.message_content));

		// With no active network, the tip opens the disconnected screen instead.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertOpens(NetworkDisconnectActivity.class, click(page, R.id.tv_toptip));
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		openPage(false);
		// the U-card row needs a login: nothing opens, and a second later the login screen
		assertNull(click(page, R.id.rl_recharge_main_ucard));
		// Advancing one second releases the delayed start of the login screen.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertOpens(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		TestSupport.login();
		Intent intent = click(page, R.id.rl_recharge_main_tel);
		assertOpens(RechargeProductSelectActivity.class, intent);
		// Phone credit, combos and the card pass product_type 1, 2 and 3. The card also passes
		// charge_type 7.
		assertEquals(1, intent.getIntExtra("product_type", 0));
		intent = click(page, R.id.rl_recharge_main_combo);
		assertOpens(RechargeProductSelectActivity.class, intent);
		assertEquals(2, intent.getIntExtra("product_type", 0));
		intent = click(page, R.id.rl_recharge_main_ucard);
		assertOpens(RechargeInputActivity.class, intent);
		assertEquals(3, intent.getIntExtra("product_type", 0));
		assertEquals(7, intent.getIntExtra("charge_type", 0));
		assertOpens(RechargeUmoneyFirstActivity.class, click(page, R.id.rl_recharge_main_umoney));
		assertOpens(PayDescActivity.class, click(page, R.id.ibtn_recharge_main_specify));
		assertOpens(MyMessageTypesActivity.class, click(page, R.id.ibtn_recharge_main_notice));
	}

	@Test
	public void productScreenListsTheServersCombosAndPaysOnlyWhatTheTestMarkedPaid() throws Exception {
		openPage(true);
		final RechargeProductSelectActivity products = launch(RechargeProductSelectActivity.class,
				click(page, R.id.rl_recharge_main_combo));
		final ListView list = (ListView) products.findViewById(R.id.list);
		// The two combos come from the server off the main thread, so the test waits for both
		// before reading them.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("100分钟套餐  10.0元", list.getAdapter().getItem(0));
		assertReadable(list);
		assertEquals("300分钟套餐  30.0元", list.getAdapter().getItem(1));

		// A positive answer confirms the purchase, but the server reports it unpaid, so the combo
		// stays at 100 minutes.
		TestSupport.AnswerDialogs.answer = 1;
		list.performItemClick(null, 0, 0);
		assertEquals("购买100分钟套餐，需支付10.0元", TestSupport.AnswerDialogs.lastMessage);
		waitForToast("未支付");
		assertEquals(100, server.combo(ACCOUNT));

		server.markPaid(ACCOUNT, "p100"); // the test's own call; then the dial tab shows the new minutes
		list.performItemClick(null, 0, 0);
		waitForToast("购买成功");
		// The paid 100-minute combo raises the dial page's figure from 100 to 200.
		waitForText(R.id.tv_dialkey_combo, "200");
	}

	/** The rows' text is dark on the screen's white. */
	static void assertReadable(ListView list) {
		int c = ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor();
		// The red, green and blue values must sum below 384, which is 3 × 128, so their average is
		// below the half-way point of 255.
		assertTrue(Color.red(c) + Color.green(c) + Color.blue(c) < 384);
	}

	/**
	 * Reads the dial page, not the recharge page.
	 */
	static void waitForText(final int id, final String text) throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return text(DialActivity.instance, id).equals(text);
			}
		});
		assertEquals(text, text(DialActivity.instance, id));
	}

	@Test
	public void umoneyAnswersUnpaid() throws Exception {
		openPage(true);
		RechargeUmoneyFirstActivity umoney = launch(RechargeUmoneyFirstActivity.class,
				click(page, R.id.rl_recharge_main_umoney));
		// A 20 cash top-up is answered as unpaid, so the balance stays at 10000, which shows as
		// 100.00.
		type(umoney, R.id.recharge_amount, "20");
		umoney.findViewById(R.id.recharge_submit).performClick();
		waitForToast("未支付");
		assertEquals(10000, server.cash(ACCOUNT));
	}

	@Test
	public void ucardWithAnEmptyFieldIsRefused() throws Exception {
		openPage(true);
		RechargeInputActivity input = launch(RechargeInputActivity.class, click(page, R.id.rl_recharge_main_ucard));
		// Each empty field is refused with its own toast, in order: card number first, then
		// password. No check service is started.
		input.findViewById(R.id.recharge_submit).performClick();
		assertEquals("请输入充值卡卡号", toast());
		type(input, R.id.recharge_card, "20240001");
		input.findViewById(R.id.recharge_submit).performClick();
		assertEquals("请输入充值卡密码", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** Submits the card on the U-card screen and returns the service start it asks for. */
	Intent submitCard(String card, String password) throws Exception {
		RechargeInputActivity input = launch(RechargeInputActivity.class, click(page, R.id.rl_recharge_main_ucard));
		type(input, R.id.recharge_card, card);
		type(input, R.id.recharge_pwd, password);
		// Resetting first keeps an earlier toast with the same text from ending the wait early.
		ShadowToast.reset();
		input.findViewById(R.id.recharge_submit).performClick();
		waitForToast("充值卡已提交，结果将以短信通知");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(CheckChargeResultService.class.getName(), started.getComponent().getClassName());
		assertEquals(card, started.getStringExtra("card_number"));
		return started;
	}

	/** Runs the check service with each start in turn and returns the result SMS. */
	String checkCards(Intent... starts) throws Exception {
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentMultipartTextMessageParams(); // SmsManager.getDefault() outlives a test
		CheckChargeResultService service = Robolectric.buildService(CheckChargeResultService.class, starts[0]).create().get();
		for (int i = 0; i < starts.length; i++) {
			service.onStartCommand(starts[i], 0, i + 1);
			ShadowLooper.idleMainLooper();
		}
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return sms.getLastSentMultipartTextMessageParams() != null;
			}
		});
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(ACCOUNT, sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
		return String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
	}

	@Test
	public void goodCardRaisesTheDialTabsBalanceAndTheSmsSaysSo() throws Exception {
		openPage(true);
		// A card worth 5000 is credited as 50.0元. The cash goes from 10000 to 15000, and the dial
		// page shows 150.00.
		server.addCard("20240001", "888888", 5000);
		assertEquals("充值卡卡号为：20240001充值成功，到账50.0元！【样例呼叫服务】", checkCards(submitCard("20240001", "888888")));
		assertEquals(15000, server.cash(ACCOUNT));
		tab(0);
		waitForText(R.id.tv_dialkey_cbmoney, "150.00");
	}

	@Test
	public void unknownCardEndsInTheFailureSms() throws Exception {
		openPage(true);
		// An unknown card sends the failure SMS and leaves the cash unchanged.
		assertEquals("充值卡卡号为：20249999充值失败！【样例呼叫服务】", checkCards(submitCard("20249999", "888888")));
		assertEquals(10000, server.cash(ACCOUNT));

		// a second card while the first is checked: the first is credited, the check ends with the second's result
		server.addCard("20240001", "888888", 5000);
		Intent first = submitCard("20240001", "888888");
		assertEquals("充值卡卡号为：20249999充值失败！【样例呼叫服务】", checkCards(first, submitCard("20249999", "888888")));
		assertEquals(15000, server.cash(ACCOUNT));
		// After clearing, a second wait finds no further SMS, so the two cards produced only one
		// message.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		TestSupport.waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
	}

	@Test
	public void messageCentreOpensAMessagesDetail() throws Exception {
		openPage(true);
		MyMessageTypesActivity centre = launch(MyMessageTypesActivity.class,
				click(page, R.id.ibtn_recharge_main_notice));
		ListView list = (ListView) centre.findViewById(R.id.list);
		// Row 1 shows the recharge messages with their count. Tapping it opens that message's
		// detail.
		assertEquals("充值消息（1）", list.getAdapter().getItem(1));
		assertReadable(list);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(centre).getNextStartedActivity();
		assertOpens(MessageDetailActivity.class, detail);
		assertEquals("充值卡充值实时到账", text(launch(MessageDetailActivity.class, detail), R.id.message_content));
	}

	@Test
	public void backAsksToLeaveTheApp() throws Exception {
		openPage(false);
		// Declining the exit dialog leaves the main screen running; accepting it finishes the main
		// screen.
		TestSupport.AnswerDialogs.answer = 0;
		page.onBackPressed();
		assertEquals("确定要退出全天通吗？", TestSupport.AnswerDialogs.lastMessage);
		assertFalse(main.isFinishing());
		TestSupport.AnswerDialogs.answer = 1;
		page.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
