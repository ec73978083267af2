/*
 * Robolectric tests of channel ads. An ad zip is fetched from the test server, unpacked into the
 * ad folder, shown as pages in the dial tab's ViewPager, turned on a timer, and opened on tap.
 * Before each test the manager's static ad folder is pointed at this test's storage root and the
 * main screen is started, so the ads land where the test looks. The ad broadcast starts a fetch; a
 * connectivity broadcast resumes a download whose saved status is still pending. The title test
 * follows the app name and logo that the ad info brings.
 */
package hk.garlevel.ucall.util;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.TestSupport;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.StorageUtil;
import hk.garlevel.ucall.data.DownloadStatus;
import hk.garlevel.ucall.model.AdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Channel ads from the server: downloaded (with resume), shown on the dial tab, turning, linked; the title. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class ChannelAdManagerTest {
	/**
	 * The server's base URL from resources; the ad zip and the ad's link both sit under it.
	 */
	final String BASE = RuntimeEnvironment.getApplication().getString(R.string.server_url);
	String adDir;
	MainFramentActivity main;
	ViewPager pager;

	@Before
	public void start() throws Exception {
		// The host gives each test a new storage root, the app takes it once per process.
		adDir = StorageUtil.getRootPath() + "download/channelad/";
		// Must be set before the main screen starts, because the ad manager may read the folder as
		// soon as the main screen comes up.
		Field field = ChannelAdManager.class.getDeclaredField("adDir");
		field.setAccessible(true);
		field.set(null, adDir);
		// Starts the server before the main screen, which contacts it on start.
		TestSupport.server();
		main = TestSupport.startMain();
		// the start reloads the dial tab's content after 1 s
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
		pager = (ViewPager) DialActivity.instance.findViewById(R.id.page_channelad);
	}

	/**
	 * Polls until the adapter has pages, then expects exactly three, one for each picture in the
	 * served zip.
	 */
	void waitForPages() throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return pager.getAdapter().getCount() > 0;
			}
		});
		assertEquals(3, pager.getAdapter().getCount());
	}

	@Test
	public void adsShowOnTheDialTabTurnAndOpenTheirLink() throws Exception {
		// This broadcast makes the app fetch the ad info and zip from the server.
		main.sendBroadcast(new Intent("hk.garlevel.ucall.getchannelad"));
		waitForPages();
		assertTrue(pager.isShown());
		// Each page turn takes 6000 ms of virtual time: item 0, then 1, then 2.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(6000));
		assertEquals(1, pager.getCurrentItem());
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(6000));
		assertEquals(2, pager.getCurrentItem());

		// A down and an up 10 ms apart and 1 px from each other count as a tap on the page, which
		// opens the ad's link in a view intent.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 21, 20, 0));
		Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(BASE + "ad", link.getDataString());
	}

	@Test
	public void titleShowsTheAdAppNameThenTheChannelLogo() throws Exception {
		main.sendBroadcast(new Intent("hk.garlevel.ucall.getchannelad"));
		final TextView title = (TextView) main.findViewById(R.id.tv_appname);
		// The name comes with the ad info, so the test polls until it is set.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return title.getText().toString().equals("全天通渠道版");
			}
		});
		assertEquals("全天通渠道版", title.getText().toString());
		assertTrue(main.findViewById(R.id.iv_top_logo).isShown());
		// Ten seconds later the plain logo gives way to the channel logo.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertFalse(main.findViewById(R.id.iv_top_logo).isShown());
		assertTrue(main.findViewById(R.id.iv_top_logochannel).isShown());
		// each reload of the ads names the app again: the channel logo stays
		main.sendBroadcast(new Intent("hk.garlevel.ucall.setappname").putExtra("appname", "全天通渠道版"));
		ShadowLooper.idleMainLooper();
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertTrue(main.findViewById(R.id.iv_top_logochannel).isShown());
	}

	@Test
	public void cutShortDownloadResumesWhenTheNetworkReturns() throws Exception {
		// The full zip is read straight from the server so the partial file can be made from its
		// first bytes.
		InputStream in = new URL(BASE + "ad.zip").openStream();
		byte[] zip = in.readAllBytes();
		in.close();
		// What a download cut short after 150 bytes, its progress saved at 100, leaves; the kept part names the
		// first picture 7.png, so 7.png shows that the rest was written from 100 on, not fetched anew.
		byte[] part = Arrays.copyOf(zip, 150);
		part[30] = '7';
		FileOutputStream out = new FileOutputStream(adDir + "a.zip");
		out.write(part);
		out.close();
		AdInfo info = new AdInfo();
		info.version = "1";
		info.zipUrl = BASE + "ad.zip";
		ChannelAdManager.saveAdInfo(info);
		DownloadStatus status = new DownloadStatus();
		status.pending = true;
		status.downloadedLength = 100;
		// The saved status says 100 of the zip's bytes are done and the download is not finished,
		// which is what makes the app resume instead of starting over.
		status.fileLength = zip.length;
		AppUtils.writeObject(adDir + "dlstatus.dat", status);

		// A connectivity change is what triggers the pending download to continue.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitForPages();
		assertTrue(new File(adDir + "7.png").exists());
		assertFalse(new File(adDir + "0.png").exists());
	}
}
