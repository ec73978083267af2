/*
 * On a district click, records the chosen child on the activity, stores it as "name-code" and
 * closes the screen.
 */
package hk.garlevel.ucall.actother;

import android.view.View;
import android.widget.ExpandableListView;

import hk.garlevel.ucall.bean.AreaChild;

/**
 * 选择区县：保存为主区号或副区号后返回
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final DefaultAreaActivity activity;

	ChildClickListener(DefaultAreaActivity a) {
		activity = a;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
		AreaChild area = (AreaChild) activity.areaAdapter.getChild(group, child);
		activity.selectedArea = area;
		activity.storeArea(area.getName() + "-" + area.getCode());
		activity.finish();
		// Returning true marks the click as handled.
		return true;
	}
}
