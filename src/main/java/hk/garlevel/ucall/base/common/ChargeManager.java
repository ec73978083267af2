/*
 * Queries the server for the outcome of a recharge card, counting pending answers in a shared
 * static counter. After MAX_QUERIES pending answers since the last prepare the result becomes
 * "fail"; a success refreshes the account.
 */
package hk.garlevel.ucall.base.common;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.bean.ChargeResult;

import org.json.JSONObject;

/**
 * 充值卡结果查询。
 */
public class ChargeManager {
	/** 查询这么多次仍未出结果，按失败处理（每3秒一次，约2分钟） */
	static final int MAX_QUERIES = 40;
	/**
	 * Shared by all callers; prepare must be called before a new card's polling starts.
	 */
	static int queries;

	/** 新的查询开始前清零计数 */
	public static void prepare() {
		queries = 0;
	}

	/** 向服务器查询卡号的充值结果：status 为 "success"、"fail" 或 "pending"。阻塞，在后台线程调用 */
	public static ChargeResult query(String card) {
		JSONObject json = UCallApplication.getEngine().request("cardresult", "card", card);
		ChargeResult result = new ChargeResult();
		// Any reply without status 0 is treated as "pending", so failed requests also count toward
		// the limit.
		result.status = json.optInt("status", -1) == 0 ? json.optString("result", "pending") : "pending";
		result.detail = json.optString("detail");
		if ("success".equals(result.status)) {
			// 余额已变：刷新账户，拨号页随之更新
			RefreshManager.getInstance().run();
		} else if ("pending".equals(result.status) && ++queries >= MAX_QUERIES) {
			result.status = "fail";
		}
		return result;
	}
}
