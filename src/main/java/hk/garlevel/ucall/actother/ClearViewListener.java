/*
 * Stores an empty area, then shows the no-binding text and hides the code layout.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

/**
 * 清空绑定的区号
 */
final class ClearViewListener implements View.OnClickListener {
	final DefaultAreaActivity activity;

	ClearViewListener(DefaultAreaActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		activity.storeArea("");
		activity.cityCodeText.setText("无绑定区号");
		activity.cityCodeLayout.setVisibility(View.GONE);
	}
}
