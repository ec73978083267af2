/*
 * Button-1 handler for showTwoButtonDialog: stores 1 in the shared result array, then dismisses,
 * ending the method's nested loop so it returns 1.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class Choice2Btn1Listener implements View.OnClickListener
{
    private final int[] result;
    private final Dialog dialog;

    Choice2Btn1Listener(int[] result, Dialog dialog)
    {
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        this.result[0] = 1;
        this.dialog.dismiss();
    }
}
