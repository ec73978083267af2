/*
 * Tapping hides the dial-pad tip image and calls closeDialTip on the application's settings.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.ucall.UCallApplication;

final class HideBannerListener implements View.OnClickListener {
    final DialActivity activity;
    
    HideBannerListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialPadTipImage.setVisibility(View.GONE);
        UCallApplication.getInstance().getSettings().closeDialTip();
    }
}
