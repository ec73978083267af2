/*
 * Holds one dial-list row: an untyped payload and a kind that starts at 0.
 */
package hk.garlevel.ucall.actmain;

final class DialListItem {
    final DialActivity activity;
    public Object payload;
    public int kind;

    DialListItem(DialActivity a) {
        activity = a;
        kind = 0;
        return;
    }
}
