// Stand-in for the operator's area lookup: the same table as com.hk.area.PhoneAreaFinder.
package com.hk.util;

import com.hk.area.PhoneAreaFinder;

public class AreaLookup {

	// "" if unknown
	public static String getArea(String number) {
		return PhoneAreaFinder.findArea(number);
	}
}
