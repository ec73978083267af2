/*
 * Adapter over the activity's items list. Each row shows an icon, title and description plus one
 * action button. The button's tag carries its item, and this adapter is the single click listener
 * for every row's button.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actother.UWebActivity;
import hk.garlevel.ucall.base.common.DialHelper;

/**
 * UcallmeetActivity 的列表；按钮按 type 拨打 target(0)或打开网页(1)
 */
final class UcallmeetAdapter extends BaseAdapter implements View.OnClickListener {
	final UcallmeetActivity activity;

	UcallmeetAdapter(UcallmeetActivity a) {
		activity = a;
	}

	public int getCount() {
		return activity.items.size();
	}

	public Object getItem(int i) {
		return activity.items.get(i);
	}

	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	public View getView(int i, View view, ViewGroup parent) {
		// A recycled row is reused as is. Every field is set again below, so no previous item's
		// data stays visible.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.ucallmeet_item, parent, false);
		}
		UcallmeetItem item = (UcallmeetItem) activity.items.get(i);
		((ImageView) view.findViewById(R.id.ucallmeet_img)).setImageResource(item.iconRes);
		((TextView) view.findViewById(R.id.ucallmeet_title)).setText(item.title);
		((TextView) view.findViewById(R.id.ucallmeet_desc)).setText(item.desc);
		Button action = (Button) view.findViewById(R.id.ucallmeet_action);
		action.setText(item.actionText);
		action.setBackgroundResource(item.actionRes);
		// The tag is how onClick finds the item, since one listener serves every row.
		action.setTag(item);
		action.setOnClickListener(this);
		return view;
	}

	public void onClick(View view) {
		UcallmeetItem item = (UcallmeetItem) view.getTag();
		// Type 0 dials target with the app's current settings, and type 1 opens target in
		// UWebActivity under the "url" extra. Any other type does nothing on click.
		if (item.type == 0) {
			// as CallMakeClickListener: over SIP when the call mode says so
			if (UCallApplication.getInstance().getCallMode().isSipCall()) {
				DialHelper.dialViaSip(activity, UCallApplication.getInstance().getSettings(), item.target);
			} else {
				// Regular dialing when the call mode is not SIP.
				DialHelper.dialNumber(activity, UCallApplication.getInstance().getSettings(), item.target);
			}
		} else if (item.type == 1) {
			activity.startActivity(new Intent(activity, UWebActivity.class).putExtra("url", item.target));
		}
	}
}
