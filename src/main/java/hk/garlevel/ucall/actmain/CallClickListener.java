/*
 * Forwards the call button to the current dial screen, so DialActivity.instance must be set
 * whenever this button can be tapped.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

/**
 * 呼叫栏的呼出按钮：拨打输入的号码
 */
final class CallClickListener implements View.OnClickListener {
	final MainFramentActivity activity;

	CallClickListener(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DialActivity.instance.dialEnteredNumber();
	}
}
