/*
 * Button-2 handler for showTwoButtonDialog: stores 3, the array's initial value, so button 2 and a
 * dismissal without a click both return 3.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class Choice2Btn2Listener implements View.OnClickListener
{
    Choice2Btn2Listener(int[] result, Dialog dialog)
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
