package hk.garlevel.ucall.view;

import android.view.View;

/**
 * 一个框内的正反两面(拨号盘/快捷拨号，标题Logo/渠道Logo)：先显示正面，flip 切换。
 * 长按任一面翻面(否则没有入口翻到快捷拨号)。
 */
public class DialPaneLayout implements View.OnLongClickListener {
	private View front, back;

	public void setup(View frame, View front, View back) {
		this.front = front;
		this.back = back;
		front.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		front.setOnLongClickListener(this);
		back.setOnLongClickListener(this);
	}

	public void setLogoViews(View frame, View front, View back) {
		setup(frame, front, back);
	}

	public void flip() {
		boolean toBack = front.getVisibility() == View.VISIBLE;
		front.setVisibility(toBack ? View.GONE : View.VISIBLE);
		back.setVisibility(toBack ? View.VISIBLE : View.GONE);
	}

	public void handleLongClick() {
		flip();
	}

	@Override
	public boolean onLongClick(View v) {
		flip();
		return true;
	}
}
