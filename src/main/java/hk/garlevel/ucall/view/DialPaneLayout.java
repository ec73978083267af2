/*
 * Keeps exactly one of two views visible, starting with the front, and swaps them on flip,
 * handleLongClick or a long click.
 */
package hk.garlevel.ucall.view;

import android.view.View;

/**
 * 一个框内的正反两面(拨号盘/快捷拨号，标题Logo/渠道Logo)：先显示正面，flip 切换。
 * 长按拨号盘的按键翻到快捷拨号。
 */
public class DialPaneLayout implements View.OnLongClickListener {
	private View front, back;

	public void setup(View frame, View front, View back) {
		this.front = front;
		this.back = back;
		show(false);
	}

	public void setLogoViews(View frame, View front, View back) {
		setup(frame, front, back);
	}

	public void flip() {
		// Goes to the back when the front is showing, otherwise to the front.
		show(front.getVisibility() == View.VISIBLE);
	}

	/** 显示反面(true)或正面 */
	public void show(boolean toBack) {
		front.setVisibility(toBack ? View.GONE : View.VISIBLE);
		back.setVisibility(toBack ? View.VISIBLE : View.GONE);
	}

	public void handleLongClick() {
		flip();
	}

	@Override
	public boolean onLongClick(View v) {
		flip();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
