// Stand-in for the operator's SIP library: keeps calls in memory; no network, no audio.
package com.hk.sip.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hk.sip.api.MediaState;
import com.hk.sip.api.SipCallSession;
import com.hk.sip.api.SipProfileState;

import java.util.ArrayList;
import java.util.List;

public class SipService {
	public static final String ACTION_INCALL = "com.hk.sip.phone.action.INCALL";
	public static final String ACTION_CALL_CHANGED = "com.hk.sip.service.CALL_CHANGED";
	public static final String ACTION_MEDIA_CHANGED = "com.hk.sip.service.MEDIA_CHANGED";
	public static final String ACTION_REGISTRATION_CHANGED = "com.hk.sip.service.REGISTRATION_CHANGED";
	public static final String EXTRA_CALL_ID = "call_id";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<SipCallSession> calls = new ArrayList<SipCallSession>();
	private int accId = -1;
	private int expires;
	private String displayName = "";
	private String domain = "localhost";
	private boolean mute;
	private boolean speaker;

	public SipService(Context context) {
		this.context = context;
	}

	// oldest first; ended calls stay in the list
	public synchronized List<SipCallSession> getCalls() {
		return new ArrayList<SipCallSession>(calls);
	}

	public synchronized SipCallSession getCallInfo(int callId) {
		return callId >= 0 && callId < calls.size() ? calls.get(callId) : null;
	}

	public synchronized MediaState getCurrentMediaState() {
		return new MediaState(mute, speaker);
	}

	public synchronized SipProfileState getSipProfileState() {
		return new SipProfileState(accId, expires, displayName);
	}

	public void regAccountInfo(String display, String user, String password, String domain) {
		synchronized (this) {
			this.displayName = display;
			this.domain = domain;
			accId = 0;
			expires = 3600;
		}
		broadcast(new Intent(ACTION_REGISTRATION_CHANGED));
	}

	// drops the registration; regAccountInfo registers again
	public void sipReStart() {
		synchronized (this) {
			accId = -1;
			expires = 0;
		}
		broadcast(new Intent(ACTION_REGISTRATION_CHANGED));
	}

	// state 1 now, then 2, 3, 4 a second apart on the main looper, confirmed (5) at 3 s
	public void makeCall(String number, Integer accId) {
		SipCallSession call;
		synchronized (this) {
			call = new SipCallSession(calls.size(), "<sip:" + number + "@" + domain + ">");
			calls.add(call);
		}
		call.setCallState(1);
		callChanged(call);
		Intent intent = new Intent(ACTION_INCALL);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		for (int state = 2; state <= 5; state++) {
			handler.postAtTime(new StateStep(call, state), call, SystemClock.uptimeMillis() + (state - 2) * 1000L);
		}
	}

	public void hangup(int callId, int code) {
		SipCallSession call = getCallInfo(callId);
		if (call == null) {
			return;
		}
		handler.removeCallbacksAndMessages(call);
		call.setCallState(6);
		callChanged(call);
	}

	public void setMicrophoneMute(boolean on) {
		synchronized (this) {
			mute = on;
		}
		broadcast(new Intent(ACTION_MEDIA_CHANGED));
	}

	public void setSpeakerphoneOn(boolean on) {
		synchronized (this) {
			speaker = on;
		}
		broadcast(new Intent(ACTION_MEDIA_CHANGED));
	}

	void callChanged(SipCallSession call) {
		broadcast(new Intent(ACTION_CALL_CHANGED).putExtra(EXTRA_CALL_ID, call.getCallId()));
	}

	private void broadcast(Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private final class StateStep implements Runnable {
		private final SipCallSession call;
		private final int state;

		StateStep(SipCallSession call, int state) {
			this.call = call;
			this.state = state;
		}

		@Override
		public void run() {
			call.setCallState(state);
			callChanged(call);
		}
	}
}
