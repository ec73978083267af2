package hk.garlevel.ucall.base.common;

/**
 * 号码校验结果：0 号码不全，1 可拨(message 为整理后的号码)，2 须手机直拨，3 须加区号
 */
public class CheckResult {
	public int code;
	public String message;

	public CheckResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
