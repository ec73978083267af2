/*
 * Builds a vertical text menu from NAMES. A tap closes the menu, then either opens the matching
 * screen or, for the item past the last screen, logs out on a background thread.
 */
package hk.garlevel.ucall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actmain.HaveMakeActivity;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.actmain.UcallmeetActivity;
import hk.garlevel.ucall.actother.ModifyPwdActivity;

/**
 * 左滑菜单：打开其它入口都不打开的界面，最后一项退出登录
 */
public class RightFragment extends Fragment implements View.OnClickListener, Runnable {
	/**
	 * NAMES has one more entry than SCREENS, and that extra last entry is the logout item, so the
	 * two arrays must stay aligned index by index.
	 */
	private static final String[] NAMES = { "修改密码", "优惠活动", "特色服务", "退出登录" };
	private static final Class<?>[] SCREENS = { ModifyPwdActivity.class, UcallmeetActivity.class, HaveMakeActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout menu = new LinearLayout(getActivity());
		menu.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < NAMES.length; i++) {
			TextView item = new TextView(getActivity());
			item.setText(NAMES[i]);
			item.setTextSize(18);
			item.setPadding(30, 25, 30, 25);
			// The tag carries the item index that onClick reads back.
			item.setTag(i);
			item.setOnClickListener(this);
			menu.addView(item);
		}
		return menu;
	}

	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		MainFramentActivity.closeMenu();
		// Index 3 equals SCREENS.length and means logout; indices 0 to 2 open SCREENS[i].
		if (i == SCREENS.length) {
			new Thread(this).start(); // 引擎注销后广播 logout，主界面随之关闭
			return;
		}
		startActivity(new Intent(getActivity(), SCREENS[i]));
	}

	@Override
	public void run() {
		// Runs on its own thread, off the UI thread.
		UCallApplication.getEngine().logout();
	}
}
