/*
 * Keeps login and update-check state. Account, phone, token and the saved SIP account live in the
 * given preferences, while the current SIP account and the logged-out flag live only in memory.
 * login and logout change both together. Getters reread preferences on each call and return an
 * empty string for missing keys.
 */
package hk.garlevel.ucall.data;

import android.content.SharedPreferences;

/**
 * 用户会话：账号、本机号码、令牌、SIP账号与版本信息，账号为空表示未登录
 */
public class UserSession {
	private final SharedPreferences prefs;
	/**
	 * In-memory SIP account, separate from the persisted copy returned by getLocalAccount; in a
	 * new instance it is empty until login or setSipAccount runs.
	 */
	private String sipAccount = "";
	/**
	 * Only this instance records a logout; a new instance starts false whatever is stored.
	 */
	private boolean loggedOut = false;
	private boolean recharging = false;

	public UserSession(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	private String get(String key) {
		return prefs.getString(key, "");
	}

	public void login(String account, String phone, String token, String sip) {
		prefs.edit().putString("account", account).putString("phone", phone).putString("token", token)
				.putString("sip", sip).commit();
		sipAccount = sip;
		loggedOut = false;
	}

	public void logout() {
		prefs.edit().remove("account").remove("phone").remove("token").remove("sip").commit();
		sipAccount = "";
		loggedOut = true;
	}

	public String getAccount() {
		return get("account");
	}

	public String getPhoneNumber() {
		return get("phone");
	}

	public String getToken() {
		return get("token");
	}

	public boolean isLoggedOut() {
		return loggedOut;
	}

	public String getSipAccount() {
		return sipAccount;
	}

	public void setSipAccount(String account) {
		sipAccount = account;
	}

	/** 本地保存的SIP账号 */
	public String getLocalAccount() {
		return get("sip");
	}

	/** 保存服务器提供的新版本，版本有变化时返回 true */
	public boolean setNewVersion(String version, String message, String url, String fileName) {
		// Compared before the write, because the write replaces the stored version.
		boolean changed = !version.equals(getNewVersion());
		prefs.edit().putString("newVersion", version).putString("versionMsg", message).putString("versionUrl", url)
				.putString("versionFile", fileName).commit();
		// True only for a new, non-empty version: with 2.0 stored, 2.1 returns true, 2.1 again
		// returns false, and an empty version returns false.
		return changed && version.length() > 0;
	}

	public String getNewVersion() {
		return get("newVersion");
	}

	/** 1 表示服务器提供了新版本 */
	public int getNewVersionFlag() {
		return getNewVersion().length() > 0 ? 1 : 0;
	}

	public String getUpdateMessage() {
		return get("versionMsg");
	}

	public String getDownloadUrl() {
		return get("versionUrl");
	}

	public String getFileName() {
		return get("versionFile");
	}

	public long getLastCheckTime() {
		// 0 when no check time has been stored.
		return prefs.getLong("lastCheckTime", 0L);
	}

	public void setLastCheckTime(long time) {
		prefs.edit().putLong("lastCheckTime", time).commit();
	}

	public boolean isRecharging() {
		return recharging;
	}
}
