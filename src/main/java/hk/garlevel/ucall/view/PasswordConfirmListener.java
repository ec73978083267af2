/*
 * Confirm handler for askPassword: reads the text of password_edit from the dialog at click time,
 * stores it in the shared result array, then dismisses so the waiting method returns it.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import hk.garlevel.qtt.R;

final class PasswordConfirmListener implements View.OnClickListener
{
    PasswordConfirmListener(Dialog dialog, String[] result)
    {
        this.dialog = dialog;
        this.result = result;
    }

    private final Dialog dialog;
    private final String[] result;
    @Override
    public final void onClick(View view)
    {
        EditText passwordEdit = (EditText) dialog.findViewById(R.id.password_edit);
        this.result[0] = passwordEdit.getEditableText().toString();
        this.dialog.dismiss();
    }
}
