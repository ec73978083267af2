/*
 * First button of showNetworkDialog: calls AppUtils.openNetworkSettings, then dismisses the
 * dialog, which has no dismiss listener, so nothing else follows.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

import hk.garlevel.ucall.base.common.AppUtils;

final class NetSettingsClickListener implements View.OnClickListener
{
    NetSettingsClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        AppUtils.openNetworkSettings();
        this.dialog.dismiss();
    }
}
