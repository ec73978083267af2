/*
 * Tracks whether SIP registration succeeded and when it last started, and combines this with the
 * dial mode setting to decide whether a call goes over SIP.
 */
package hk.garlevel.ucall.model;

/**
 * SIP注册状态
 */
public class SipRegistration {
	private final AppSettings settings;
	private long lastRegisterTime = 0L;
	private boolean registered = false;

	public SipRegistration(AppSettings settings) {
		this.settings = settings;
	}

	public long getLastRegisterTime() {
		return lastRegisterTime;
	}

	/** 记录开始注册的时间 */
	public void markRegistering() {
		lastRegisterTime = System.currentTimeMillis();
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	/** 已注册且拨号方式为网络直拨时用SIP呼叫 */
	public boolean isSipCall() {
		// Both conditions must hold: registered with dial mode 0 or 2 still gives false.
		return registered && settings.getDialMode() == 1;
	}

	public void setSipCall(boolean sipCall) {
		// Writes the same flag as setRegistered.
		registered = sipCall;
	}
}
