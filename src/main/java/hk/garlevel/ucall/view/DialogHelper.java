/*
 * Builds and shows the app's dialogs, toast-style popups and popup placement. The two-button,
 * three-button, one-button and password dialogs block: each shows its dialog, runs a nested
 * Looper.loop, and resumes when a dismiss listener throws DialogClosedException, after a button
 * listener has written the answer into a one-element array shared with the method. Timed toasts
 * post an AutoDismissTask on a new Handler, while the ad dialog chains DialogShowTask and
 * DialogDismissTask on one Handler. Progress and toast builders return dialogs unshown. Methods
 * that cast context to Activity or create a Handler need an Activity and a thread with a Looper.
 */
package hk.garlevel.ucall.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.util.ScreenUtil;

/**
 * 提示工具类
 */
public final class DialogHelper
{

    /**
     * 延迟100毫秒显示的提示框，显示10秒后自动关闭
     * 
     * @param context
     */
    public static Dialog showRegAdDialog(Context context)
    {

        Dialog dialog = new Dialog(context, R.style.dialog_style_ttu);
    // 是否点击屏幕之外关闭Dialog
        dialog.setCanceledOnTouchOutside(true);
        // 是否监听返回键
        dialog.setCancelable(true);
        View adView = LayoutInflater.from(context).inflate(R.layout.dialogregad, null);
        dialog.setContentView(adView);
        adView.setOnClickListener(new AdViewClickListener(dialog));
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; both the show and the later dismissal run there.
        Handler handler = new Handler();
        // 100毫秒后显示，之后由同一个Handler在10秒后关闭
        handler.postDelayed(new DialogShowTask(dialog, handler), 100);
        // The dialog is returned before it appears; if the caller shows it within the 100 ms,
        // DialogShowTask finds it showing and does nothing, so no 10-second dismissal is
        // scheduled.
        return dialog;

    }

   
    /**
     * 显示标题和消息的对话框,有两个选项按钮
     * 
     * @param context
     * @param title
     *            标题
     * @param msg
     *            显示的消息，可以为中文
     * @param btn1
     *            按钮1文字
     * @param btn2
     *            按钮2文字
     * @return 1 按钮1响应 3 按钮2响应或直接关闭
     */
    public static int showTwoButtonDialog(final Context context, String title,
            String msg, String btn1, String btn2)
    {
        // The initial 3 survives when the dialog closes by back key, since only the button
        // listeners overwrite it; button 2 writes the same 3.
        final int[] result =
        { 3 };// 用数组以便在监听器中修改结果
        final Dialog dialog = new Dialog(context, R.style.dialog_style_ttu);// 定义对话框对象
        dialog.setContentView(R.layout.dialog_msg_2button);// 设置界面
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before the dialog is shown.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Truncated 96 percent of the display width: a 1080-pixel display gives (int) 1036.8 =
        // 1036.
        lp.width = (int) (display.getWidth() * 0.96f);
        dialog.getWindow().setAttributes(lp);
        // 是否点击屏幕之外关闭Dialog
        dialog.setCanceledOnTouchOutside(false);
        // 关闭时抛出异常以退出下面的消息循环
        dialog.setOnDismissListener(new TwoButtonDismissListener());

        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        Button button1 = (Button) dialog.findViewById(R.id.btn_1);
        button1.setText(btn1);
        // Each listener writes result[0] before calling dismiss, so the value is set by the time
        // the dismiss listener ends the loop.
        button1.setOnClickListener(new Choice2Btn1Listener(result, dialog));
        Button button2 = (Button) dialog.findViewById(R.id.btn_2);
        button2.setText(btn2);
        button2.setOnClickListener(new Choice2Btn2Listener(result, dialog));
        dialog.show();// 显示对话框
        try
        {
            // Runs a nested message loop on this thread's Looper, so the call blocks until the
            // user answers while the UI keeps working. It must run on a thread with a Looper,
            // normally the UI thread. The dismiss listener's DialogClosedException ends the loop;
            // any other exception raised by a message inside it goes on to the caller.
            Looper.loop();
        }
        catch (DialogClosedException exception)
        {
        }
        return result[0];
    }

    /**
     * 显示标题和消息的对话框,有三个选项按钮
     * 
     * @param context
     * @param title
     *            标题
     * @param msg
     *            显示的消息，可以为中文
     * @param btn1
     *            按钮1文字
     * @param btn2
     *            按钮2文字
     * @param btn3
     *            按钮3文字
     * @return 1 按钮1响应 2 按钮2响应 3 按钮3响应或直接关闭
     */
    public static int showThreeButtonDialog(final Context context,
            String title, String msg, String btn1, String btn2, String btn3)
    {

        // 3 is both button 3's value and the result of closing by back key, because no listener
        // writes in that case.
        final int[] result =
        { 3 };// 用数组以便在监听器中修改结果
        final Dialog dialog = new Dialog(context, R.style.dialog_style_ttu);// 定义对话框对象
        dialog.setContentView(R.layout.dialog_msg_3button);// 设置界面
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.96f);
        dialog.getWindow().setAttributes(lp);
        // 是否点击屏幕之外关闭Dialog
        dialog.setCanceledOnTouchOutside(false);
        // Required for the loop below to end; every button reaches it through dismiss after
        // writing its choice.
        dialog.setOnDismissListener(new ThreeButtonDismissListener());

        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        Button button1 = (Button) dialog.findViewById(R.id.btn_1);
        button1.setText(btn1);
        button1.setOnClickListener(new Choice3Btn1Listener(result, dialog));
        Button button2 = (Button) dialog.findViewById(R.id.btn_2);
        button2.setText(btn2);
        button2.setOnClickListener(new Choice3Btn2Listener(result, dialog));
        Button button3 = (Button) dialog.findViewById(R.id.btn_3);
        button3.setText(btn3);
        button3.setOnClickListener(new Choice3Btn3Listener(result, dialog));
        dialog.show();// 显示对话框
        try
        {
            // Nested loop as in showTwoButtonDialog: this call blocks while UI events keep being
            // handled, until the dismiss listener throws DialogClosedException.
            Looper.loop();
        }
        catch (DialogClosedException exception)
        {
        }
        return result[0];
    }

  

   

    /**
     * 显示提示信息，三秒钟后自动取消
     * 
     * @param context
     * @param resid
     *            显示信息的资源id
     */
    public static Dialog showToastResource(Context context, final int resid)
    {
        // The string is resolved before anything is built, so an unknown resid throws
        // Resources.NotFoundException and no dialog appears.
        return showTimedToast(context, context.getResources().getString(resid),
                3000);
    }



    /**
     * 显示提示信息，指定时间后自动取消
     * 
     * @param context
     * @param message
     *            显示信息
     * @param showtime
     *            显示时间，单位毫秒
     */
    public static Dialog showTimedToast(Context context, final String message,
            final int showtime)
    {
        // buildToastDialog returns the dialog unshown; it is shown here and its dismissal
        // scheduled on the calling thread.
        Dialog toastDialog = buildToastDialog(context, message, R.layout.dialogtoast);
        toastDialog.show();
        Handler handler = new Handler();
        // If the user already closed the toast by tapping its text or outside, AutoDismissTask
        // finds it not showing and skips the dismiss.
        handler.postDelayed(new AutoDismissTask(toastDialog), showtime);
        return toastDialog;
    }

    /**
     * 更改进度对话框中的文字
     * 
     * @param dialog
     * @param text
     */
    public static void setProgressText(Dialog dialog, String text)
    {
        // Only dialogs with a tvprogress view, such as those from createProgressDialog, work here;
        // otherwise findViewById returns null and setText throws.
        TextView textView = (TextView) dialog.findViewById(R.id.tvprogress);
        textView.setText(text);
    }

    /**
     * 居中显示的toast
     * 
     * @param context
     * @param message
     */
    public static void showShortToast(Context context, String message)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root of the toast layout must itself be a TextView, since the inflated root is cast
        // directly.
        TextView textView = (TextView) inflater.inflate(R.layout.toast, null);
        textView.setText(message);
        textView.setMaxWidth(ScreenUtil.getScreenWidth(context));
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        toast.show();
    }

    /**
     * Blocking like showTwoButtonDialog but with no result: it returns only after the dialog is
     * dismissed, by its button or the back key.
     */
    public static void showOneButtonDialog(final Context context, String title,
            String msg, String btn)
    {
        final Dialog dialog = new Dialog(context, R.style.dialog_style_ttu);// 定义对话框对象
        dialog.setContentView(R.layout.dialog_msg_1button);// 设置界面
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.96f);
        dialog.getWindow().setAttributes(lp);
        // 是否点击屏幕之外关闭Dialog
        dialog.setCanceledOnTouchOutside(false);
        // This listener's exception ends the loop below; without it this call would not return.
        dialog.setOnDismissListener(new OneButtonDismissListener());

       
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        Button button = (Button) dialog.findViewById(R.id.btn_1);
        button.setText(btn);
        button.setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.show();// 显示对话框
        try
        {
            Looper.loop();
        }
        catch (DialogClosedException exception)
        {
        }
    }



    /**
     * 指定展示popupWindow的位置
     * 
     * @param popupWindow
     * @param view
     *            基于哪个view
     * @param where
     *            0 上方, 1 下方, 2 左侧, 3 右侧, 4 下方右对齐；其他值不显示
     */
    public static void showPopupAt(PopupWindow popupWindow, View view,
            int where)
    {
        // Filled with the anchor's top-left corner in screen coordinates: location[0] is x,
        // location[1] is y.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Values outside 0 to 4 match no case, so the popup is not shown and no error is raised.
        switch (where)
        {
        // Right-aligned below the anchor: an anchor at x=100 that is 200 wide, with a 150-wide
        // popup, gives x = 100 + 200 - 150 = 150, and y at the anchor's bottom edge.
        case 4:
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    location[0] + view.getWidth() - popupWindow.getWidth(),
                    location[1] + view.getHeight());
            break;
        case 0:
            // Above: y is the anchor's top minus the popup height set on the PopupWindow, so the
            // popup's bottom meets the anchor's top.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
                    location[1] - popupWindow.getHeight());
            break;
        case 1:
            popupWindow.showAsDropDown(view);
            break;
        case 2:
            // Left: x is moved left by the popup's width, with tops aligned.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
                    - popupWindow.getWidth(), location[1]);
            break;
        case 3:
            // Right: x starts at the anchor's right edge, with tops aligned.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
                    + view.getWidth(), location[1]);
            break;
        }
    }

    /**
     * @param context
     * @param resId
     *            进度对话框的信息的资源id
     * @return
     */
    public static Dialog createProgressDialog(Context context, int resId)
    {
        // Returned unshown, so the caller controls show and dismiss; resId is a string resource id
        // passed to setText(int).
        Dialog progressDialog = new Dialog(context, R.style.diyDialog);
        progressDialog.setContentView(R.layout.dialog_progress);
        TextView textView = (TextView) progressDialog
                .findViewById(R.id.tvprogress);
        textView.setText(resId);
        return progressDialog;
    }

    /**
     * Blocking password prompt built like showTwoButtonDialog: it returns the text in
     * password_edit when confirm is pressed, otherwise the value left in result by cancel or by no
     * press at all.
     */
    public static String askPassword(final Context context)
    {
        final String[] result =
        { "" };// 用数组以便在监听器中修改结果
        final Dialog dialog = new Dialog(context, R.style.dialog_style_ttu);// 定义对话框对象
        dialog.setContentView(R.layout.view_password);// 设置界面
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.96f);
        dialog.getWindow().setAttributes(lp);
        // 是否点击屏幕之外关闭Dialog
        dialog.setCanceledOnTouchOutside(false);
        // Confirm and cancel both dismiss after writing result, so each ends the loop through this
        // listener.
        dialog.setOnDismissListener(new PasswordDismissListener());

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        Button button1 = (Button) dialog.findViewById(R.id.btn_1);
        button1.setText("确定");
        button1.setOnClickListener(new PasswordConfirmListener(dialog, result));
        Button button2 = (Button) dialog.findViewById(R.id.btn_2);
        button2.setText("取消");
        button2.setOnClickListener(new PasswordCancelListener(result, dialog));
        dialog.show();// 显示对话框
        try
        {
            Looper.loop();
        }
        catch (DialogClosedException exception)
        {
        }
        return result[0];
    }

    /**
     * Toast长度为5秒的
     * 
     * @param context
     * @param message
     * @return Toast Dialog ，以便于后续变更
     */
    public static Dialog showWarningToast(Context context,
            final String message)
    {
        // Same flow as showTimedToast, but with the warning layout and a fixed 5000 ms before
        // AutoDismissTask runs.
        Dialog warningDialog = buildToastDialog(context, message,
                R.layout.dialogtoastwarning);
        warningDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new AutoDismissTask(warningDialog), 5000);
        return warningDialog;
    }

    /**
     * 用指定布局构建Toast样式的对话框，点击文字可关闭
     * 
     * @param context
     * @param message
     * @param layoutId
     *            布局资源id
     * @return
     */
    private static Dialog buildToastDialog(Context context,
            final String message, int layoutId)
    {
        Dialog toastDialog = new Dialog(context, R.style.dialog_style_ttu);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView line = (TextView) view.findViewById(R.id.tvLine);
        // tvLine is given the full screen width and a height of 2 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtil.getScreenWidth(context),
                2);
        line.setLayoutParams(params);
        TextView textView = (TextView) view.findViewById(R.id.tvtoast);
        textView.setText(message);
        textView.setMaxWidth(ScreenUtil.getScreenWidth(context));
        toastDialog.setContentView(view);
        toastDialog.setCanceledOnTouchOutside(true);
        // 是否监听返回键
        toastDialog.setCancelable(true);
        textView.setOnClickListener(new DialogDismissClickListener(toastDialog));
        // Returned unshown: showTimedToast and showWarningToast show it and schedule dismissal,
        // while createToastDialog leaves both to the caller.
        return toastDialog;
    }

    /**
     * 提示更新
     * 
     * @param context
     */
    public static void promptUpdate(Context context)
    {

        // An empty download URL means no update is offered and nothing is shown; a null update
        // info or URL would throw here.
        if (UCallApplication.getInstance().getUpdateInfo().getDownloadUrl().length() > 0)
        {
            // Blocks until the user answers, since showTwoButtonDialog runs a nested loop; context
            // must therefore be an Activity and the call made on a Looper thread.
            int result = showTwoButtonDialog(context, "版本提示", UCallApplication
                    .getInstance().getUpdateInfo().getUpdateMessage(), "马上升级", "稍后再说");
            // Only button 1 leads on; button 2 or back yields 3 and the method ends without
            // further action.
            if (result == 1)
            {
                // The download starts only when AppUtils.isSdcardAvailable returns true; otherwise
                // the noSdcard message shows for three seconds via showToastResource.
                if (AppUtils.isSdcardAvailable())
                {
                    UCallApplication
                            .getInstance()
                            .getDownloader()
                            .download(UCallApplication.getInstance().getUpdateInfo().getDownloadUrl(),
                                    UCallApplication.getInstance().getUpdateInfo().getNewVersion(),
                                    UCallApplication.getInstance().getUpdateInfo().getFileName());
                }
                else
                {
                    showToastResource(context, R.string.noSdcard);
                }
            }
        }
    }

    /**
     * 构建默认样式的Toast对话框，不自动显示
     * 
     * @param context
     * @param message
     * @return
     */
    public static Dialog createToastDialog(Context context, String message)
    {
        return buildToastDialog(context, message, R.layout.dialogtoast);
    }

    /**
     * 网络设置提示框
     * 
     * @param context
     */
    public static void showNetworkDialog(Context context)
    {
        // Not blocking: no dismiss listener is set and no nested loop runs, so this returns right
        // after show.
        final Dialog dialog = new Dialog(context, R.style.dialog_style_ttu);
        dialog.setContentView(R.layout.dialog_msg_2button);
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.96f);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msg);
        tv_msg.setText(R.string.noNet);
        Button btn_1 = (Button) dialog.findViewById(R.id.btn_1);
        btn_1.setText(R.string.netset);
        // Button 1 calls AppUtils.openNetworkSettings and dismisses; button 2 only dismisses.
        btn_1.setOnClickListener(new NetSettingsClickListener(dialog));
        Button btn_2 = (Button) dialog.findViewById(R.id.btn_2);
        btn_2.setText(R.string.cancel);
        btn_2.setOnClickListener(new CancelClickListener(dialog));
        dialog.show();
    }
    
    public static Dialog createProgressDialogWithText(Context context, String msg)
    {
        // Same as createProgressDialog except that the message is given as text rather than a
        // resource id.
        Dialog progressDialog = new Dialog(context, R.style.diyDialog);
        progressDialog.setContentView(R.layout.dialog_progress);
        TextView textView = (TextView) progressDialog
                .findViewById(R.id.tvprogress);
        textView.setText(msg);
        return progressDialog;
    }
}
