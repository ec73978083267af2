/*
 * Cancel handler for askPassword: overwrites the shared result so no typed text is returned, then
 * dismisses, ending the method's nested loop.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class PasswordCancelListener implements View.OnClickListener
{
    PasswordCancelListener(String[] result, Dialog dialog)
    {
        this.result = result;
        this.dialog = dialog;
    }

    private final String[] result;
    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.result[0] = "";
        this.dialog.dismiss();
    }
}
