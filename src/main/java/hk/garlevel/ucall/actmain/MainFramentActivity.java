/*
 * Hosts the main screen: a sliding menu whose menu side holds a RightFragment and whose main side
 * holds a PageFragment with three tabbed pages (dial, contacts, recharge). onCreate builds both
 * containers and commits both fragments in one transaction. It also registers a contacts
 * ContentObserver and a broadcast receiver, and onDestroy undoes both. Lifecycle, page and tab
 * events reach the pages as messages on their static handlers (DialActivity.uiHandler,
 * ContactActivity.handler, RechargeActivity.handler), each null-checked before use. The sliding
 * menu sits in a static field so the static closeMenu, toggleMenu and isMenuOpen can reach it from
 * elsewhere.
 */
package hk.garlevel.ucall.actmain;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.UCallEngine;
import hk.garlevel.ucall.actother.SipCallingActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.RefreshManager;
import hk.garlevel.ucall.data.FastDialStore;
import hk.garlevel.ucall.data.UserSession;
import hk.garlevel.ucall.fragment.PageFragment;
import hk.garlevel.ucall.fragment.PageListener;
import hk.garlevel.ucall.fragment.RightFragment;
import hk.garlevel.ucall.view.DialPaneLayout;
import hk.garlevel.ucall.view.SlidingMenu;
import hk.garlevel.ucall.view.TabSelectListener;

public class MainFramentActivity extends FragmentActivity implements PageListener, TabSelectListener {
	// 界面
	PageFragment pageFragment = null; // 主界面
	/**
	 * Static so the static helpers below can use it without an instance; it points at the view of
	 * the most recently created activity and is null until onCreate runs, so those helpers require
	 * onCreate to have happened.
	 */
	private static SlidingMenu slidingMenu = null; // 左滑菜单
	private RightFragment rightFragment = null; // 左滑菜单
	private UCallEngine engine = null;

	/** 标题Logo动画 */
	DialPaneLayout logoAnimator = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		engine = UCallApplication.getEngine();

		// 初始化界面
		slidingMenu = (SlidingMenu) findViewById(R.id.main_slidingMenu);
		// Both containers fill the sliding menu. Their ids 2 and 3 are what the transaction's
		// replace calls below use to find them, so an id change must be matched there.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		FrameLayout menuframelayout = new FrameLayout(this);
		menuframelayout.setLayoutParams(lp);
		menuframelayout.setId(2);
		FrameLayout mainframelayout = new FrameLayout(this);
		mainframelayout.setLayoutParams(lp);
		mainframelayout.setId(3);
		slidingMenu.setMenuView(menuframelayout); // 左滑
		slidingMenu.setMainView(mainframelayout);

		// 将两个Fragment放入slidingMenu
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		rightFragment = new RightFragment();
		transaction.replace(2, rightFragment);

		// 依次创建3个tab的View
		tabViews[0] = getLayoutInflater().inflate(R.layout.main_tabitem, null);
		((TextView) tabViews[0].findViewById(R.id.tv_itemtext)).setText("拨号");
		tabViews[1] = getLayoutInflater().inflate(R.layout.main_tabitem, null);
		((TextView) tabViews[1].findViewById(R.id.tv_itemtext)).setText("联系人");
		tabViews[2] = getLayoutInflater().inflate(R.layout.main_tabitem, null);
		((TextView) tabViews[2].findViewById(R.id.tv_itemtext)).setText("充值");

		// 创建并注册PageFragment
		pageFragment = new PageFragment();
		transaction.replace(3, pageFragment);

		pageFragment.setTabLayout(R.layout.main_fragment, tabViews);
		// Pages are registered in the order dial, contacts, recharge; onPageChanged, onTabClicked
		// and onTabFocusChanged rely on indices 0, 1 and 2 meaning these pages.
		pageFragment.addPage("拨号", 1, DialActivity.class);
		pageFragment.addPage("联系人", 2, ContactActivity.class);
		pageFragment.addPage("充值", 3, RechargeActivity.class);
		pageFragment.setPageCount(tabViews.length);

		// The real screen width in pixels is read from the default display and handed to
		// PageFragment.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pageFragment.setScreenWidth(dm.widthPixels);
		pageFragment.setPageListener(this);
		
		transaction.commit();

		// 初始化结束
		slidingMenu.setSlideEnabled(false);
		slidingMenu.setTabSelectListener(this);

		// 联系人数据库监听
		contactsObserver = new ContactsObserver(this);
		// With notifyForDescendants set to true, changes under any contact URI reach the observer;
		// onDestroy unregisters it.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);

		// 注册广播监听
		receiver = new MainFramentBroadcastReceiver(this);

		// Each action added here has a matching branch in MainFramentBroadcastReceiver.onReceive.
		// A new action needs a branch there too, or it is silently ignored.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("hk.garlevel.ucall.login");
		filter.addAction("hk.garlevel.ucall.logon");
		filter.addAction("hk.garlevel.ucall.logout");
		filter.addAction("hk.garlevel.ucall.updatecalllog");
		filter.addAction("hk.garlevel.ucall.newversion");
		filter.addAction("hk.garlevel.ucall.DownLoadReceiver");
		filter.addAction("hk.garlevel.ucall.updateaccount");
		filter.addAction("hk.garlevel.ucall.pageselect");
		filter.addAction("hk.garlevel.ucall.refresh");
		filter.addAction("hk.garlevel.ucall.SmsSendObserver");
		filter.addAction("hk.garlevel.ucall.hungup");
		filter.addAction("hk.garlevel.ucall.sipreg");
		filter.addAction("hk.garlevel.ucall.getchannelad");
		filter.addAction("hk.garlevel.ucall.setappname");
		filter.addAction("hk.garlevel.ucall.changestatusbar");
		registerReceiver(receiver, filter);

		// 检查新版本
		checkNewVersion();
		
		
		// Each time the activity is created, the session's SIP account is overwritten with its
		// local account.
		UserSession us = UCallApplication.getEngine().getUserSession();
		us.setSipAccount(us.getLocalAccount());
		
		logoAnimator = new DialPaneLayout();
	}

	private ContactsObserver contactsObserver;
	private MainFramentBroadcastReceiver receiver = null;
	/**
	 * Package-visible because the receiver creates and replaces this observer; onResume and
	 * onDestroy unregister it.
	 */
	SmsSendObserver smsObserver = null;
	View[] tabViews = new View[3] ;
	

	/**
	 * Releases every registration made in onCreate plus any SMS observer the receiver set, then
	 * clears the pages' static handlers so later broadcasts and callbacks skip them through their
	 * null checks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// 注销联系人监听
		if(contactsObserver!=null){
			getContentResolver().unregisterContentObserver(contactsObserver);
			contactsObserver = null;
		}
		
		// 注销广播监听
		if (receiver != null) 
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
		
		// 注销短信监听
		if (smsObserver != null) 
		{
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		DialActivity.uiHandler = null;
		ContactActivity.handler = null;
		RechargeActivity.handler = null;
	}
	
	
	/**
	 * Called from the changestatusbar broadcast. Mode 0 shows the tab bar (ll_pages) and hides the
	 * call bar; mode 1 does the reverse; mode 2 resets both dial pad icons to the up image. Any
	 * other value changes nothing.
	 */
	public final void setBottomMode(int mode)
	{
		if (mode == 0) // 返回默认
		{
			pageFragment.getContentView().findViewById(R.id.ll_pages).setVisibility(View.VISIBLE);
			pageFragment.getContentView().findViewById(R.id.ll_callbar).setVisibility(View.GONE);
		} else if (mode == 1) // 隐藏底部标签
		{
			pageFragment.getContentView().findViewById(R.id.ll_pages).setVisibility(View.GONE);
			pageFragment.getContentView().findViewById(R.id.ll_callbar).setVisibility(View.VISIBLE);
		} else if (mode == 2) // 拨号盘图标复位
		{
			ImageView toggle = (ImageView) pageFragment.getContentView().findViewById(R.id.ll_callbar).findViewById(R.id.show_down_pane);
			toggle.setImageResource(R.drawable.bohaopan_up);
			toggle = (ImageView) tabViews[0].findViewById(R.id.tv_itemdraw);
			toggle.setImageResource(R.drawable.bohaopan_up);		
		}
	}

	/**
	 * 关闭左滑菜单
	 */
	public static void closeMenu() {
		// Throws if no activity has run onCreate yet, since slidingMenu is still null then.
		slidingMenu.closeMenu();
	}
	
	/**
	 * 判断账号状态
	 * 
	 * @param context
	 * @return true - 已登录、否则 - 未登录
	 */
	public static boolean isLoggedIn(final Context context) {
		// Logged in means a non-empty account string. When it is empty, false is returned at once
		// and a DelayedLoginCheck for the context is posted to run 1000 ms later. new Handler()
		// binds to the calling thread's Looper, so the caller must be on a thread that has one,
		// such as the main thread.
		if (UCallApplication.getEngine().getUserSession().getAccount().length() > 0)
			return true; // 已登录
		else {
			new Handler().postDelayed(new DelayedLoginCheck(context), 1000);
			return false;
		}
	}

	public static void toggleMenu() {
		slidingMenu.toggleMenu();
	}

	public static boolean isMenuOpen() {
		return slidingMenu.isMenuOpen();
	}

	/**
	 * 检查新版本
	 */
	final void checkNewVersion() {
		// A check runs when the new-version flag is 1, or otherwise when more than 86,400,000 ms
		// (24 h) have passed since the last check. Math.abs also lets a last-check time in the
		// future pass once it is more than a day away.
		boolean verify = UCallApplication.getEngine().getUserSession().getNewVersionFlag() == 1;
		if (!verify) {
			long lastCheckTime = engine.getUserSession().getLastCheckTime();
			long now = System.currentTimeMillis();
			verify = Math.abs(now - lastCheckTime) > 24 * 60 * 60 * 1000;
		}

		if (verify) {
			// Only a non-empty new-version string posts message 109 to handler after 5 s and saves
			// the check time. For example, last check 25 h ago with a non-empty version posts 109
			// at +5 s and stores now. With an empty version nothing is saved, so the next call
			// checks again.
			boolean checkOK = engine.getUserSession().getNewVersion().length() > 0;
			if (checkOK) {
				long delay = 5000;
				handler.sendEmptyMessageDelayed(109, delay);
			}
			// 保存检查时间
			if (checkOK)
				engine.getUserSession().setLastCheckTime(System.currentTimeMillis());
		}
	}


	/**
	 * 在后台线程中更新账户信息
	 */
	final void loadAccountInfo() {
		// A new thread is started per call (onResume and the refresh broadcast both call this), so
		// the refresh never blocks the main thread.
		Thread task = new Thread(new AccountRefreshThread(this));
		task.start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first ACTION_DOWN of the menu and back keys is handled here, and it returns
		// false without reaching super. Key-up and repeat events go through
		// super.dispatchKeyEvent.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
			slidingMenu.toggleMenu();
		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
			// Back closes an open menu first, then snaps back content that was dragged aside, and
			// only then falls through to AppUtils.handleBack.
			if (slidingMenu.isMenuOpen()) {
				slidingMenu.toggleMenu();
			} else if (slidingMenu.isContentMoved()) {
				slidingMenu.closeMenu();
			} else {
				AppUtils.handleBack(this);
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A missing extra gives 0, the dial page.
		int pageIndex = intent.getIntExtra("pageIndex", 0);
		this.pageFragment.selectPage(pageIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 更新账户信息
		loadAccountInfo();

		// 回到前台
		if (engine.getSettings().isAutoAnswerEnabled()) {
			engine.setInBackground(false);
		}

		// 从后台返回时刷新
		if (FastDialStore.pendingRefresh) {
			FastDialStore.pendingRefresh = false;

			if (AppUtils.isNetworkAvailable())
				if (UCallApplication.getEngine().isLoggedIn()) {
					RefreshManager.getInstance().refresh();
					this.checkNewVersion();
				}
		}

		// Any SMS observer left from before the app went to the background is dropped on return.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
		
		// If the SIP service still has an active call, the calling screen is brought to the front
		// over this one.
		if (SipCallingActivity.findActiveCall(UCallApplication.getEngine().getSipService()) != null) {
			Intent intent = new Intent(this, SipCallingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (AppUtils.isNetworkAvailable())
			engine.refreshRegistration(); // 保持注册状态
		
		// Message 103 goes to the recharge and dial pages when the activity becomes visible;
		// onStop sends them 104.
		if (RechargeActivity.handler != null) {
			RechargeActivity.handler.sendEmptyMessage(103);
		}
		
		if (DialActivity.uiHandler != null) {
			DialActivity.uiHandler.sendEmptyMessage(103);
		}

		if (AppUtils.isNetworkAvailable())
			engine.refreshRegistration();

	}

	@Override
	protected void onStop() {
		super.onStop();
		
		/**
		 * 不在前台时标记为后台状态
		 */
		boolean isOnTop = AppUtils.isAppOnTop(this);
		// The in-background flag is only touched when auto-answer is enabled, matching onResume,
		// which clears it under the same condition.
		if (engine.getSettings().isAutoAnswerEnabled() && !isOnTop) {
			engine.setInBackground(true);
		}

		/**
		 * 返回桌面时做标记，回到前台后刷新
		 */
		if (!isOnTop) {
			FastDialStore.pendingRefresh = true;
		}

		/**
		 * 通知各页面已转入后台
		 */
		if (DialActivity.uiHandler != null) {
			DialActivity.uiHandler.sendEmptyMessage(104);
		}
		// The recharge page is not told about the move to the background while a recharge is in
		// progress.
		if (RechargeActivity.handler != null && !engine.getUserSession().isRecharging()) {
			RechargeActivity.handler.sendEmptyMessage(104);
		}
	}

	@Override
	public void onBackPressed() {
		AppUtils.handleBack(this);
	}

	@Override
	public final void onPageChanged(int index) {
		// The newly selected page gets message 105 (contacts also gets 3), then every existing
		// page handler gets 100. For example, index 1 sends 105 and 3 to contacts, then 100 to all
		// three, enables sliding and skips the refresh.
		if (index == 0) {
			if (DialActivity.uiHandler != null) {
				DialActivity.uiHandler.sendEmptyMessage(105);
			}
		} else if (index == 1) {
			if (ContactActivity.handler != null) {
				ContactActivity.handler.sendEmptyMessage(105);
				ContactActivity.handler.sendEmptyMessage(3);
			}
		} else if (index == 2) {
			if (RechargeActivity.handler != null) {
				RechargeActivity.handler.sendEmptyMessage(105);
			}
		}

		if (DialActivity.uiHandler != null) {
			DialActivity.uiHandler.sendEmptyMessage(100);
		}
		if (ContactActivity.handler != null) {
			ContactActivity.handler.sendEmptyMessage(100);
		}
		if (RechargeActivity.handler != null) {
			RechargeActivity.handler.sendEmptyMessage(100);
		}

		if (pageFragment.isDialPage()) {
			slidingMenu.setSlideEnabled(false);
			RefreshManager.getInstance().refresh();
		} else if (pageFragment.isContactPage()) {
			slidingMenu.setSlideEnabled(true);
		} else {
			RefreshManager.getInstance().refresh();
			slidingMenu.setSlideEnabled(false);
		}
		
		// Runs on every page change, so DialActivity.instance must already be set when the first
		// change happens.
		DialActivity.instance.deleteInput(true);
	}
	
	
	public final int getPageIndex()
	{
		return pageFragment.getCurrentPage();
	}

	@Override
	public final void onTabClicked(View tabItem, int pageIndex, boolean shouldAnim) {
		// Only the dial tab reacts, and only when shouldAnim is false. The keypad is toggled, and
		// the icon is then chosen from its new state: the down image when the keypad is shown, the
		// up image when it is hidden.
		if (pageIndex == 0 && shouldAnim == false) {

			if (DialActivity.instance.isKeypadVisible()) {
				DialActivity.instance.hideDialPad(false);
			} else {
				DialActivity.instance.showDialPad();
			}

			ImageView toggle = (ImageView) tabItem.findViewById(R.id.tv_itemdraw);
			if (DialActivity.instance.isKeypadVisible()) {
				toggle.setImageResource(R.drawable.bohaopan_down);
			} else {
				toggle.setImageResource(R.drawable.bohaopan_up);
			}
		}

	}

	@Override
	public final void onDialPaneChanged(boolean visible) {

		// Acts only on the dial page with the menu closed and the dial handler present. It sends
		// 106 when the pane becomes visible and 107 otherwise, and here a visible pane shows the
		// up image.
		if (pageFragment.isDialPage()) { // 当前是拨号主页
			if (!slidingMenu.isMenuOpen()) { // 左推菜单已关闭

				if (DialActivity.uiHandler != null) {
					DialActivity.uiHandler.sendEmptyMessage(visible ? 106 : 107);

					// 拨号盘图标切换
					ImageView toggle = (ImageView) tabViews[0].findViewById(R.id.tv_itemdraw);
					if (visible)
						toggle.setImageResource(R.drawable.bohaopan_up);
					else
						toggle.setImageResource(R.drawable.bohaopan_down);
				}
			}
		}
	}

	@Override
	public final void onTabFocusChanged(View tabItem, int pageIndex, boolean focused) {

		// 底部的页签按钮
		LinearLayout tabs = (LinearLayout) findViewById(R.id.daohanglan);
		// A focused tab gets a deep-blue label and colored icon, and the bar background is set to
		// the daohanglan color. An unfocused tab gets a gray label and gray icon. An index outside
		// 0 to 2 only changes the label color.
		TextView label = (TextView) tabItem.findViewById(R.id.tv_itemtext);
		ImageView icon = (ImageView) tabItem.findViewById(R.id.tv_itemdraw);
		if (focused) {
			label.setTextColor(getResources().getColor(R.color.deepblue));
			switch (pageIndex) {
			case 0:
				if (DialActivity.instance.isKeypadVisible()) {
					icon.setImageResource(R.drawable.bohaopan_down);
					tabs.setBackgroundResource(R.color.daohanglan);
				} else {
					icon.setImageResource(R.drawable.bohaopan_up);
					tabs.setBackgroundResource(R.color.daohanglan);
				}
				break;
			case 1:
				icon.setImageResource(R.drawable.lianxiren);
				tabs.setBackgroundResource(R.color.daohanglan);
				break;
			case 2:
				icon.setImageResource(R.drawable.congzhi);
				tabs.setBackgroundResource(R.color.daohanglan);
				break;
			}
		} else {
			label.setTextColor(getResources().getColor(R.color.text_color_gray));
			switch (pageIndex) {
			case 0:
				if (DialActivity.instance.isKeypadVisible()) {
					icon.setImageResource(R.drawable.bohaopan_down_gary);
				} else {
					icon.setImageResource(R.drawable.bohaopan_up_gary);
				}
				break;
			case 1:
				icon.setImageResource(R.drawable.lianxiren_gary);
				break;
			case 2:
				icon.setImageResource(R.drawable.congzhi_gary);
				break;
			}
		}
	}

	/**
	 * A field initializer runs before onCreate, so checkNewVersion in onCreate can already post to
	 * this handler.
	 */
	public Handler handler = new MessageHandler(this);

	/** 初始化监听器 */
	@Override
	public final void initPageListeners() {

		// 初始化顶部工具栏点击事件
		((ImageButton) pageFragment.getContentView().findViewById(R.id.ib_top_more)).setOnClickListener(new MoreClickListener(this));
		((ImageView) pageFragment.getContentView().findViewById(R.id.iv_top_logo)).setOnClickListener(new LogoClickListener(this));

		// 初始化拨号盘开关
		((ImageView) pageFragment.getContentView().findViewById(R.id.show_down_pane)).setOnClickListener(new DownPaneClickListener(this));

		// 初始化呼出按钮和呼出设置
		((ImageView) pageFragment.getContentView().findViewById(R.id.iv_call)).setOnClickListener(new CallClickListener(this));
		((LinearLayout) findViewById(R.id.ib_call_setting)).setOnClickListener(new CallSettingClickListener(this));

		/**
		 * 初始化标题Logo动画
		 */
		logoAnimator.setLogoViews(pageFragment.getContentView().findViewById(R.id.iv_top_logo_frame), pageFragment.getContentView().findViewById(R.id.iv_top_logo),
				pageFragment.getContentView().findViewById(R.id.iv_top_logochannel));

		// 初始化页签背景
		int index = getIntent().getIntExtra("pageIndex", 0);
		// Every click handler and the logo animator read views from PageFragment's content view,
		// so this must only run once that view exists. The start page comes from the launching
		// intent, defaulting to 0.
		pageFragment.selectPage(index);

		// InitialPageRunnable is posted to run 100 ms after the page is selected.
		handler.postDelayed(new InitialPageRunnable(this), 100);

		
	} 

}
