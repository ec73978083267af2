package hk.garlevel.ucall.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import hk.garlevel.qtt.R;

/**
 * 统一的进度提示框，全局只保留一个实例
 */
public final class ProgressDialogHolder {
	public static Dialog progressDialog;
	private static TextView progressText;

	/**
	 * 隐藏进度条
	 */
	public static void dismissProgress() {
		// References are cleared only when the dialog is showing. A dialog already hidden (closed
		// with back) is replaced by the next showProgress.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
			progressText = null;
		}
	}

	/**
	 * 显示进度提示框
	 *
	 * @param context
	 * @param text
	 *            显示的文本
	 */
	public static void showProgress(Context context, String text) {
		// Reuses a dialog that is still showing, which keeps the context it was first built with
		// rather than the one passed now; a hidden one may belong to a finished screen.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(context, R.style.diyDialog);
			progressDialog.setContentView(R.layout.dialog_progress);
			progressText = (TextView) progressDialog.findViewById(R.id.tvprogress);
		}
		progressText.setText(text);
		progressDialog.show();
	}

	/**
	 * 更新进度提示框的文本（未创建时忽略）
	 *
	 * @param text
	 */
	public static void updateProgressText(String text) {
		if (progressText != null) {
			progressText.setText(text);
		}
	}
}
