/*
 * Puts one downloaded channel-ad image on disk, starts the main screen and checks the tab titles
 * in order, the visible keypad and a one-page ad pager. It then renders the whole window at
 * 480x800 with native graphics and saves the picture as a PNG.
 */
package hk.garlevel.ucall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.base.common.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the main screen shows its three tabs and the dial page's keypad; writes target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.AnswerDialogs.class, instrumentedPackages = "hk.garlevel.ucall.view")
public class StartTest {
	@Test
	public void mainScreenShowsTabsAndKeypad() throws Exception {
		// a channel-ad picture downloaded earlier shows on the dial tab (the host decodes it for real)
		File ads = new File(StorageUtil.getRootPath() + "download/channelad/");
		ads.mkdirs();
		// A 120x60 solid blue PNG named 0.png gives the ad folder exactly one picture.
		Bitmap ad = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
		ad.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(new File(ads, "0.png"));
		ad.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The file is written before the main screen starts, so the dial page finds it when it
		// loads its ads.
		MainFramentActivity main = TestSupport.startMain();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_pages);
		String[] titles = { "拨号", "联系人", "充值" };
		for (int i = 0; i < 3; i++) {
			// Each tab is a child of ll_pages whose title sits in tv_itemtext.
			String title = ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_itemtext)).getText().toString();
			assertEquals(titles[i], title);
			System.out.println("tab " + (i + 1) + ": " + title);
		}
		assertTrue(DialActivity.instance.isKeypadVisible());
		assertTrue(DialActivity.instance.findViewById(R.id.dialPad).isShown());
		// One page, matching the single file written above.
		assertEquals(1, ((ViewPager) DialActivity.instance.findViewById(R.id.page_channelad)).getAdapter().getCount());

		View root = main.getWindow().getDecorView();
		// Measured and laid out at a fixed 480x800, so the picture's size does not depend on the
		// emulated display.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode makes this draw real pixels into the bitmap.
		root.draw(new android.graphics.Canvas(bitmap));
		// This relative path lands under target/ in the working directory, which must already
		// exist or the stream throws.
		out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
