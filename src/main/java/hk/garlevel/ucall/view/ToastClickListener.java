package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.view.View;

final class ToastClickListener implements View.OnClickListener
{
    ToastClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
