/*
 * Click handler that switches HandUpActivity to its claimed-prize display, acting only on views
 * the activity already holds.
 */
package hk.garlevel.ucall.actmain;

import android.view.View;

import hk.garlevel.qtt.R;

final class HandUpPrizeListener implements View.OnClickListener {
    final HandUpActivity activity;

    HandUpPrizeListener(HandUpActivity handupactivity) {
        activity = handupactivity;
        return;
    }

    /**
     * Greys out both buttons, replaces the luck text and shows the taken image.
     */
    public final void onClick(View view) {
        // Both buttons get the same grey background, so repeated clicks leave the display
        // unchanged.
        activity.drawButton.setBackgroundResource(R.drawable.draw_btn_gary);
        activity.changeButton.setBackgroundResource(R.drawable.draw_btn_gary);
        activity.luckText.setText("\u60a8\u5df2\u6210\u529f\u9886\u53d6\u5e78\u8fd0\u901a\u8bdd\u5927\u5956");
        activity.haveTakeImage.setVisibility(View.VISIBLE);
        return;
    }
}
