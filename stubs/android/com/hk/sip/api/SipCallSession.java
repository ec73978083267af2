// Stand-in for the operator's SIP library: one call kept in memory.
package com.hk.sip.api;

import android.os.SystemClock;

public class SipCallSession {
	// wall clock (ms) of the moment the call was confirmed, 0 if never
	public long callStart;
	private final int callId;
	private final String remoteContact;
	private int callState;
	private long connectStart;

	public SipCallSession(int callId, String remoteContact) {
		this.callId = callId;
		this.remoteContact = remoteContact;
	}

	public int getCallId() {
		return callId;
	}

	public String getRemoteContact() {
		return remoteContact;
	}

	public int getCallState() {
		return callState;
	}

	// 1..4 connecting, 5 confirmed (starts the clocks), 6 disconnected
	public void setCallState(int state) {
		callState = state;
		if (state == 5) {
			connectStart = SystemClock.elapsedRealtime();
			callStart = System.currentTimeMillis();
		}
	}

	public boolean isActive() {
		return callState >= 1 && callState <= 5;
	}

	// on the SystemClock.elapsedRealtime() clock
	public long getConnectStart() {
		return connectStart;
	}

	public int getMediaStatus() {
		return callState == 5 ? 1 : 0;
	}
}
