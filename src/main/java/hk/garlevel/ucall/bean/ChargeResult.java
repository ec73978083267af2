package hk.garlevel.ucall.bean;

/**
 * 充值卡查询结果：status 为 "success"、"fail" 或 "pending"
 */
public class ChargeResult {
	public String status;
	public String detail;
}
