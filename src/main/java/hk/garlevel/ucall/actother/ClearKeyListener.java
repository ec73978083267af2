/*
 * Setting empty text fires the search watcher, which clears the key, hides the clear button and
 * refilters.
 */
package hk.garlevel.ucall.actother;

import android.view.View;

/**
 * 清空搜索框(由 SearchTextWatcher 恢复全部列表)
 */
final class ClearKeyListener implements View.OnClickListener {
	final DefaultAreaActivity activity;

	ClearKeyListener(DefaultAreaActivity a) {
		activity = a;
	}

	public void onClick(View view) {
		activity.searchInput.setText("");
	}
}
