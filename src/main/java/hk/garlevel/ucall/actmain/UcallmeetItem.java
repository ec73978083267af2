package hk.garlevel.ucall.actmain;

/**
 * 优会列表项信息
 */
final class UcallmeetItem {
	public String title;
	public String desc;
	public String actionText;
	/**
	 * type 0 dials target, 1 opens it as a URL.
	 */
	public String target;
	public int iconRes;
	public int actionRes;
	public int type;

	final UcallmeetActivity activity;

	UcallmeetItem(UcallmeetActivity a) {
		activity = a;
	}
}
