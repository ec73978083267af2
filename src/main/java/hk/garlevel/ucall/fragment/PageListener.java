package hk.garlevel.ucall.fragment;

import hk.garlevel.ucall.view.TabSelectListener;

/**
 * PageFragment 的回调
 */
public interface PageListener extends TabSelectListener {
	void onPageChanged(int index);

	/** 内容视图已建好、三个页面已启动 */
	void initPageListeners();
}
