/*
 * Click handler that only dismisses its dialog; used for the one-button dialog's button and for
 * tapping toast text.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener
{
    DialogDismissClickListener(Dialog dialog)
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
