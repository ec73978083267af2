/*
 * start loads the ads and, only if there are any, schedules run on the activity's handler after
 * 5000 ms. Each run shows the next ad and reschedules itself until the activity is finishing.
 */
package hk.garlevel.ucall.actother;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.util.ChannelAdManager;

import java.util.ArrayList;

/**
 * 通话界面的渠道广告：每5秒换一张，界面关闭时停止；没有广告时不做什么
 */
final class ChannelAdRotator implements Runnable
{
	final SipCallingActivity activity;
	private ArrayList<Drawable> ads;
	private int index;

	ChannelAdRotator(SipCallingActivity activity)
	{
		this.activity = activity;
	}

	void start()
	{
		ads = ChannelAdManager.loadChannelAds(activity);
		if (ads.size() > 0)
		{
			activity.handler.postDelayed(this, 5000);
		}
	}

	@Override
	public void run()
	{
		if (!activity.isFinishing())
		{
			((ImageView) activity.findViewById(R.id.iv_channelad)).setBackgroundDrawable(ads.get(index++ % ads.size()));
			activity.handler.postDelayed(this, 5000);
		}
	}
}
