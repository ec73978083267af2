/*
 * Screen that edits one fast-dial slot. onCreate reads the slot from the intent (default 1) along
 * with the origin flag. A save click checks the number, rewrites the stored fast-dial list,
 * broadcasts the change and closes the screen.
 */
package hk.garlevel.ucall.actother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.data.FastDialContact;
import hk.garlevel.ucall.data.FastDialStore;
import hk.garlevel.ucall.view.DialogHelper;

import java.util.List;

/**
 * Sets fast-dial slot "position" (1..9). fast_fromdial is true when opened from a typed "#n".
 */
public class AddFastContactActivity extends UCallBaseActivity implements View.OnClickListener {
	private int position;
	private boolean fromDial;
	private EditText nameEdit;
	private EditText numberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_fast_contact);
		// A missing extra falls back to slot 1.
		position = getIntent().getIntExtra("position", 1);
		fromDial = getIntent().getBooleanExtra("fast_fromdial", false);
		((TextView) findViewById(R.id.tv_fast_title)).setText("设置快捷拨号 #" + position);
		nameEdit = (EditText) findViewById(R.id.et_fast_name);
		numberEdit = (EditText) findViewById(R.id.et_fast_tel);
		findViewById(R.id.btn_fast_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String number = numberEdit.getText().toString().trim();
		// The number is required after trimming, while the name may be left empty.
		if (number.length() == 0) {
			DialogHelper.showShortToast(this, "请输入号码");
			return;
		}
		// 该位置原有的联系人被替换
		List contacts = FastDialStore.getFastContacts();
		// Walks backward so that remove(i) never skips the element shifting into index i. Every
		// existing entry for this slot is removed, not just the first.
		for (int i = contacts.size() - 1; i >= 0; i--) {
			if (((FastDialContact) contacts.get(i)).position == position)
				contacts.remove(i);
		}
		FastDialContact contact = new FastDialContact();
		contact.position = position;
		contact.name = nameEdit.getText().toString().trim();
		contact.number = number;
		// The new entry is appended, so list order does not follow slot order.
		contacts.add(contact);
		// Saving happens before the broadcast, so receivers reading the store see the new entry.
		FastDialStore.saveFastContacts(contacts);

		// Receivers get the slot, the number and the origin flag.
		Intent intent = new Intent("hk.garlevel.ucall.refresh");
		intent.putExtra("fast_position", position);
		intent.putExtra("fast_tel", number);
		intent.putExtra("fast_fromdial", fromDial);
		sendBroadcast(intent);
		finish();
	}
}
