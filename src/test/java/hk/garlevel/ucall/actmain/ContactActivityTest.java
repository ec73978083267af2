package hk.garlevel.ucall.actmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TableProvider;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab as a user works it, over contacts the test puts in the phone's contacts provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class ContactActivityTest {
	MainFramentActivity main;
	ContactActivity page;

	/** The phone holds these contacts (name, number pairs), read afresh as in a new process; then the tab is opened. */
	void open(String... rows) throws Exception {
		TableProvider.register("com.android.contacts", new String[] { "display_name", "data1" });
		for (int i = 0; i < rows.length; i += 2)
			add(rows[i], rows[i + 1]);
		PinyinUtil.getContacts(true);
		main = TestSupport.startMain();
		((ViewGroup) main.findViewById(R.id.ll_pages)).getChildAt(1).performClick();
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
		return page.contactAdapter.getView(i, null, page.contactList);
	}

	/** What each row shows: its letter header, if any, then the name. */
	List<String> rows() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < page.contactAdapter.getCount(); i++) {
			TextView letter = (TextView) row(i).findViewById(R.id.tv_contact_letter);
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
		return spans.length == 0 ? -1 : s.getSpanStart(spans[0]);
	}

	void type(String s) {
		page.searchEdit.setText(s);
	}

	Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	void popup(int id) {
		page.moreButton.performClick();
		assertTrue(page.morePopup.isShowing());
		page.morePopup.getContentView().findViewById(id).performClick();
	}

	@Test
	public void listsContactsByLetterAfterServiceContact() throws Exception {
		open("张三", "138 0013 8001", "李四", "13800138002", "Amy", "+8613800138003");
		assertEquals(Arrays.asList("M 免费客服", "A Amy", "L 李四", "Z 张三"), rows());
		assertEquals("13800138003", text(row(1), R.id.tv_contact_number));
		assertEquals("4001234567", text(row(0), R.id.tv_contact_number));
	}

	@Test
	public void letterIndexGroupsNamesWithoutPinyinAndRepeatedLetters() throws Exception {
		open("马云", "13800138001", "10086", "10086", null, "95555", "马化腾", "13800138002");
		assertEquals(Arrays.asList("M 免费客服", "# 10086", "95555", "M 马化腾", "马云"), rows());
		// the later M group is the one the side bar scrolls to
		assertEquals(3, page.letterPositions.get("M"));
		assertEquals(1, page.letterPositions.get("#"));
	}
}
