/*
 * Handles a click on the contact screen's tip bar by choosing the next screen from the network
 * state first and the login state second.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
import hk.garlevel.ucall.actother.NetworkDisconnectActivity;
import hk.garlevel.ucall.actright.MessageDetailActivity;
import hk.garlevel.ucall.base.common.AppUtils;

import java.util.ArrayList;

/**
 * The tip bar: login when logged out, the shown tip's detail when logged in, network help offline
 * (the same rule as DialActivity's tv_networkset).
 */
final class NetworkSetListener implements View.OnClickListener {
	final ContactActivity activity;

	NetworkSetListener(ContactActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (AppUtils.isNetworkAvailable()) {
			// An empty account string is treated as logged out, so the login screen opens instead
			// of the tip detail.
			if (UCallApplication.getInstance().getUserSession().getAccount().length() <= 0) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
			} else {
				Intent intent = new Intent(activity, MessageDetailActivity.class);
				Bundle args = new Bundle();
				// The detail screen gets a one-item list holding the current tip, opened at
				// position 0. With no tip set, it gets an empty list and id 0.
				ArrayList data = new ArrayList();
				if (activity.tipMessage != null) {
					data.add(activity.tipMessage);
				}
				args.putSerializable(MessageDetailActivity.EXTRA_MESSAGES, data);
				args.putInt(MessageDetailActivity.EXTRA_POSITION, 0);
				args.putInt(MessageDetailActivity.EXTRA_ID, activity.tipMessage != null ? activity.tipMessage.id : 0);
				intent.putExtras(args);
				activity.startActivity(intent);
			}
		} else {
			// Without a network the login check is skipped entirely, whatever the session holds.
			activity.startActivity(new Intent(activity, NetworkDisconnectActivity.class));
		}
	}
}
