/*
 * Maps letters to phone keypad digits for dial-pad search.
 */
package hk.garlevel.ucall.util;

/**
 * 字母转拨号键数字
 */
public final class PinyinHelper {
	/**
	 * Each letter a to z maps to the key digit at its index, so "zhang" gives 94264.
	 */
	private static final String KEYS = "22233344455566677778889999";

	/** a-z(不分大小写)转为按键数字，其他字符不变，长度不变 */
	public static String toDialDigits(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = Character.toLowerCase(text.charAt(i));
			sb.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : text.charAt(i));
		}
		return sb.toString();
	}
}
