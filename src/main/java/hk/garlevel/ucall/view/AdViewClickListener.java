/*
 * Click handler for a view in a dialog: it dismisses the dialog, then starts the login screen from
 * the dialog's own context.
 */
package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import hk.garlevel.ucall.actloginlogon.LoginActivity;

/**
 * 注册广告被点击：关闭提示框并打开登录界面
 */
final class AdViewClickListener implements View.OnClickListener
{
    AdViewClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    private final Dialog dialog;
    @Override
    public final void onClick(View view)
    {
        this.dialog.dismiss();
        // The dialog's context may not be an Activity.
        Intent intent = new Intent(dialog.getContext(), LoginActivity.class);
        // Starting an activity from a context that is not an Activity throws unless the intent
        // asks for a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.getContext().startActivity(intent);
    }
}
