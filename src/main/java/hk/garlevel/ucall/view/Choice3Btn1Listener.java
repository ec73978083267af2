/*
 * Button-1 handler for showThreeButtonDialog: sets the shared result to 1 before dismissing, so
 * the value is in place when the loop ends.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class Choice3Btn1Listener implements View.OnClickListener
{
    Choice3Btn1Listener(int[] result, Dialog dialog)
    {
        this.result = result;
        this.dialog = dialog;
    }

    private final int[] result;
    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.result[0] = 1;
        this.dialog.dismiss();
    }
}
