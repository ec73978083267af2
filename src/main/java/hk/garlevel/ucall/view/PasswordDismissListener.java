/*
 * Throws DialogClosedException on any dismissal so askPassword's nested loop ends and it returns.
 */
package hk.garlevel.ucall.view;

import android.content.DialogInterface;

final class PasswordDismissListener implements DialogInterface.OnDismissListener
{
  @Override
public final void onDismiss(DialogInterface dialogInterface)
  {
    throw new DialogClosedException();
  }
}
