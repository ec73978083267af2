/*
 * Dispatches UI-thread messages for DialActivity by their what code. The codes cover clearing the
 * number box, refiltering or reloading call logs, showing and dismissing a loading dialog, network
 * tips, showing or hiding the dial pad, and fast-dial notices. Several cases post follow-up work
 * through the static DialActivity.uiHandler, which may be null, so each of those posts checks it
 * first. Unknown codes are ignored.
 */
package hk.garlevel.ucall.actmain;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.view.DialogHelper;

final class DialHandler extends Handler {
	final DialActivity activity;

	DialHandler(DialActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
		{
			if (activity.phoneNumberEdit != null) {
				activity.phoneNumberEdit.setText("");
			}
			break;
		}
		case 4:
		{
			// Code 4 is the debounced refilter that DialInputWatcher schedules 100 ms after each
			// edit.
			activity.filterCallLogs(activity.filterText);
			break;
		}
		case 8:
		{
			// The reload comes before the filter, so the filter runs over fresh logs.
			activity.loadAllCallLogs();
			activity.filterCallLogs(activity.filterText);
			break;
		}
		case 9:
			activity.refreshAccountInfo();
			break;
		case 11:
			activity.playKeyFeedback(message.arg1);
			break;
		case 12:
		{
			// The loading dialog cannot be cancelled by the user; only code 13 dismisses it, and
			// that case first checks that the dialog exists and is showing.
			activity.dialog = DialogHelper.createProgressDialogWithText(activity, "正在读取通话记录，请稍后...");
			activity.dialog.setCancelable(false);
			activity.dialog.setCanceledOnTouchOutside(false);
			activity.dialog.show();
			break;
		}
		case 13:
		{
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			break;
		}
		case 14:
			activity.resetFilterList();
			break;
		case 15:
			activity.adLoader.resumeDownload();
			break;
		case 16:
		{
			AppUtils.log("TTUCall", "更新渠道广告界面");
			activity.reloadContent();
			break;
		}
		case 100:
			// Redraws only when the first tab is current and the empty view is visible.
			if (activity.mainActivity.getPageIndex() == 0 && activity.emptyView.getVisibility() == View.VISIBLE) {
				activity.callLogAdapter.notifyDataSetChanged();
			}
			break;

		case 101:
			activity.updateNetworkTip();
			break;

		case 102:
			activity.updateNetworkTip();
			UCallApplication.getInstance().getCallMode().setSipCall(false);
			break;

		case 103:
			if (activity.mainActivity.getPageIndex() == 0) {
				AppUtils.log("TTUCall", "Dial--MainFramentActivity.MSG_ONSTART");
				activity.refreshAccountInfo();
				if (DialActivity.uiHandler != null) {
					// Schedules code 16, the channel-ad reload, one second after the account info
					// refresh.
					DialActivity.uiHandler.sendEmptyMessageDelayed(16, 1000L);
				}
			}
			break;

		case 104:
			if (DialActivity.uiHandler != null) {
				DialActivity.uiHandler.removeCallbacks(activity.autoScrollTask);
			}
			break;

		case 105:
			activity.updateNetworkTip();
			break;

		case 106:
			// Hides the keypad only when the fast-dial panel is not on screen.
			if (!activity.findViewById(R.id.dial_panelist_fast).isShown()) {
				if (activity.isKeypadVisible()) {
					activity.hideDialPad(true);
				}
			}
			break;

		case 107:
			if (!activity.isKeypadVisible()) {
				activity.showDialPad();
			}

			break;
		case 108:
			activity.refreshAccountInfo();
			// For code 108, arg1 is the fast-dial slot, and arg2 == 1 means a slot was just added
			// with its number in obj; a slot of 0 or less skips the tip entirely. Example: arg1 =
			// 3 and arg2 = 1 put obj's number in the box and queue the "slot #3 added" tip, while
			// arg2 = 0 queues the "enter #3 to dial" tip instead.
			int slot = message.arg1;
			if (slot > 0) {
				String tips = "";
				if (message.arg2 == 1) {
					activity.filterText = message.obj.toString();
					activity.phoneNumberEdit.setText(activity.filterText);
					activity.phoneNumberEdit.setSelection(activity.filterText.length());
					tips = (new StringBuilder("温馨提示：快捷拨号位#")).append(slot).append("添加成功。").toString();
				} else {
					tips = (new StringBuilder("温馨提示：支持输入#")).append(slot).append("拨打。").toString();
				}

				if (DialActivity.uiHandler != null) {
					 // The tip is shown one second later through ToastRunnable, which displays it
					 // against this handler's activity.
					 DialActivity.uiHandler.postDelayed(new ToastRunnable(this, tips), 1000L);
				}
			}
			break;
		default:
			break;
		}
	}
}
