/*
 * Shows showRegAdDialog's dialog after its delay and schedules DialogDismissTask on the same
 * Handler 10000 ms later; if the dialog is already showing, neither happens.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.os.Handler;

final class DialogShowTask implements Runnable
{
    DialogShowTask(Dialog dialog, Handler handler)
    {
        this.dialog = dialog;
        this.handler = handler;
        this.delayMillis = 10000;
    }

    private final Dialog dialog;
    private final Handler handler;
    private final int delayMillis;
    @Override
    public final void run()
    {
        if ((this.dialog != null) && (!this.dialog.isShowing()))
        {
            this.dialog.show();
            this.handler.postDelayed(new DialogDismissTask(this, this.dialog), this.delayMillis);
        }
    }
}
