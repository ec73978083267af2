/*
 * Wraps one preferences file with typed getters, each with its own default, and setters that
 * commit at once through put. Getters always read from preferences, so a value just written is
 * seen immediately.
 */
package hk.garlevel.ucall.model;

import android.content.SharedPreferences;

/**
 * 应用程序设置，保存在SharedPreferences中；每个设置项写入即保存
 */
public class AppSettings {
	private final SharedPreferences prefs;

	public AppSettings(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * Chooses the editor method by runtime type: Integer and Boolean go to putInt and putBoolean,
	 * and anything else is cast to String, so another type such as Long throws ClassCastException.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		// commit writes synchronously before returning, so a getter called right after sees the
		// new value.
		editor.commit();
	}

	/** 按键音：0 关闭，1 语音，2 DTMF */
	public int getKeySoundMode() {
		// Defaults to 1 when never set.
		return prefs.getInt("keySoundMode", 1);
	}

	public boolean isKeyVibrateEnabled() {
		return prefs.getBoolean("keyVibrate", true);
	}

	public boolean isContactSearchEnabled() {
		return prefs.getBoolean("contactSearch", true);
	}

	public boolean isCallLogEnabled() {
		// Mirrors the authorization flag; there is no separate on/off switch for the call log.
		return isCallLogAuthorized();
	}

	public boolean isContactNameEnabled() {
		return prefs.getBoolean("contactName", true);
	}

	public boolean isCallLogAuthorized() {
		// False until authorizeCallLog runs; no method here clears it.
		return prefs.getBoolean("callLogAuthorized", false);
	}

	public void authorizeCallLog() {
		put("callLogAuthorized", true);
	}

	public int getCallMode() {
		return prefs.getInt("callMode", 0);
	}

	public void setCallMode(int mode) {
		put("callMode", mode);
	}

	/** 拨号方式：0 回拨，1 网络直拨，2 手机直拨 */
	public int getDialMode() {
		// Defaults to 0 when never set; SipRegistration treats 1 as network direct dial.
		return prefs.getInt("dialMode", 0);
	}

	public void setDialMode(int mode) {
		put("dialMode", mode);
	}

	/** 接听号码 */
	public String getAnsTel() {
		return prefs.getString("ansTel", "");
	}

	public void setAnsTel(String tel) {
		put("ansTel", tel);
	}

	/** 当前使用的区号，格式为 "名称-区号" */
	public String getDefaultArea() {
		// Empty until set; a set value joins a place name and its area code with a hyphen.
		return prefs.getString("defaultArea", "");
	}

	public void setDefaultArea(String area) {
		put("defaultArea", area);
	}

	/** 本机号码的区号 */
	public String getMajorArea() {
		return prefs.getString("majorArea", "");
	}

	public void setMajorArea(String area) {
		put("majorArea", area);
	}

	/** 副号的区号 */
	public String getSecondArea() {
		return prefs.getString("secondArea", "");
	}

	public void setSecondArea(String area) {
		put("secondArea", area);
	}

	/** 副号 */
	public String getSecondTel() {
		return prefs.getString("secondTel", "");
	}

	public void setSecondTel(String tel) {
		put("secondTel", tel);
	}

	public boolean isDialTipHidden() {
		// Once closeDialTip runs, the tip stays hidden; no method here shows it again.
		return prefs.getBoolean("dialTipHidden", false);
	}

	public void closeDialTip() {
		put("dialTipHidden", true);
	}

	public boolean isAutoAnswerEnabled() {
		return prefs.getBoolean("autoAnswer", false);
	}

	public void setAutoAnswerEnabled(boolean enabled) {
		put("autoAnswer", enabled);
	}
}
