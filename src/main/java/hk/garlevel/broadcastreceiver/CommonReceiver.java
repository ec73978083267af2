/*
 * Listens for three broadcasts: connectivity changes, screen-on and SIP registration changes. When
 * a network becomes available and the session has a non-empty account that is not logged out, it
 * starts the heartbeat service with full initialisation if that service isn't running, then
 * registers SIP. When the network is lost, it stops that service. A registration change reads the
 * profile's expiry, records the registered state on the engine and rebroadcasts the result to the
 * app.
 */
package hk.garlevel.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hk.sip.api.SipProfileState;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.base.common.ServiceUtils;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.data.UserSession;

/**
 * 常用广播接受者（网络状态、屏幕、sip注册等的广播）
 */
public class CommonReceiver extends BroadcastReceiver
{

	private ConnectivityManager connectivityManager;
	private NetworkInfo netInfo;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		Intent heartbeatServiceIntent = new Intent("com.hk.HEARTBEAT_SERVICE");
		// A service intent must name its package (Android 5 and later refuse an implicit one).
		heartbeatServiceIntent.setPackage(context.getPackageName());
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			// The manager and network info are fetched again on each connectivity broadcast, so
			// the fields only ever hold the latest reading.
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable())
			{
				UserSession sess = UCallApplication.getEngine().getUserSession();
				if (sess.getAccount().length() > 0 && !sess.isLoggedOut())
				{
					if (!ServiceUtils.isServiceRunning(context, "hk.garlevel.service.HeartbeatService"))
					{
						heartbeatServiceIntent.putExtra("need_all", true);
						context.startService(heartbeatServiceIntent);
					}
					// Registration runs on every connectivity gain, even when the heartbeat
					// service was already running.
					DialHelper.registerSip(UCallApplication.getEngine().getSipService());
				}
			}
			else
			{
				context.stopService(heartbeatServiceIntent);
			}
		}
		else if (action.equals(Intent.ACTION_SCREEN_ON))
		{
			if (!ServiceUtils.isServiceRunning(context, "hk.garlevel.service.HeartbeatService"))
			{
				// No need_all extra is set here, so the service reads false and skips full
				// initialisation.
				context.startService(heartbeatServiceIntent);
			}
		}
		else if (action.equals("com.hk.sip.service.REGISTRATION_CHANGED"))
		{
			try
			{
				SipProfileState profile = UCallApplication.getEngine().getSipService().getSipProfileState();
				// A positive expiry counts as registered; an expiry of 0 or less, as after an
				// unregister, counts as failed.
				if (profile.getExpires() > 0)
				{
					AppUtils.log("TTUCall", profile.getDisplayName() + "注册成功");
					UCallApplication.getEngine().getSipRegistration().setRegistered(true);
				}
				else
				{
					AppUtils.log("TTUCall", profile.getDisplayName() + "注册失败");
					UCallApplication.getEngine().getSipRegistration().setRegistered(false);
				}
				// The broadcast carries the same expiry test, so listeners see the result just
				// stored on the engine.
				context.sendBroadcast(new Intent("hk.garlevel.ucall.sipreg").putExtra("sipregok", profile.getExpires() > 0));
			}
			catch (Exception e)
			{
				// The profile can't be read: the account is not known to be registered.
				UCallApplication.getEngine().getSipRegistration().setRegistered(false);
			}
		}
	}

}
