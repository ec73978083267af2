/*
 * Ends showOneButtonDialog's nested loop by throwing DialogClosedException whenever the dialog is
 * dismissed.
 */
package hk.garlevel.ucall.view;

import android.content.DialogInterface;

final class OneButtonDismissListener implements DialogInterface.OnDismissListener
{
    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        throw new DialogClosedException();
    }
}
