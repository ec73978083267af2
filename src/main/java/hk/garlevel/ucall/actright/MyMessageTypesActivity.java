/*
 * Message centre listing one row per message category with its count from the message manager.
 * Tapping a row opens MessageDetailActivity on the first message of that category, or toasts when
 * it is empty.
 */
package hk.garlevel.ucall.actright;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.view.DialogHelper;

import java.util.ArrayList;

/**
 * 消息中心：每类消息一行及其条数，点击打开消息详情。
 */
public class MyMessageTypesActivity extends UCallBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * PAGES and NAMES are parallel by index: a row's position picks both its label and the key
	 * passed to getMessages.
	 */
	static final String[] PAGES = { "dial", "recharge", "contact" };
	static final String[] NAMES = { "拨号消息", "充值消息", "联系人消息" };

	static ArrayList getMessages(int i) {
		return UCallApplication.getInstance().getMessageManager().getMessages(PAGES[i]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_types);
		((TextView) findViewById(R.id.title_act)).setText("消息中心");
		findViewById(R.id.back_act).setOnClickListener(this);
		// Counts are read once here, so they do not change while the screen stays open.
		String[] rows = new String[PAGES.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = NAMES[i] + "（" + getMessages(i).size() + "）";
		}
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position is used as the PAGES index, which holds because rows are built in
		// the same order.
		ArrayList list = getMessages(position);
		if (list.isEmpty()) {
			DialogHelper.showShortToast(this, "暂无消息");
		} else {
			startActivity(new Intent(this, MessageDetailActivity.class)
					.putExtra(MessageDetailActivity.EXTRA_LIST, list).putExtra(MessageDetailActivity.EXTRA_INDEX, 0));
		}
	}
}
