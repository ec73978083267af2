/*
 * Click handler for showNetworkDialog's cancel button; it only dismisses the dialog and leaves no
 * result.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    CancelClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
