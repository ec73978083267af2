/*
 * Button-2 handler for showThreeButtonDialog: writes 2 into the shared result array, then
 * dismisses so the waiting method returns 2.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class Choice3Btn2Listener implements View.OnClickListener
{
    Choice3Btn2Listener(int[] result, Dialog dialog)
    {
        this.result = result;
        this.dialog = dialog;
    }

    private final int[] result;
    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.result[0] = 2;
        this.dialog.dismiss();
    }
}
