/*
 * Shows the content of one TipInfo chosen by index from a list passed in the intent, or "暂无消息"
 * when there is none.
 */
package hk.garlevel.ucall.actright;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.model.TipInfo;

import java.util.ArrayList;

/**
 * 消息详情：显示列表 (EXTRA_LIST，ArrayList of TipInfo) 中第 EXTRA_INDEX 条消息。
 */
public class MessageDetailActivity extends UCallBaseActivity implements View.OnClickListener {
	public static final String EXTRA_LIST = "messages";
	/**
	 * Same key as EXTRA_LIST, so either name reads or writes the same extra.
	 */
	public static final String EXTRA_MESSAGES = EXTRA_LIST;
	public static final String EXTRA_INDEX = "position";
	/**
	 * Same key as EXTRA_INDEX.
	 */
	public static final String EXTRA_POSITION = EXTRA_INDEX;
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TYPE = "type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		((TextView) findViewById(R.id.title_act)).setText("消息详情");
		findViewById(R.id.back_act).setOnClickListener(this);
		// Raw ArrayList, since the list arrives as a Serializable; the item is cast to TipInfo
		// when read.
		ArrayList list = (ArrayList) getIntent().getSerializableExtra(EXTRA_LIST);
		// Defaults to the first message when the index extra is absent.
		int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
		((TextView) findViewById(R.id.message_content)).setText(list != null && index < list.size()
				? ((TipInfo) list.get(index)).content : "暂无消息");
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
