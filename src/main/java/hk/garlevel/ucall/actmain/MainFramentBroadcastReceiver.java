/*
 * Turns the broadcasts registered by MainFramentActivity into work on that activity and its pages.
 * Each intent action is matched by string equality in a single if/else chain. Most branches either
 * call back into the activity or post a message to a page's static handler after a null check. It
 * keeps the activity passed at construction and reaches into that activity's package-visible
 * pageFragment, smsObserver and handler.
 */
package hk.garlevel.ucall.actmain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actother.TopDialogActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.util.ChannelAdManager;
import hk.garlevel.ucall.view.DialogHelper;

/**
 * UI广播接收器
 *
 */
public class MainFramentBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The activity registers this receiver in onCreate and unregisters it in onDestroy; every
	 * branch below acts on this reference.
	 */
	final MainFramentActivity activity;

	public MainFramentBroadcastReceiver(MainFramentActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {

		// 检测新版本
		if (intent.getAction().equals("hk.garlevel.ucall.newversion")) {
			activity.checkNewVersion();
		} else if (intent.getAction().equals("hk.garlevel.ucall.login")) {
			DialogHelper.showRegAdDialog(context);
		} else if (intent.getAction().equals("hk.garlevel.ucall.logon")) {
			// 无需处理
		} else if (intent.getAction().equals("hk.garlevel.ucall.logout")) {
			// Finishing the activity leads to its onDestroy, which unregisters this receiver.
			activity.finish();
		} else if (intent.getAction().equals("hk.garlevel.ucall.updatecalllog")) {
			if(DialActivity.uiHandler != null){
				DialActivity.uiHandler.sendEmptyMessage(8);
			}
		} else if (intent.getAction().equals("hk.garlevel.ucall.DownLoadReceiver")) {
			Intent intent1 = new Intent(activity, TopDialogActivity.class);
			activity.startActivity(intent1);
		} else if (intent.getAction().equals("hk.garlevel.ucall.updateaccount")) {
			if(DialActivity.uiHandler != null){
				DialActivity.uiHandler.sendEmptyMessage(9);
			}
		} else if (intent.getAction().equals("hk.garlevel.ucall.pageselect")) {
			// A missing index selects page 0, the dial page.
			int index = intent.getIntExtra("index", 0);
			activity.pageFragment.selectPage(index);
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			AppUtils.log("TTUCall", "MainFrament 收到网络状态变化广播---" + android.os.Process.myPid());
			// 重新注册
			DialHelper.registerSip(UCallApplication.getEngine().getSipService());

			// The same split is used by the getchannelad branch: a refresh thread when the network
			// is up, otherwise message 15 to the activity handler.
			if (AppUtils.isNetworkAvailable()) {
				new NetworkRefreshThread(activity).start();
			}else{
				activity.handler.sendEmptyMessage(15);
			}

			// The extra defaults to false when absent, so the pages receive 101 unless the
			// broadcast explicitly reports no connectivity, in which case they receive 102.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

			if (noConnectivity) {

				if (DialActivity.uiHandler != null) {
					DialActivity.uiHandler.sendEmptyMessage(102);
				}

				if (ContactActivity.handler != null) {
					ContactActivity.handler.sendEmptyMessage(102);
				}

				if (RechargeActivity.handler != null) {
					RechargeActivity.handler.sendEmptyMessage(102);
				}

			} else {

				if (DialActivity.uiHandler != null) {
					DialActivity.uiHandler.sendEmptyMessage(101);
				}
				if (ContactActivity.handler != null) {
					ContactActivity.handler.sendEmptyMessage(101);
				}

				if (RechargeActivity.handler != null) {
					RechargeActivity.handler.sendEmptyMessage(101);
				}
			}
			// The iv_delete view shows the network type; an available network that is neither
			// mobile nor Wi-Fi leaves the current image unchanged.
			ImageView networkIcon = (ImageView) activity.findViewById(R.id.iv_delete);
			if (AppUtils.isNetworkAvailable()) {
				int netWorkType = AppUtils.getNetworkType();
				if(netWorkType==ConnectivityManager.TYPE_MOBILE){
					networkIcon.setImageResource(R.drawable.fourg);						
				}else if(netWorkType==ConnectivityManager.TYPE_WIFI){
					networkIcon.setImageResource(R.drawable.wifi);						
				}
			}else{
				networkIcon.setImageResource(R.drawable.wuwangl);	
			}

		} else if (intent.getAction().equals("hk.garlevel.ucall.refresh")) {
			int index = intent.getIntExtra("fast_position", 0);
			String phoneNumber = intent.getStringExtra("fast_tel");
			boolean bFastDial = intent.getBooleanExtra("fast_fromdial", false);

			if (DialActivity.uiHandler != null) {
				// The refresh extras are packed into one message: what 108, arg1 the position
				// (default 0), arg2 1 when it came from dialing, and obj the phone number, which
				// may be null.
				Message message = new Message();
				message.what = 108;
				message.arg1 = index;
				message.arg2 = bFastDial ? 1 : 0;
				message.obj = phoneNumber;
				DialActivity.uiHandler.sendMessage(message);
			}

			// 更新账户信息
			activity.loadAccountInfo();
			
		} else if (intent.getAction().equals("hk.garlevel.ucall.SmsSendObserver")) {
			String operation = intent.getStringExtra("op");

			if (operation.equals("start")) {
				String smsBody = intent.getStringExtra("smsbody");
				String smsCallee = intent.getStringExtra("callee");
				if (activity.smsObserver != null) {
					activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
					activity.smsObserver = null;
				}
				activity.smsObserver = new SmsSendObserver(activity);
				activity.smsObserver.setSmsBody(smsBody);
				activity.smsObserver.setCallee(smsCallee);
				activity.smsObserver.setStartTime(System.currentTimeMillis());
				context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, activity.smsObserver);
			} else {
				if (activity.smsObserver != null) {
					activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
					activity.smsObserver = null;
				}
			}
		} else if (intent.getAction().equals("hk.garlevel.ucall.hungup")) {
			// 回拨通话结束：显示本次通话时长和优惠券(callminute, coupan, callee)
			Intent intent2 = new Intent(activity, HandUpActivity.class);
			// All extras of the hang-up broadcast are copied to HandUpActivity.
			intent2.putExtras(intent);
			activity.startActivity(intent2);
		} else if (intent.getAction().equals("hk.garlevel.ucall.sipreg")) {
			boolean regOk = intent.getBooleanExtra("sipregok", false);
			
			if(DialActivity.uiHandler != null){
				Message message = new Message();
				message.what = 110;
				// A missing sipregok extra counts as a failed registration (arg1 0).
				message.arg1 = regOk ? 1 : 0;
				DialActivity.uiHandler.sendMessage(message);
			}
		} else if (intent.getAction().equals("hk.garlevel.ucall.changestatusbar")) {
			int flag = intent.getIntExtra("flag", 0);
			// A missing flag gives mode 0, which restores the tab bar.
			activity.setBottomMode(flag);
		} else if (intent.getAction().equals("hk.garlevel.ucall.getchannelad")) {
			AppUtils.log("TTUCall", "收到获取渠道广告广播");
			if (AppUtils.isNetworkAvailable()) {
				new NetworkRefreshThread(activity).start();
			}else{
				activity.handler.sendEmptyMessage(15);
			}
		} else if (intent.getAction().equals("hk.garlevel.ucall.setappname")) {
			String appName = intent.getStringExtra("appname");
			// A null or empty name falls back to the app_name string resource.
			if (appName == null || appName.length() == 0) {
				appName = activity.getResources().getString(R.string.app_name);
			}
			TextView tv_AppName = (TextView) activity.findViewById(R.id.tv_appname);
			tv_AppName.setText(appName);
			Drawable channelad = ChannelAdManager.loadLogo(activity);
			ImageView logo = (ImageView)activity.pageFragment.getContentView().findViewById(R.id.iv_top_logo);
			ImageView logochannel = (ImageView)activity.pageFragment.getContentView().findViewById(R.id.iv_top_logochannel);
			// removeMessages runs before rescheduling, so repeated broadcasts leave at most one
			// message 17 pending, ten seconds out. Without a channel logo, any pending 17 is
			// cancelled and the default logo is shown.
			if (channelad != null) {
				logochannel.setImageDrawable(channelad);
				activity.handler.removeMessages(17);
				activity.handler.sendEmptyMessageDelayed(17, 10 * 1000);
			}else{
				activity.handler.removeMessages(17);
				logochannel.setImageResource(R.drawable.icon_title);
				logo.setVisibility(View.VISIBLE);
				logochannel.setVisibility(View.GONE);
				
			}
		}

	}
}
