/*
 * Works the contacts tab as a user would. Each test fills an in-memory contacts table, starts the
 * main screen, opens the second tab, reaches the ContactActivity through its handler and waits for
 * its contacts to load. It then drives the search box, letter bar, rows, popup menu and tip bar,
 * and checks the rows, started intents, toasts, dialogs and the server. The row helpers call the
 * adapter directly, so each read shows the page's current data.
 */
package hk.garlevel.ucall.actmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TableProvider;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
import hk.garlevel.ucall.actright.MessageDetailActivity;
import hk.garlevel.ucall.model.TipInfo;
import hk.garlevel.ucall.util.PinyinUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AccountServer;

/** The contacts tab as a user works it, over contacts the test puts in the phone's contacts provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class ContactActivityTest {
	MainFramentActivity main;
	/**
	 * Both fields are set by open, which every test calls first.
	 */
	ContactActivity page;

	/** The phone holds these contacts (name, number pairs), read afresh as in a new process; then the tab is opened. */
	void open(String... rows) throws Exception {
		// Registered under the contacts authority with the two columns the rows are read from; a
		// new table is made each time open runs.
		TableProvider.register("com.android.contacts", new String[] { "display_name", "data1" });
		// The arguments are name, number pairs; an odd count throws on the missing number.
		for (int i = 0; i < rows.length; i += 2)
			add(rows[i], rows[i + 1]);
		PinyinUtil.getContacts(true);
		main = TestSupport.startMain();
		((ViewGroup) main.findViewById(R.id.ll_pages)).getChildAt(1).performClick();
		// The handler holds the page; the contacts load off the main thread, so the test waits
		// until they are set.
		page = ((ContactHandler) ContactActivity.handler).activity;
		TestSupport.waitFor(() -> page.contacts != null);
	}

	void add(String name, String number) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		UCallApplication.instance.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v);
	}

	View row(int i) {
		// A null convertView makes the adapter build a new row on every call, so the row reflects
		// current state such as an expanded entry.
		return page.contactAdapter.getView(i, null, page.contactList);
	}

	/** What each row shows: its letter header, if any, then the name. */
	List<String> rows() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < page.contactAdapter.getCount(); i++) {
			TextView letter = (TextView) row(i).findViewById(R.id.tv_contact_letter);
			// E.g. the first row under L reads "L 李四", while a later row under the same letter
			// shows only its name.
			list.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + text(row(i), R.id.tv_contact_name));
		}
		return list;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Start of the coloured part of a row's text, -1 if none. */
	static int coloured(View v, int id) {
		Spanned s = (Spanned) ((TextView) v.findViewById(id)).getText();
		ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		// Only the first span is checked; a row with no colour gives -1.
		return spans.length == 0 ? -1 : s.getSpanStart(spans[0]);
	}

	void type(String s) {
		// The tests read rows right after setting the text, so the list is narrowed within
		// setText.
		page.searchEdit.setText(s);
	}

	Intent started() {
		// Removes that intent from the queue; returns null when no activity was started since the
		// last call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void popup(int id) {
		page.moreButton.performClick();
		assertTrue(page.morePopup.isShowing());
		// The popup must be showing before its item is clicked.
		page.morePopup.getContentView().findViewById(id).performClick();
	}

	@Test
	public void listsContactsByLetterAfterServiceContact() throws Exception {
		open("张三", "138 0013 8001", "李四", "13800138002", "Amy", "+8613800138003");
		// The free service contact comes first under M, then names by pinyin initial; spaces and
		// the +86 prefix are stripped, so +8613800138003 shows as 13800138003.
		assertEquals(Arrays.asList("M 免费客服", "A Amy", "L 李四", "Z 张三"), rows());
		assertEquals("13800138003", text(row(1), R.id.tv_contact_number));
		assertEquals("4001234567", text(row(0), R.id.tv_contact_number));
	}

	@Test
	public void letterIndexGroupsNamesWithoutPinyinAndRepeatedLetters() throws Exception {
		open("马云", "13800138001", "10086", "10086", null, "95555", "马化腾", "13800138002");
		// A name made of digits and a missing name both go under #, and a header shows only on the
		// first row of a letter run: 0 service contact, 1 10086, 2 95555, 3 马化腾, 4 马云.
		assertEquals(Arrays.asList("M 免费客服", "# 10086", "95555", "M 马化腾", "马云"), rows());
		// the later M group is the one the side bar scrolls to
		assertEquals(3, page.letterPositions.get("M"));
		assertEquals(1, page.letterPositions.get("#"));
	}

	@Test
	public void touchingALetterScrollsToItsGroup() throws Exception {
		String[] rows = new String[52];
		// Names Aname to Zname with numbers 13800138010 to 13800138035, one per letter.
		for (int i = 0; i < 26; i++) {
			rows[2 * i] = (char) ('A' + i) + "name";
			rows[2 * i + 1] = "138001380" + (10 + i);
		}
		open(rows);
		// Lets layout finish so the bar has its real height.
		ShadowLooper.idleMainLooper();
		View bar = page.findViewById(R.id.letterView);
		// the bar holds #, A..Z from top to bottom: K is the 12th, its group follows the service contact and A..J
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 11.5f / 27, 0));
		ShadowLooper.idleMainLooper();
		assertEquals("K", page.letterHint.getText().toString());
		assertEquals(View.VISIBLE, page.letterHint.getVisibility());
		assertEquals(11, page.contactList.getFirstVisiblePosition());
		// Release hides the hint.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(View.GONE, page.letterHint.getVisibility());
	}

	@Test
	public void typingNarrowsTheListAndColoursTheMatch() throws Exception {
		open("张三", "13800138001", "李四", "13900139002");
		type("三");
		assertEquals(Arrays.asList("Z 张三"), rows());
		// 三 is the second character of 张三, so its span starts at 1.
		assertEquals(1, coloured(row(0), R.id.tv_contact_name));
		type("9002");
		assertEquals(Arrays.asList("L 李四"), rows());
		// In 13900139002 the digits 9002 start at index 7.
		assertEquals(7, coloured(row(0), R.id.tv_contact_number));
		// full pinyin and initials in either case; the service contact is searched too
		type("ZHANGSAN");
		assertEquals(Arrays.asList("Z 张三"), rows());
		type("MF");
		assertEquals(Arrays.asList("M 免费客服"), rows());
		// Surrounding spaces are trimmed, and 138 matches only 张三's number.
		type(" 138 ");
		assertEquals(Arrays.asList("Z 张三"), rows());
		type("xyz");
		assertEquals(View.VISIBLE, page.emptyView.getVisibility());
		// Clearing the search brings back both contacts and the service contact.
		type("");
		assertEquals(3, rows().size());
	}

	@Test
	public void rowExpandsToCallOrSms() throws Exception {
		open("张三", "13800138001");
		// Under dial mode 2 the call button starts ACTION_CALL on the plain number.
		UCallApplication.getInstance().getSettings().setDialMode(2);
		// Row 0 is the service contact, so 张三 is row 1.
		row(1).findViewById(R.id.ll_contact_row).performClick();
		// Fetched again after the click so it shows the expanded state.
		View row = row(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_contact_actions).getVisibility());
		row.findViewById(R.id.btn_contact_sms).performClick();
		assertEquals("smsto:13800138001", started().getDataString());
		row.findViewById(R.id.btn_contact_call).performClick();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138001", call.getDataString());
	}

	@Test
	public void addEntryOpensInsertContactScreen() throws Exception {
		// No contacts are needed, as only the popup's add entry is exercised.
		open();
		popup(R.id.tv_pop_tianjia);
		assertTrue(!page.morePopup.isShowing());
		Intent intent = started();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
	}

	@Test
	public void syncSendsContactsToServer() throws Exception {
		AccountServer server = TestSupport.server();
		TestSupport.login();
		open("张三", "13800138001", "李四", "13900139002");
		popup(R.id.tv_pop_tongbu);
		// Only the two phone contacts reach the server, not the service contact; after that the
		// progress dialog closes and a toast gives the count.
		TestSupport.waitFor(() -> server.syncedContacts(TestSupport.ACCOUNT) == 2);
		assertEquals(2, server.syncedContacts(TestSupport.ACCOUNT));
		TestSupport.waitFor(() -> !page.dialog.isShowing());
		assertEquals("已同步2个联系人", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void syncLoggedOutAsksToLogInAndOfflineShowsNetworkDialog() throws Exception {
		open("张三", "13800138001");
		popup(R.id.tv_pop_tongbu);
		// Logged out, the login screen opens after a one-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		popup(R.id.tv_pop_tongbu);
		// Offline, a dialog shows the network message, and a further second starts no screen.
		assertEquals("当前网络不可用，请检查网络设置", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_msg));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(null, started());
	}

	@Test
	public void contactsChangeReloadsList() throws Exception {
		open("张三", "13800138001");
		add("王五", "13800138005");
		// The insert notifies the contacts URI, the page reloads, and 王五 sorts between the service
		// contact and 张三.
		TestSupport.waitFor(() -> rows().size() == 3);
		assertEquals(Arrays.asList("M 免费客服", "W 王五", "Z 张三"), rows());
	}

	@Test
	public void tipBarLeadsToLoginWhenLoggedOut() throws Exception {
		open();
		// Logged out, the tip bar asks the user to log in, and its click opens LoginActivity.
		assertEquals(View.VISIBLE, page.networkSetView.getVisibility());
		assertEquals("您还未登录，点击此处登录", page.networkSetView.getText().toString());
		page.networkSetView.performClick();
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void tipBarShowsServerTipAndOpensIt() throws Exception {
		TestSupport.login();
		open();
		assertEquals("同步通讯录，换机不丢号码", page.networkSetView.getText().toString());
		page.networkSetView.performClick();
		Intent intent = started();
		assertEquals(MessageDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The click passes the tip list as the messages extra; its first item holds the text
		// shown.
		assertEquals("同步通讯录，换机不丢号码", ((TipInfo) ((List) intent.getSerializableExtra("messages")).get(0)).content);
	}

	@Test
	public void touchingTheListHidesTheKeyboard() throws Exception {
		open("张三", "13800138001");
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		page.searchEdit.requestFocus();
		shadowOf(page).setCurrentFocus(page.searchEdit); // the host answers getCurrentFocus from its own field
		imm.showSoftInput(page.searchEdit, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// A press on the list hides the soft keyboard opened for the search box.
		page.contactList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(!shadowOf(imm).isSoftInputVisible());
	}
}
