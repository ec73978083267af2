/*
 * Turns text into per-character pinyin with pinyin4j and builds full and initial-letter strings
 * from it.
 */
package hk.garlevel.ucall.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字拼音：每个字符一个拼音(多音字取第一个读音，非汉字取其小写)
 */
public final class PinyinSplitter {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Lowercase, no tone marks and the u-umlaut written as v, so every reading uses only the
		// letters a to z.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private static String spell(char c) {
		try {
			String[] s = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// Takes the first reading; a non-Chinese char gives null and falls through to the char
			// itself in lowercase, so the result is never empty.
			if (s != null && s.length > 0 && s[0].length() > 0)
				return s[0];
		} catch (Exception ex) {
		}
		return String.valueOf(Character.toLowerCase(c));
	}

	/** 每个UTF-16字符对应一项拼音 */
	public static String[] splitCharacters(String text) {
		// One entry per UTF-16 unit, so a surrogate pair yields two entries.
		String[] ret = new String[text.length()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = spell(text.charAt(i));
		return ret;
	}

	/** {全拼, 首字母}；首字母与字符一一对应 */
	public static String[] toPinyin(String text) {
		StringBuilder full = new StringBuilder(), initials = new StringBuilder();
		for (String s : splitCharacters(text)) {
			full.append(s);
			// charAt(0) cannot fail because spell never returns an empty string; with readings
			// zhang and san this gives zhangsan and zs, and empty text gives two empty strings.
			initials.append(s.charAt(0));
		}
		return new String[] { full.toString(), initials.toString() };
	}
}
