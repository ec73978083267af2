/*
 * Drives the dial page through the main screen the way a user would, by clicking real views, and
 * checks the edit box, the list rows, started intents and the saved settings. setUp registers
 * in-memory call-log and contacts tables, seeds three calls and agrees in advance to every dialog.
 * start() then opens the main screen and waits until the page has loaded the calls. The helpers
 * share the fields main and dial, so start(), or the same steps written inline, must run before
 * find, click, search or rows. Work posted to the main thread only runs when idle() moves the
 * looper clock forward.
 */
package hk.garlevel.ucall.actmain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TableProvider;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.actother.AddFastContactActivity;
import hk.garlevel.ucall.actother.DefaultAreaActivity;
import hk.garlevel.ucall.actright.AcctCenterActivity;
import hk.garlevel.ucall.actright.MessageDetailActivity;
import hk.garlevel.ucall.actright.TwoAreaSetActivity;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.util.PinyinUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The dial page's jobs, run from the main screen as a user would, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class DialActivityTest {
	/**
	 * Handle on the call-log table; count() shows whether deletes and clears reached the table and
	 * not only the list.
	 */
	TableProvider calls;
	MainFramentActivity main;
	DialActivity dial;

	@Before
	public void setUp() throws Exception {
		// Both tables are registered before any activity starts, so the page's first queries find
		// them.
		calls = TableProvider.register("call_log", new String[] { "number", "name", "date", "type", "duration", "new" });
		TableProvider.register("com.android.contacts", new String[] { "display_name", "data1" });
		// A positive answer grants the first-use consent to read the call log, so start() sees all
		// three seeded calls.
		TestSupport.AnswerDialogs.answer = 1;
		// The dates 3000, 2000 and 1000 put the calls in the order the rows are checked in:
		// incoming first, then missed, then outgoing. The later call dated 4000 goes above all
		// three.
		call("13800001111", "张三", Calls.INCOMING_TYPE, 3000);
		call("13900002222", "", Calls.MISSED_TYPE, 2000);
		call("075512345", "", Calls.OUTGOING_TYPE, 1000);
	}

	/**
	 * Inserts one call through the resolver; duration and new are left unset.
	 */
	void call(String number, String name, int type, long date) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("name", name);
		v.put("date", date);
		v.put("type", "" + type); // text, as a device's INTEGER column compares with "type=?"
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, v);
	}

	/**
	 * DialActivity.instance is the page created inside the main screen. The wait ends when the
	 * three seeded calls have reached pendingItems, which the load fills off the main thread.
	 */
	void start() throws Exception {
		main = TestSupport.startMain();
		dial = DialActivity.instance;
		idle(200);
		TestSupport.waitFor(() -> dial.pendingItems.size() == 3);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Ids outside the page's own views, such as the top bar's, are looked up in the main screen
	 * instead.
	 */
	View find(int id) {
		View v = dial.findViewById(id);
		return v != null ? v : main.findViewById(id);
	}

	/**
	 * Clicks in the order given, then advances 200 ms so that work posted by the clicks, including
	 * short delays, has run before the test checks.
	 */
	void click(int... ids) {
		for (int id : ids)
			find(id).performClick();
		idle(200);
	}

	/** Types the keys and waits until the search thread has posted its matches. */
	void search(int... keys) throws Exception {
		click(keys);
		// The search is finished when no key events are queued and the worker thread is blocked
		// waiting for the next one.
		TestSupport.waitFor(() -> dial.eventQueue.isEmpty() && dial.worker.getState() == Thread.State.WAITING);
		// idle(0) then delivers the matches the worker posted to the main thread.
		idle(0);
	}

	/** The list as the user sees it: "name number;" per row, coloured parts in brackets. */
	String rows() {
		// Each row is built by getView with no view to reuse, so it reflects the adapter's current
		// state. An empty list gives "".
		String s = "";
		for (int i = 0; i < dial.callLogAdapter.getCount(); i++)
			s += mark(text(row(i), R.id.txt_name)) + " " + mark(text(row(i), R.id.txt_callnum)) + ";";
		return s;
	}

	View row(int i) {
		return dial.callLogAdapter.getView(i, null, dial.callLogList);
	}

	static CharSequence text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText();
	}

	/**
	 * Each coloured span is wrapped in brackets. ']' goes in at the span end before '[' goes in at
	 * the start, so the start index is still valid. For example, a span over 3..7 of "13800001111"
	 * gives "138[0000]1111".
	 */
	static String mark(CharSequence t) {
		StringBuilder sb = new StringBuilder(t);
		if (t instanceof Spanned)
			for (Object s : ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class))
				sb.insert(((Spanned) t).getSpanEnd(s), ']').insert(((Spanned) t).getSpanStart(s), '[');
		return sb.toString();
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, so the icon can be compared
	 * with R.drawable constants.
	 */
	int icon(int id) {
		return shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Takes the next started intent off the application's queue. Each call uses up one intent, so
	 * checks must read them in the order the activities were started.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Reads a private field by reflection. It is used to reach the sound player's SoundPool.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void keypadTypesAtCaretWithFeedbackAndSlides() throws Exception {
		start();
		// Typing 1, 3 and 8 fills the box with "138". It also sets the 40 text size and shows the
		// delete key.
		click(R.id.tv_key_1, R.id.tv_key_3, R.id.tv_key_8);
		assertEquals("138", dial.phoneNumberEdit.getText().toString());
		assertEquals(40f, dial.phoneNumberEdit.getTextSize(), 0);
		assertEquals(View.VISIBLE, dial.deleteKeyButton.getVisibility());
		// The vibration pattern is no delay, then 40 ms on.
		assertArrayEquals(new long[] { 0, 40 }, shadowOf(dial.vibrator).getPattern());
		SoundPool pool = (SoundPool) field(field(dial, "soundPlayer"), "pool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.eight));
		// With the caret after '1', '*' gives "1*38" and '#' gives "1*#38". Delete then removes
		// the character before the caret, giving "1*38".
		dial.phoneNumberEdit.setSelection(1);
		click(R.id.tv_key_xing, R.id.tv_key_jing, R.id.ibtn_key_del);
		assertEquals("1*38", dial.phoneNumberEdit.getText().toString());
		((AudioManager) dial.getSystemService("audio")).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		click(R.id.tv_key_2);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.two));
		// A long press on delete clears the whole box and hides the delete key.
		dial.deleteKeyButton.performLongClick();
		idle(200);
		assertEquals("", dial.phoneNumberEdit.getText().toString());
		assertEquals(View.GONE, dial.deleteKeyButton.getVisibility());

		// show_down_pane toggles the keypad in both directions.
		click(R.id.show_down_pane);
		assertFalse(dial.isKeypadVisible());
		assertEquals(View.GONE, dial.findViewById(R.id.dialPad).getVisibility());
		click(R.id.show_down_pane);
		assertTrue(dial.findViewById(R.id.dialPad).isShown());
		// A single move event on the call list is enough to hide the keypad.
		dial.callLogList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertFalse(dial.isKeypadVisible());

		fling(-400); // up: the keypad shows; down: it hides
		assertTrue(dial.isKeypadVisible());
		fling(400);
		assertFalse(dial.isKeypadVisible());
	}

	/**
	 * A three-event vertical drag across the sliding menu over 40 ms, half-way at the move, with
	 * negative dy going up. idle(600) lets the keypad finish showing or hiding.
	 */
	void fling(int dy) {
		View menu = main.findViewById(R.id.main_slidingMenu);
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 400, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 400 + dy / 2, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 200, 400 + dy, 0));
		idle(600);
	}

	@Test
	public void typedDigitsShowMatchingContactsAndLogsColoured() throws Exception {
		start();
		for (String[] c : new String[][] { { "张三", "13700001111" }, { "李四", "13900002222" }, { "Bob Lee", "15000003333" } }) {
			ContentValues v = new ContentValues();
			v.put("display_name", c[0]);
			v.put("data1", c[1]);
			// Contacts go through the resolver into the registered contacts table.
			dial.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
		}
		// Searching only sees contacts once PinyinUtil's list holds all three.
		TestSupport.waitFor(() -> PinyinUtil.getContacts(false).size() == 3);
		// Keys 9 and 7 are the keypad digits for the pinyin initials z and s of the first
		// contact's name, so the whole name is coloured.
		search(R.id.tv_key_9, R.id.tv_key_7);
		assertEquals("[张三] 13700001111;", rows());
		// Two deletes empty the box, then "222" matches inside both numbers ending in 22222. Only
		// the first run, at positions 7..10, is coloured.
		search(R.id.ibtn_key_del, R.id.ibtn_key_del, R.id.tv_key_2, R.id.tv_key_2, R.id.tv_key_2);
		assertEquals("李四 1390000[222]2;未知 1390000[222]2;", rows());
		// Clearing the box brings back the full call log in date order.
		dial.deleteKeyButton.performLongClick();
		idle(200);
		assertEquals("张三 13800001111;未知 13900002222;未知 075512345;", rows());
		// 2-6-2-5-3-3 spells "bob" then "lee" on the letter keys. It matches only the Latin-named
		// contact and colours nothing.
		search(R.id.tv_key_2, R.id.tv_key_6, R.id.tv_key_2, R.id.tv_key_5, R.id.tv_key_3, R.id.tv_key_3);
		assertEquals("Bob Lee 15000003333;", rows());
	}

	@Test
	public void pinyinKeysAndHighlightRules() throws Exception {
		start();
		// Initials match: "97" covers both characters.
		assertEquals("[张三]", mark(dial.highlightPinyinMatch("张三", "97")));
		// A full syllable matches: 7-2-6 spells "san", so only the second character is coloured.
		assertEquals("张[三]", mark(dial.highlightPinyinMatch("张三", "726")));
		// o=6 and b=2 match from the second letter onward, giving "B[ob]".
		assertEquals("B[ob]", mark(dial.highlightPinyinMatch("Bob", "62")));
		// Empty keys, or keys that match nothing, return the text with no colour.
		assertEquals("张三", mark(dial.highlightPinyinMatch("张三", "")));
		assertEquals("张三", mark(dial.highlightPinyinMatch("张三", "5")));
		// For numbers, the typed digits are coloured where they occur as a plain substring.
		assertEquals("138[0000]1111", mark(dial.highlightMatch("13800001111", "0000")));
	}

	@Test
	public void callLogFiltersExpandDeleteReloadAndClear() throws Exception {
		TestSupport.AnswerDialogs.answer = 0; // "no" to the first-use consent lists nothing
		main = TestSupport.startMain();
		dial = DialActivity.instance;
		idle(200);
		// Queuing a no-op on AsyncTask.SERIAL_EXECUTOR and waiting on it lets tasks queued before
		// it there finish first. idle(0) then delivers their results.
		CountDownLatch loads = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(loads::countDown);
		loads.await();
		idle(0);
		assertEquals("尚未读取通话记录，现在为您读入即可方便查看与拨打！", TestSupport.AnswerDialogs.lastMessage);
		assertEquals("", rows());
		TestSupport.AnswerDialogs.answer = 1; // 更多 › 通话记录 asks again: "yes" lists the calls
		click(R.id.ib_top_more);
		// The more menu's call-log entry asks for consent again.
		dial.morePopup.getContentView().findViewById(R.id.tv_pop_diallog).performClick();
		// After the second answer, the calls load and the consent is stored in the settings.
		TestSupport.waitFor(() -> dial.pendingItems.size() == 3);
		assertTrue(dial.dialSettings.isCallLogAuthorized());
		// The filters are missed, incoming, outgoing and all. Each one pairs with the expected
		// rows at the same index in shown.
		int[] filters = { R.id.ll_calllog_miss, R.id.ll_calllog_in, R.id.ll_calllog_out, R.id.ll_calllog_all };
		String[] shown = { "未知 13900002222;", "张三 13800001111;", "未知 075512345;",
				"张三 13800001111;未知 13900002222;未知 075512345;" };
		for (int i = 0; i < 4; i++) {
			click(R.id.lin_calllog_menu);
			assertTrue(dial.callLogPopup.isShowing());
			dial.callLogPopup.getContentView().findViewById(filters[i]).performClick();
			assertEquals(shown[i], rows());
		}
		assertFalse(dial.isKeypadVisible());

		// Row 1 is the missed call. Because row() rebuilds the view each time, the expanded action
		// bar seen here must be kept by the adapter, not by the view.
		row(1).findViewById(R.id.rl_calllog).performClick();
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.linear_other).getVisibility());
		row(1).findViewById(R.id.ib_item_sms).performClick();
		assertEquals("smsto:13900002222", started().getDataString());
		row(1).findViewById(R.id.ib_item_addcontact).performClick();
		assertEquals(Intent.ACTION_INSERT, started().getAction());
		// The confirmation names the caller, or 未知 when the name is blank, plus the number. The
		// positive answer removes the call from both the table and the list.
		row(1).findViewById(R.id.ib_item_delete).performClick();
		idle(100);
		assertEquals("未知(13900002222)\n是否删除此条通话记录？", TestSupport.AnswerDialogs.lastMessage);
		assertEquals(2, calls.count());
		assertEquals("张三 13800001111;未知 075512345;", rows());

		// A newer missed call, dated 4000, followed by the page's update broadcast makes the list
		// reload with this call at the top.
		call("02088888888", "", Calls.MISSED_TYPE, 4000);
		dial.sendBroadcast(new Intent("hk.garlevel.ucall.updatecalllog"));
		idle(100);
		assertEquals("未知 02088888888;张三 13800001111;未知 075512345;", rows());

		// Clearing from the filter menu empties both the table and the list.
		click(R.id.lin_calllog_menu);
		dial.callLogPopup.getContentView().findViewById(R.id.ll_clear_calllog).performClick();
		idle(100);
		assertEquals(0, calls.count());
		assertEquals("", rows());
	}

	@Test
	public void fastDialSlotIsSavedAndFillsTheBoxFromTapAndHash() throws Exception {
		start();
		// A long press on 5 opens the fast-dial panel. While the panel shows, the top logo stops
		// taking long presses.
		find(R.id.tv_key_5).performLongClick();
		assertTrue(find(R.id.dial_panelist_fast).isShown());
		assertFalse(main.findViewById(R.id.iv_top_logo).isLongClickable());
		// Tapping an empty slot starts AddFastContactActivity. Building it from that intent lets
		// the saved entry fill slot 3.
		click(R.id.fastdial_3);
		AddFastContactActivity add = Robolectric.buildActivity(AddFastContactActivity.class, started()).setup().get();
		((TextView) add.findViewById(R.id.et_fast_name)).setText("王五");
		((TextView) add.findViewById(R.id.et_fast_tel)).setText("13812345678");
		add.findViewById(R.id.btn_fast_save).performClick();
		// The 1.5 s idle lets the slot and the "#3" hint toast appear.
		idle(1500);
		assertEquals("王五", text(find(R.id.fastdial_3), R.id.txt_name).toString());
		assertEquals("温馨提示：支持输入#3拨打。", ((TextView) ShadowToast.getLatestToast().getView()).getText());

		click(R.id.fastdial_3);
		assertEquals("13812345678", dial.phoneNumberEdit.getText().toString());
		dial.deleteKeyButton.performLongClick();
		// Typing "#" then the slot digit replaces the box with that slot's number.
		click(R.id.tv_key_jing, R.id.tv_key_3);
		assertEquals("13812345678", dial.phoneNumberEdit.getText().toString());
		assertEquals("13812345678", dial.fastDialController.lookupFastDial("#3"));
		// An empty slot, or a non-digit after '#', gives no number.
		assertNull(dial.fastDialController.lookupFastDial("#4"));
		assertNull(dial.fastDialController.lookupFastDial("#*"));

		dial.deleteKeyButton.performLongClick();
		// "#5" on an empty slot instead offers to add one, passing slot 5 and a flag saying the
		// offer came from the dial page.
		click(R.id.tv_key_jing, R.id.tv_key_5);
		Intent offer = started();
		assertEquals(5, offer.getIntExtra("position", 0));
		assertTrue(offer.getBooleanExtra("fast_fromdial", false));

		// The slot's clear key empties slot 3, and the "#3" shortcut stops working.
		click(R.id.fastopkey_3);
		assertEquals("", text(find(R.id.fastdial_3), R.id.txt_name).toString());
		assertNull(dial.fastDialController.lookupFastDial("#3"));
	}

	@Test
	public void modesAndHeaderShowSettingsAndAccount() throws Exception {
		// After login, the header shows the account's balance as 100.00 and its combo minutes as
		// 100.
		TestSupport.login();
		start();
		AppSettings s = dial.dialSettings;
		assertEquals("100.00", dial.cbMoneyText.getText().toString());
		assertEquals("100", dial.comboText.getText().toString());
		int[] icons = { R.drawable.network_call, R.drawable.phonedial, R.drawable.software_callback };
		// Each tap moves the dial mode to the next of three, wrapping around: 0 becomes 1, then 2,
		// then 0. Each mode has its own icon.
		for (int i = 0; i < 3; i++) {
			click(R.id.ib_dialpad_menu);
			assertEquals((i + 1) % 3, s.getDialMode());
			assertEquals(icons[i], icon(R.id.dialmodeimg));
		}
		click(R.id.callmode);
		assertEquals(1, s.getCallMode());
		assertEquals(R.drawable.unshoutel, icon(R.id.callmodeimg));

		TextView ans = (TextView) find(R.id.tv_dialkey_anstel);
		assertEquals(TestSupport.ACCOUNT, ans.getText().toString());
		// With no second number set, the answer number shows the account, and tapping it opens the
		// two-area setup.
		click(R.id.tv_dialkey_anstel);
		assertEquals(TwoAreaSetActivity.class.getName(), started().getComponent().getClassName());
		s.setSecondTel("13911112222");
		// Once a second number and area are set, tapping shows them. "深圳-0755" shows as "0755",
		// the part after '-'.
		s.setSecondArea("深圳-0755");
		click(R.id.tv_dialkey_anstel);
		assertEquals("13911112222", ans.getText().toString());
		assertEquals("0755", ((TextView) find(R.id.tv_dialkey_area)).getText().toString());

		assertEquals(dial.currentTip.content, dial.networkSetText.getText().toString());
		click(R.id.tv_networkset);
		assertEquals(MessageDetailActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.tv_dialkey_area);
		assertEquals(DefaultAreaActivity.class.getName(), started().getComponent().getClassName());
		// The combo figure opens its target on page index 1.
		click(R.id.tv_dialkey_combo);
		assertEquals(1, started().getIntExtra("pageIndex", 0));
		click(R.id.ib_top_more);
		assertTrue(dial.morePopup.isShowing());
		dial.morePopup.getContentView().findViewById(R.id.tv_pop_checkbill).performClick();
		assertEquals(AcctCenterActivity.class.getName(), started().getComponent().getClassName());
		click(R.id.ib_top_more);
		// The auto-answer entry in the more menu turns the setting on.
		dial.morePopup.getContentView().findViewById(R.id.tv_pop_autoanswer).performClick();
		assertTrue(s.isAutoAnswerEnabled());
	}
}
