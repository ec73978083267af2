/*
 * One speed-dial slot; name and number default to empty strings.
 */
package hk.garlevel.ucall.data;

/**
 * 快捷拨号位：位置1..9，名称，号码
 */
public class FastDialContact {
	public int position;
	public String name = "";
	public String number = "";
}
