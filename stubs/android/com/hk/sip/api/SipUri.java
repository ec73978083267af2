// Stand-in for the operator's SIP library: contact string helpers.
package com.hk.sip.api;

public class SipUri {

	// "Name <sip:user@host>" -> "Name"; "<sip:user@host>" -> "user"; never null
	public static String getDisplayedSimpleContact(CharSequence contact) {
		if (contact == null) {
			return "";
		}
		String s = contact.toString().trim();
		int lt = s.indexOf('<');
		if (lt > 0) {
			String name = s.substring(0, lt).replace("\"", "").trim();
			if (name.length() > 0) {
				return name;
			}
		}
		s = s.substring(lt + 1);
		int start = s.indexOf(':') + 1;
		int end = start;
		while (end < s.length() && "@>;".indexOf(s.charAt(end)) < 0) {
			end++;
		}
		return s.substring(start, end);
	}
}
