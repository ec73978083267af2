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
		JSONObject a = UCallApplication.getEngine().request("adinfo");
		if (a.optInt("status", -1) == 0) {
			AdInfo info = new AdInfo();
			info.version = a.optString("version");
			info.zipUrl = a.optString("zipUrl");
			info.appName = a.optString("appName");
			info.url = a.optString("url");
			ChannelAdManager.saveAdInfo(info);
		}
		activity.handler.sendEmptyMessage(15);
	}
}
