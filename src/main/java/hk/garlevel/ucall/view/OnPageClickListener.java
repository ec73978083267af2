package hk.garlevel.ucall.view;

/**
 * Told when a page of the ad pager is tapped.
 */
public interface OnPageClickListener {
    void onPageClick();
}
