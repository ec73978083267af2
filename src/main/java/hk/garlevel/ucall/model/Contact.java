/*
 * Holds one number of a contact with a sort key and two dial-digit search keys, all empty until
 * set; compareTo orders contacts by initial-letter group, then by sort key.
 */
package hk.garlevel.ucall.model;

import hk.garlevel.ucall.util.PinyinUtil;

/**
 * 联系人(一个号码一项)；拼音键由 PinyinUtil.fillPinyin 填写，按排序键排序
 */
public class Contact implements Comparable<Contact> {
	private String name = "", number = "";
	/** 排序键(全拼)，数字键(全拼、首字母) */
	private String sortKey = "", searchKey = "", shortSearchKey = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getShortSearchKey() {
		return shortSearchKey;
	}

	public void setShortSearchKey(String shortSearchKey) {
		this.shortSearchKey = shortSearchKey;
	}

	/** 先按首字母分组('#'在前)，再按排序键 */
	@Override
	public int compareTo(Contact o) {
		// Letters are compared as chars and '#' sorts below 'a', so a key starting with a digit,
		// such as 138..., comes before "an"; equal groups fall back to string order of the whole
		// key.
		int d = PinyinUtil.getFirstLetter(sortKey) - PinyinUtil.getFirstLetter(o.sortKey);
		return d != 0 ? d : sortKey.compareTo(o.sortKey);
	}
}
