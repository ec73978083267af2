package hk.garlevel.ucall.data;

/**
 * SIP账号查询结果，data 为 "显示名,用户名,密码,域"
 */
public class SipAccountResult {
	public int status;
	public String data;
}
