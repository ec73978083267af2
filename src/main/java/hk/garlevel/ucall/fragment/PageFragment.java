/*
 * Hosts tab pages as embedded activities. The host sets the tabs, page classes, page count and
 * listener before the view is created. onActivityCreated then starts every page and stacks its
 * window view in the container. selectPage shows one view, reports tab focus and makes that page
 * the resumed one. Fragment lifecycle calls are forwarded to the LocalActivityManager so the pages
 * follow the host.
 */
package hk.garlevel.ucall.fragment;

import java.util.ArrayList;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import hk.garlevel.qtt.R;

/**
 * 主界面：标题栏、页面容器和底部页签。每个页面是一个 Activity，由 LocalActivityManager 运行
 * （getParent() 即宿主），其窗口视图放在 page_container 中，只显示当前页。
 */
public class PageFragment extends Fragment implements View.OnClickListener {
	private int layoutRes;
	private View[] tabs;
	/**
	 * Page classes in tab order; index i pairs with tabs[i] and with the activity id
	 * String.valueOf(i).
	 */
	private final ArrayList<Class<? extends Activity>> pages = new ArrayList<Class<? extends Activity>>();
	private Intent[] intents;
	private View[] pageViews;
	private View contentView;
	private PageListener listener;
	private LocalActivityManager manager;
	/**
	 * current starts at 0, so isDialPage is true before any selection; pageCount must not exceed
	 * the number of pages added or tabs given.
	 */
	private int current, pageCount;

	public void setTabLayout(int layoutRes, View[] tabs) {
		this.layoutRes = layoutRes;
		this.tabs = tabs;
	}

	/**
	 * Only the class is kept; title and id are not stored.
	 */
	public void addPage(String title, int id, Class<? extends Activity> page) {
		pages.add(page);
	}

	public void setPageCount(int count) {
		pageCount = count;
	}

	public void setScreenWidth(int width) {
		// 页面切换不做滑动动画，不需要屏宽
	}

	public void setPageListener(PageListener listener) {
		this.listener = listener;
	}

	public View getContentView() {
		return contentView;
	}

	public int getCurrentPage() {
		return current;
	}

	public boolean isDialPage() {
		return current == 0;
	}

	public boolean isContactPage() {
		return current == 1;
	}

	/**
	 * Requires onActivityCreated to have run first, since pageViews and intents are built there.
	 */
	public void selectPage(int index) {
		current = index;
		for (int i = 0; i < pageCount; i++) {
			pageViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			// Every tab gets a focus callback, true only for the chosen index.
			listener.onTabFocusChanged(tabs[i], i, i == index);
		}
		// 单页模式：切换当前运行(resumed)的页面
		manager.startActivity(String.valueOf(index), intents[index]);
		listener.onPageChanged(index);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < pageCount; i++) {
			if (tabs[i] == v) {
				// Tapping the current tab reports false without reselecting; another tab switches
				// first and then reports true, so the listener sees the new page already shown.
				if (i == current) {
					listener.onTabClicked(v, i, false);
				} else {
					selectPage(i);
					listener.onTabClicked(v, i, true);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Single mode keeps at most one embedded activity resumed; dispatchCreate with null
		// restores no saved page state.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(layoutRes, container, false);
		LinearLayout bar = (LinearLayout) contentView.findViewById(R.id.ll_pages);
		for (View tab : tabs) {
			tab.setOnClickListener(this);
			// Zero width with weight 1 gives every tab an equal share of the bar.
			bar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 视图已挂到宿主窗口，启动全部页面
		ViewGroup box = (ViewGroup) contentView.findViewById(R.id.page_container);
		intents = new Intent[pageCount];
		pageViews = new View[pageCount];
		for (int i = 0; i < pageCount; i++) {
			intents[i] = new Intent(getActivity(), pages.get(i));
			// Until selectPage runs, every page view stays visible, stacked in the container.
			pageViews[i] = manager.startActivity(String.valueOf(i), intents[i]).getDecorView();
			box.addView(pageViews[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Runs only once every page has been started and attached.
		listener.initPageListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwarding isFinishing lets the manager treat the pages as finishing when the host is.
		manager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(getActivity().isFinishing());
	}
}
