/*
 * Opens LoginActivity only if the engine still has no stored account when this runnable runs.
 */
package hk.garlevel.ucall.actmain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actloginlogon.LoginActivity;

/**
 * 仍未登录时打开登录界面
 */
final class DelayedLoginCheck implements Runnable {
	final Context context;

	DelayedLoginCheck(Context context) {
		this.context = context;
	}

	public final void run() {
		if (!UCallApplication.getEngine().isLoggedIn()) {
			Intent intent = new Intent(context, LoginActivity.class);
			// Starting an activity from a context that is not an activity requires
			// FLAG_ACTIVITY_NEW_TASK, so the flag is added only for such contexts.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
