/*
 * Plain holder for a city's name, full pinyin and pinyin abbreviation.
 */
package hk.garlevel.ucall.bean;

/**
 * 城市
 */
public class AreaGroup {
	/**
	 * All three start empty, so getters return "" until a setter runs.
	 */
	private String name = "", pinyin = "", pinyinAbbr = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyinAbbr() {
		return pinyinAbbr;
	}

	public void setPinyinAbbr(String pinyinAbbr) {
		this.pinyinAbbr = pinyinAbbr;
	}
}
