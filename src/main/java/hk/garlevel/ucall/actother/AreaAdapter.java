/*
 * Two-level adapter over the activity's filtered groups and a map from group name to that group's
 * child list. Both kinds of row are single TextViews whose text has the current search key
 * highlighted.
 */
package hk.garlevel.ucall.actother;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.bean.AreaChild;
import hk.garlevel.ucall.bean.AreaGroup;

import java.util.List;

/**
 * 过滤后的城市(组)和区县(子项)列表，关键字高亮
 */
final class AreaAdapter extends BaseExpandableListAdapter {
	final DefaultAreaActivity activity;

	AreaAdapter(DefaultAreaActivity a) {
		activity = a;
	}

	public int getGroupCount() {
		// null until the areas are loaded
		return activity.filteredGroups == null ? 0 : activity.filteredGroups.size();
	}

	private List children(int g) {
		// Children are looked up by the group's name, so every filtered group name needs an entry
		// in filteredChildren.
		return (List) activity.filteredChildren.get(((AreaGroup) getGroup(g)).getName());
	}

	public int getChildrenCount(int g) {
		return children(g).size();
	}

	public Object getGroup(int g) {
		return activity.filteredGroups.get(g);
	}

	public Object getChild(int g, int c) {
		return children(g).get(c);
	}

	public long getGroupId(int g) {
		return g;
	}

	public long getChildId(int g, int c) {
		// Ids are plain positions, which shift whenever the filter changes. That is why
		// hasStableIds returns false.
		return c;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int g, int c) {
		return true;
	}

	public View getGroupView(int g, boolean expanded, View view, ViewGroup parent) {
		return row(view, parent, R.layout.area_group_item, ((AreaGroup) getGroup(g)).getName());
	}

	public View getChildView(int g, int c, boolean last, View view, ViewGroup parent) {
		AreaChild child = (AreaChild) getChild(g, c);
		// A child row shows the name and then the code, separated by two spaces.
		return row(view, parent, R.layout.area_child_item, child.getName() + "  " + child.getCode());
	}

	private View row(View view, ViewGroup parent, int layout, String text) {
		// ExpandableListView recycles group and child views separately, so a reused view here
		// comes from the same layout.
		TextView textView = (TextView) (view != null ? view : activity.inflater.inflate(layout, parent, false));
		textView.setText(activity.highlightKeyword(text, activity.searchKey));
		return textView;
	}
}
