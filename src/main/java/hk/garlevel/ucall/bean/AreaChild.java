/*
 * District record that adds an area code to the inherited name and pinyin fields; code defaults to
 * empty.
 */
package hk.garlevel.ucall.bean;

/**
 * 区县：名称、拼音与区号
 */
public class AreaChild extends AreaGroup {
	private String code = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
