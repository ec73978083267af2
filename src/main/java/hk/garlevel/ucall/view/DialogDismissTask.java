/*
 * Second step of showRegAdDialog's timing: DialogShowTask posts it 10 seconds after showing, and
 * it dismisses the dialog only if still shown.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;

final class DialogDismissTask implements Runnable
{

    DialogDismissTask(DialogShowTask showTask, Dialog dialog)
    {
        this.showTask = showTask;
        this.dialog = dialog;
    }

    private final Dialog dialog;
    final DialogShowTask showTask;
	@Override
    public final void run()
    {
        if ((this.dialog != null) && (this.dialog.isShowing()))
            this.dialog.dismiss();
    }
}
