/*
 * Records where a touch went down and, on release, reports a page click if the finger moved less
 * than the system touch slop on both axes. Every event still passes on to ViewPager, so swiping
 * works as usual.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 广告翻页：点击(抬起时未移出触摸阈值)通知监听者
 */
public class MyViewPager extends ViewPager {
	private OnPageClickListener listener;
	private float downX, downY;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// The slop is given in pixels already scaled for this screen's density.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
				listener.onPageClick();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
