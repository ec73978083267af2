/*
 * Replays a click on the dial screen's menu button by passing that view to
 * DialActivity.instance.onClick. The dial screen must already exist.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.qtt.R;

/**
 * 呼叫栏的呼出设置：与拨号页的拨号方式按钮相同(切换拨号方式并刷新图标)
 */
final class CallSettingClickListener implements View.OnClickListener {
	final MainFramentActivity activity;

	CallSettingClickListener(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DialActivity.instance.onClick(DialActivity.instance.findViewById(R.id.ib_dialpad_menu));
	}
}
