/*
 * Carries the text of one SMS queued for the local number.
 */
package hk.garlevel.ucall.bean;

/**
 * 待发送给本机号码的短信
 */
public class PendingMessage {
	public String content;
}
