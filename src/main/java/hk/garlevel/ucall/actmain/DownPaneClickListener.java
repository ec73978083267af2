/*
 * Acts like a second tap on the dial tab, then picks its own icon by checking the keypad's
 * visibility after the tab handler has run.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;
import android.widget.ImageView;

import hk.garlevel.qtt.R;

/**
 * 呼叫栏的拨号盘开关：与再次点击拨号页签相同，并切换自身图标
 */
final class DownPaneClickListener implements View.OnClickListener {
	final MainFramentActivity activity;

	DownPaneClickListener(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onTabClicked(activity.tabViews[0], 0, false);
		((ImageView) v).setImageResource(DialActivity.instance.isKeypadVisible() ? R.drawable.bohaopan_down : R.drawable.bohaopan_up);
	}
}
