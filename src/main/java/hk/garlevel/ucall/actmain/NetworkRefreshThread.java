/*
 * Runs off the UI thread and asks the engine for "adinfo". Only on status 0 does it store the
 * returned version, zip URL, app name and URL through ChannelAdManager. In every case it then
 * posts message 15 to the activity's handler.
 */
package hk.garlevel.ucall.actmain;

import org.json.JSONObject;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.model.AdInfo;
import hk.garlevel.ucall.util.ChannelAdManager;

/**
 * 联网后重新获取渠道广告信息，然后通知拨号页(15)
 */
final class NetworkRefreshThread extends Thread {
	final MainFramentActivity activity;

	NetworkRefreshThread(MainFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JSONObject response = UCallApplication.getEngine().request("adinfo");
		// optInt defaults to -1, so a missing status counts as failure and leaves the saved ad
		// info unchanged.
		if (response.optInt("status", -1) == 0) {
			AdInfo info = new AdInfo();
			info.version = response.optString("version");
			info.zipUrl = response.optString("zipUrl");
			info.appName = response.optString("appName");
			info.url = response.optString("url");
			ChannelAdManager.saveAdInfo(info);
		}
		activity.handler.sendEmptyMessage(15);
	}
}
