/*
 * Process-wide entry point. onCreate stores the instance, builds the single UCallEngine and
 * registers one receiver for connectivity, screen-on and SIP registration broadcasts. Most getters
 * forward to that engine, so they only work after onCreate has run. Some pairs of getters return
 * the same object: getUpdateInfo returns the user session and getCallMode returns the SIP
 * registration.
 */
package hk.garlevel.ucall;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.hk.sip.service.SipService;

import hk.garlevel.broadcastreceiver.CommonReceiver;
import hk.garlevel.ucall.data.BalanceInfo;
import hk.garlevel.ucall.data.UserSession;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.model.ContactManager;
import hk.garlevel.ucall.model.MessageManager;
import hk.garlevel.ucall.model.SipRegistration;
import hk.garlevel.ucall.util.UpdateManager;

/**
 * 应用程序对象：创建引擎，注册常用广播接收器
 */
public class UCallApplication extends Application {
	/** 应用程序上下文 */
	public static UCallApplication instance = null;
	/**
	 * Static so that code without the application object can reach the engine through getEngine;
	 * it stays null until onCreate runs.
	 */
	private static UCallEngine engine = null;
	private UpdateManager updateManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		engine = new UCallEngine(this);

		// 屏幕点亮广播只发给代码中注册的接收器
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("com.hk.sip.service.REGISTRATION_CHANGED");
		// The receiver is registered on the application context and is not unregistered here, so
		// it stays registered for the life of the process.
		registerReceiver(new CommonReceiver(), filter);
	}

	public static UCallApplication getInstance() {
		return instance;
	}

	public static UCallEngine getEngine() {
		return engine;
	}

	public AppSettings getSettings() {
		return engine.getSettings();
	}

	public UserSession getUserSession() {
		return engine.getUserSession();
	}

	/** 版本更新信息由会话保存 */
	public UserSession getUpdateInfo() {
		return engine.getUserSession();
	}

	public SipService getSipService() {
		return engine.getSipService();
	}

	public SipRegistration getSipRegistration() {
		return engine.getSipRegistration();
	}

	/** 是否网络直拨：由SIP注册状态与拨号方式决定 */
	public SipRegistration getCallMode() {
		return engine.getSipRegistration();
	}

	public BalanceInfo getAccountInfo() {
		// Goes through UCallEngine's static accessor, which reads the most recently constructed
		// engine.
		return UCallEngine.getBalanceInfo();
	}

	public MessageManager getMessageManager() {
		return engine.getMessageManager();
	}

	public ContactManager getContactManager() {
		return engine.getContactManager();
	}

	/**
	 * Synchronized so that threads asking at the same moment still share one UpdateManager, which
	 * is created on the first call.
	 */
	public synchronized UpdateManager getDownloader() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}
}
