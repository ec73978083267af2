/*
 * Does nothing when no ad info is stored or when its url is null or not an http or https link. Any
 * exception from loading the ad or starting the activity is caught, and the tap is ignored.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.net.Uri;

import hk.garlevel.ucall.model.AdInfo;
import hk.garlevel.ucall.util.ChannelAdManager;
import hk.garlevel.ucall.view.OnPageClickListener;

/**
 * On a page tap, opens the stored ad link in a browser.
 */
final class OpenLinkAction implements OnPageClickListener {
    final DialActivity activity;

    OpenLinkAction(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageClick() {
        try {
            final AdInfo ad = ChannelAdManager.loadAdInfo();
            if (ad != null) {
                final String link = ad.url;
                // Only web links pass, so other URI schemes are never handed to ACTION_VIEW.
                if (link != null && (link.startsWith("http://") || link.startsWith("https://"))) {
                    final Intent intent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(link));
                    activity.startActivity(intent);
                }
            }
        } catch (Exception ex) {
        }
    }
}
