/*
 * Reads every row straight from the contact screen's fields, so changing those fields and calling
 * notifyDataSetChanged redraws the list. The tappable parts of each row carry the row's position
 * as a tag and share this adapter as their click listener. onClick then chooses among calling,
 * messaging, or expanding the row, based on the view id.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.model.Contact;

/**
 * Rows of activity.contacts: a letter header where indexLetters has one, the name and number with
 * the search text coloured; a tap on a row opens its call and SMS actions (selectedIndex).
 */
final class ContactListAdapter extends BaseAdapter implements View.OnClickListener {
	final ContactActivity activity;

	ContactListAdapter(ContactActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		// A null list counts as empty, so the list can be shown before any contacts are loaded.
		return activity.contacts == null ? 0 : activity.contacts.size();
	}

	public final Object getItem(int position) {
		return activity.contacts.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.contact_list_item, null);
		Contact contact = (Contact) activity.contacts.get(position);
		boolean selected = activity.selectedIndex == position;

		TextView letter = (TextView) view.findViewById(R.id.tv_contact_letter);
		// indexLetters needs at least as many entries as contacts, one per row.
		letter.setText(activity.indexLetters[position]);
		// A null entry means this row does not start a letter group, so its header is hidden.
		letter.setVisibility(activity.indexLetters[position] == null ? View.GONE : View.VISIBLE);
		TextView name = (TextView) view.findViewById(R.id.tv_contact_name);
		name.setText(activity.highlightMatch(contact.getName(), activity.searchText));
		name.setTextColor(activity.darkTextColor);
		TextView number = (TextView) view.findViewById(R.id.tv_contact_number);
		number.setText(activity.highlightMatch(contact.getNumber(), activity.searchText));
		number.setTextColor(activity.textColor);

		View row = view.findViewById(R.id.ll_contact_row);
		row.setBackgroundColor(selected ? activity.selectedBgColor : activity.normalBgColor);
		// The touch helper reads the position tag set in the loop below to restore the right
		// background after a press.
		row.setOnTouchListener(activity.listTouchHelper);
		view.findViewById(R.id.ll_contact_actions).setVisibility(selected ? View.VISIBLE : View.GONE);
		// Tags are rewritten on each bind because a recycled view may still hold another row's
		// position.
		for (int id : new int[] { R.id.ll_contact_row, R.id.btn_contact_call, R.id.btn_contact_sms }) {
			view.findViewById(id).setTag(Integer.valueOf(position));
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	public final void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		// A tag can refer to a row beyond a list that has shrunk since binding, so such positions
		// are ignored.
		if (position >= getCount())
			return;
		String number = ((Contact) activity.contacts.get(position)).getNumber();
		switch (view.getId()) {
		case R.id.btn_contact_call:
			DialActivity.instance.placeCall(number);
			break;
		case R.id.btn_contact_sms:
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
			break;
		default:
			// 再次点击已展开的行则收起
			activity.selectedIndex = activity.selectedIndex == position ? -1 : position;
			notifyDataSetChanged();
			break;
		}
	}
}
