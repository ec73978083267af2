// Stand-in for the operator's SIP library: the registration state of the one account.
package com.hk.sip.api;

public class SipProfileState {
	private final int accId;
	private final int expires;
	private final String displayName;

	public SipProfileState(int accId, int expires, String displayName) {
		this.accId = accId;
		this.expires = expires;
		this.displayName = displayName;
	}

	// -1 when no account is registered
	public Integer getAccId() {
		return accId;
	}

	// > 0 once registered
	public int getExpires() {
		return expires;
	}

	public String getDisplayName() {
		return displayName;
	}
}
