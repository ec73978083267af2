/*
 * Each start runs heartbeatTask on a new thread. needAll comes from the need_all extra, and
 * clearNeedAll and sendPendingMessages are hooks that task can call back into.
 */
package hk.garlevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.UCallEngine;

import java.util.ArrayList;

public class HeartbeatService extends Service {
	// 是否全部初始化，当从网络广播接收器启动时进行全部初始化
	boolean needAll = true;
	Handler handler = new Handler();
	UCallEngine engine = UCallApplication.getEngine();
	Runnable heartbeatTask = new HeartbeatRunnable(this);

	// 在后台线程中逐条发送待发消息
	void sendPendingMessages(ArrayList messages) {
		new Thread(new DelayedMessageSender(this, messages)).start();
	}

	void clearNeedAll() {
		needAll = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent keeps the previous needAll, which starts as true.
		if (intent != null)
			needAll = intent.getBooleanExtra("need_all", false);
		new Thread(heartbeatTask).start();
		// The base class returns START_STICKY, so a killed service is restarted with a null
		// intent.
		return super.onStartCommand(intent, flags, startId);
	}
}
