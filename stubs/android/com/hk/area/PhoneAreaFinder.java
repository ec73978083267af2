// Stand-in for the operator's number-area database: a small in-memory table.
package com.hk.area;

import java.util.HashMap;
import java.util.Map;

public class PhoneAreaFinder {
	private static final Map<String, String> AREAS = new HashMap<String, String>();

	static {
		put("北京", "010");
		put("上海", "021");
		put("广州", "020");
		put("深圳", "0755");
		put("杭州", "0571");
		put("天津", "022");
		put("重庆", "023");
		put("成都", "028");
		put("中国移动", "134 135 136 137 138 139 150 151 152 158 159 182 183 184 187 188");
		put("中国联通", "130 131 132 155 156 185 186");
		put("中国电信", "133 153 180 181 189");
	}

	private static void put(String name, String codes) {
		for (String code : codes.split(" ")) {
			AREAS.put(code, name);
		}
	}

	// fixed line: city of the area code; mobile: carrier; "" if unknown
	public static String findArea(String number) {
		String n = number.startsWith("+") ? number.substring(1) : number;
		if (n.startsWith("86")) {
			n = n.substring(2);
		}
		String area = null;
		if (n.length() == 11 && n.charAt(0) == '1') {
			area = AREAS.get(n.substring(0, 3));
		} else if (n.startsWith("0")) {
			if (n.length() >= 4) {
				area = AREAS.get(n.substring(0, 4));
			}
			if (area == null && n.length() >= 3) {
				area = AREAS.get(n.substring(0, 3));
			}
		}
		return area == null ? "" : area;
	}
}
