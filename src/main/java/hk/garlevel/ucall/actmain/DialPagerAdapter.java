/*
 * Pages DialActivity's channelAdViews in a ViewPager, adding a view when a page is created and
 * removing it when the page is destroyed. Each page key is the view itself, which isViewFromObject
 * compares by identity, and no pager state is saved or restored.
 */
package hk.garlevel.ucall.actmain;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class DialPagerAdapter extends PagerAdapter {
    final DialActivity activity;

    DialPagerAdapter(DialActivity a) {
        activity = a;
        return;
    }

    /**
     * Removes the view at this position of channelAdViews, so the list must still hold the same
     * views at the same indices as when the page was instantiated.
     */
    public final void destroyItem(View view, int position, Object object) {
        ((ViewPager)view).removeView((View)activity.channelAdViews.get(position));
        return;
    }

    public final void finishUpdate(View view) {
        return;
    }

    // 获取当前渠道广告数量
    public final int getCount() {
        return activity.channelAdViews.size();
    }

    /**
     * Returns the view itself as the page key, which is what isViewFromObject expects.
     */
    public final Object instantiateItem(View view, int position) {
        ((ViewPager)view).addView((View)activity.channelAdViews.get(position));
        return activity.channelAdViews.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
        return;
    }

    public final Parcelable saveState() {
        return null;
    }

    public final void startUpdate(View view) {
    }
}
