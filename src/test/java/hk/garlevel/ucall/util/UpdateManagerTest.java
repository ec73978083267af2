/*
 * Robolectric tests of the update offer. The test server offers version "9.9", and the dialog
 * shadow records the message and answers yes. answerUpdate pins the offer to exactly 5 s after
 * start, with 4.9 s showing nothing and the next 0.1 s showing it. With storage mounted, the apk
 * is then downloaded, its info file is written, and an install dialog screen is started. Without
 * storage, only a message is shown. The offer is withdrawn after each test.
 */
package hk.garlevel.ucall.util;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.actother.TopDialogActivity;
import hk.garlevel.ucall.base.common.StorageUtil;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The update the server offers: asked 5 s after start, downloaded on yes, then offered for install. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class UpdateManagerTest {
	/**
	 * The update note the server sends; seeing it as the dialog's last message proves the offer
	 * was shown.
	 */
	static final String MESSAGE = "修复通话问题";
	File apk;

	/** Starts the main screen with an update on offer, answers yes and returns the screen 5 s later. */
	MainFramentActivity answerUpdate(String storage) throws Exception {
		// The host gives each test a new storage root, the app takes it once per process.
		new File(UpdateManager.downloadDir).mkdirs();
		// Any apk left from an earlier test is removed, so length and existence checks reflect
		// this test alone.
		apk = new File(UpdateManager.updateApkPath);
		apk.delete();
		ShadowEnvironment.setExternalStorageState(storage);
		TestSupport.server().setNewVersion("9.9", MESSAGE);
		TestSupport.login();
		// 1 makes the shadowed dialogs answer yes; the last message is cleared so an older dialog
		// cannot satisfy the check.
		TestSupport.AnswerDialogs.answer = 1;
		TestSupport.AnswerDialogs.lastMessage = null;
		MainFramentActivity main = TestSupport.startMain();
		// Nothing by 4900 ms and the offer at 5000 ms fixes the delay at 5 s.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(4900));
		assertNotEquals(MESSAGE, TestSupport.AnswerDialogs.lastMessage);
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
		assertEquals(MESSAGE, TestSupport.AnswerDialogs.lastMessage);
		return main;
	}

	@After
	public void noOffer() throws Exception {
		// Without this, the next test's main screen would also get the update dialog.
		TestSupport.server().setNewVersion("", "");
	}

	@Test
	public void yesDownloadsTheUpdateAndOffersToInstallIt() throws Exception {
		final MainFramentActivity main = answerUpdate(Environment.MEDIA_MOUNTED);
		final Intent[] next = new Intent[1];
		// The download runs in the background; the install dialog screen is started when it
		// finishes, so the test polls for it.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null;
			}
		});
		// The served apk is 64 KiB, and the saved info records the same length under "filelen".
		assertEquals(64 * 1024, apk.length());
		JSONObject info = new JSONObject(new String(StorageUtil.readFile(UpdateManager.updateInfoPath), "UTF-8"));
		assertEquals(64 * 1024, info.getLong("filelen"));
		assertEquals(TopDialogActivity.class.getName(), next[0].getComponent().getClassName());

		TopDialogActivity top = Robolectric.buildActivity(TopDialogActivity.class, next[0]).setup().get();
		// The dialog's first button asks to view the downloaded apk's path, which is how the
		// install is offered.
		top.findViewById(R.id.btn_1).performClick();
		Intent install = Shadows.shadowOf(top).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void withoutStorageYesOnlySaysSo() throws Exception {
		answerUpdate(Environment.MEDIA_REMOVED);
		TextView toast = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvtoast);
		// With storage removed, answering yes only shows this message in a toast dialog.
		assertEquals("未检测到SD卡，无法下载", toast.getText().toString());
		// Leaves a short time for any background download to start, then checks that no apk file
		// appeared.
		Thread.sleep(300);
		assertFalse(apk.exists());
	}
}
