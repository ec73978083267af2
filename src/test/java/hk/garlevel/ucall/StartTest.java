package hk.garlevel.ucall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actmain.DialActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;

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
		MainFramentActivity main = TestSupport.startMain();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_pages);
		String[] titles = { "拨号", "联系人", "充值" };
		for (int i = 0; i < 3; i++) {
			String title = ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_itemtext)).getText().toString();
			assertEquals(titles[i], title);
			System.out.println("tab " + (i + 1) + ": " + title);
		}
		assertTrue(DialActivity.instance.isKeypadVisible());
		assertTrue(DialActivity.instance.findViewById(R.id.dialPad).isShown());

		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
