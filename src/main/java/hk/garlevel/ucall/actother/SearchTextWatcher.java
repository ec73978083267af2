/*
 * After each edit, stores the trimmed key and shows the clear button only when the key is
 * non-empty. It then refilters the areas and redraws the list.
 */
package hk.garlevel.ucall.actother;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 区号搜索框的文字变化监听：过滤城市和区县，搜索时展开全部城市
 */
final class SearchTextWatcher implements TextWatcher {
	final DefaultAreaActivity activity;

	SearchTextWatcher(DefaultAreaActivity a) {
		activity = a;
	}

	public void afterTextChanged(Editable s) {
		// The key is trimmed, so a key of only spaces counts as empty.
		activity.searchKey = s.toString().trim();
		boolean searching = activity.searchKey.length() > 0;
		activity.clearSearchButton.setVisibility(searching ? View.VISIBLE : View.GONE);
		activity.filterAreas();
		activity.areaAdapter.notifyDataSetChanged();
		// Groups are expanded only while searching. Clearing the key expands nothing, and groups
		// already expanded stay expanded.
		for (int i = 0; searching && i < activity.areaAdapter.getGroupCount(); i++) {
			activity.areaListView.expandGroup(i);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
