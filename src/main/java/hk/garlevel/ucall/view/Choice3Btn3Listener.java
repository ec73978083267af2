/*
 * Button-3 handler for showThreeButtonDialog: writes 3, equal to the initial value, so button 3
 * and a dismissal without a click both return 3.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class Choice3Btn3Listener implements View.OnClickListener
{
    Choice3Btn3Listener(int[] result, Dialog dialog)
    {
        this.result = result;
        this.dialog = dialog;
    }

    private final int[] result;
    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.result[0] = 3;
        this.dialog.dismiss();
    }
}
