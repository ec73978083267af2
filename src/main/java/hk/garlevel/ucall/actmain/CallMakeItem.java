/*
 * Plain data for one call-make row: display fields plus actionType and target, which
 * CallMakeClickListener reads to decide what a tap does.
 */
package hk.garlevel.ucall.actmain;

/**
 * 电话拨打列表项信息
 */
final class CallMakeItem {
	public String name;
	public String number;
	public int iconRes;
	public int actionType;
	public String target;

	final HaveMakeActivity activity;

	CallMakeItem(HaveMakeActivity a) {
		activity = a;
		return;
	}
}
