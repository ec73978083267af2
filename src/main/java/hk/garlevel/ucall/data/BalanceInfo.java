/*
 * Holds the account's balances as yuan doubles, filled from a JSON account object whose amounts
 * arrive as integer cents.
 */
package hk.garlevel.ucall.data;

import org.json.JSONObject;

/**
 * 账户余额，由服务器的账户应答刷新
 */
public class BalanceInfo {
	/** 网络直拨前缀 */
	public String dialPrefix = "";
	/** 现金余额（元） */
	public double balance;
	/** 赠送余额（元） */
	public double giftBalance;
	/** 其他余额（元） */
	public double extraBalance;
	/** 套餐分钟数 */
	public int freeMinutes;

	public synchronized void update(JSONObject account) {
		dialPrefix = account.optString("prefix");
		// Cents become yuan: cash 1234 gives 12.34, and a missing key reads as 0.
		balance = account.optInt("cash") / 100.0;
		giftBalance = account.optInt("gift") / 100.0;
		extraBalance = account.optInt("extra") / 100.0;
		freeMinutes = account.optInt("combo");
	}

	public int getComboMinutes() {
		return freeMinutes;
	}

	/** 以下金额单位为分 */
	public int getCashBalance() {
		// Rounds back to cents so float error cannot drop a unit: 12.34 * 100 may be 1233.9999,
		// and rounding gives 1234.
		return (int) Math.round(balance * 100);
	}

	public int getBonusBalance() {
		return (int) Math.round(giftBalance * 100);
	}

	public int getExtraBalance() {
		return (int) Math.round(extraBalance * 100);
	}
}
