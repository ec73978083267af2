/*
 * Runnable that DialogHelper posts to dismiss a toast dialog later, skipping it if null or already
 * closed.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;

final class AutoDismissTask implements Runnable
{
    AutoDismissTask(Dialog dialog)
    {
        this.dialog = dialog;
    }

    private final Dialog dialog;
    @Override
    public final void run()
    {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            this.dialog.dismiss();
    }
}
