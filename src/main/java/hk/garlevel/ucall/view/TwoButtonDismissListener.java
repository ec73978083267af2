/*
 * Throws DialogClosedException on dismissal to end showTwoButtonDialog's nested loop, which
 * promptUpdate also waits on.
 */
package hk.garlevel.ucall.view;

import android.content.DialogInterface;

final class TwoButtonDismissListener implements DialogInterface.OnDismissListener
{
    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        throw new DialogClosedException();
    }
}
