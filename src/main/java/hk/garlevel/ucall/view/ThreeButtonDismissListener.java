/*
 * Throws DialogClosedException on any dismissal, ending showThreeButtonDialog's nested loop so it
 * returns the choice.
 */
package hk.garlevel.ucall.view;

import android.content.DialogInterface;

final class ThreeButtonDismissListener implements DialogInterface.OnDismissListener
{
    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        throw new DialogClosedException();
    }
}
