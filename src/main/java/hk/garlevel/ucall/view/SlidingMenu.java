/*
 * Slides a full-size main view right over a menu, by offset pixels from 0 (closed) up to 70% of
 * the width (open). A GestureDetector sees every event first, for vertical flings.
 * onInterceptTouchEvent takes the stream once a mostly horizontal drag passes the slop, and
 * onTouchEvent moves the main view and snaps it open or shut on release. Both setMenuView and
 * setMainView must run before measuring.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑菜单：菜单(宽 70%)在下层左侧，主界面在上层，打开时主界面右移菜单宽度。
 * 允许滑动时横向拖动开关菜单；主界面上的纵向快速滑动通知拨号盘开关。
 */
public class SlidingMenu extends ViewGroup {
	private View menuView, mainView;
	private TabSelectListener listener;
	private boolean slideEnabled, menuOpen, dragging;
	/**
	 * offset is the main view's left edge in pixels; downOffset is its value at the press, so a
	 * drag moves from where the view already was.
	 */
	private int offset, downOffset;
	private float downX, downY;
	private final int touchSlop;
	private final GestureDetector detector;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		detector = new GestureDetector(context, new FlingListener());
	}

	public void setMenuView(View view) {
		menuView = view;
		menuView.setVisibility(View.INVISIBLE);
		addView(view);
	}

	public void setMainView(View view) {
		mainView = view;
		addView(view);
	}

	public void setSlideEnabled(boolean enabled) {
		slideEnabled = enabled;
	}

	public void setTabSelectListener(TabSelectListener listener) {
		this.listener = listener;
	}

	public void toggleMenu() {
		if (menuOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	private void openMenu() {
		menuOpen = true;
		moveTo(getMenuWidth());
	}

	public void closeMenu() {
		menuOpen = false;
		moveTo(0);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	/** 主界面被拖动过但菜单未打开 */
	public boolean isContentMoved() {
		return !menuOpen && offset != 0;
	}

	private int getMenuWidth() {
		// E.g. a container 480px wide gives a menu 336px wide.
		return getWidth() * 7 / 10;
	}

	private void moveTo(int x) {
		offset = x;
		menuView.setVisibility(x == 0 ? View.INVISIBLE : View.VISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		menuView.measure(MeasureSpec.makeMeasureSpec(w * 7 / 10, MeasureSpec.EXACTLY), hs);
		mainView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		menuView.layout(0, 0, menuView.getMeasuredWidth(), b - t);
		// The main view keeps its full width and is shifted by offset, so its right part runs off
		// screen.
		mainView.layout(offset, 0, offset + r - l, b - t);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Fed before any child handles the event, so flings over child views are seen too.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = false;
			// When open, a press on the visible part of the main view is taken here; with no drag,
			// the release then closes the menu.
			return menuOpen && downX >= offset; // 菜单打开时点主界面即关闭菜单
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && startDrag(ev);
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// A drag starts only if sliding is enabled or the menu is open, and horizontal travel
		// exceeds both the slop and the vertical travel; it then holds until release.
		if (!dragging && (slideEnabled || menuOpen) && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (startDrag(ev)) {
				// E.g. menu width 336, press at offset 0: a finger 100px to the right gives offset
				// 100; 400px clamps to 336.
				moveTo(Math.max(0, Math.min(getMenuWidth(), downOffset + (int) (ev.getX() - downX))));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a drag, stopping under half the menu width (168 of 336) closes and otherwise
			// opens; without a drag, a tap while open closes and anything else changes nothing.
			if (dragging ? offset < getMenuWidth() / 2 : menuOpen) {
				closeMenu();
			} else if (dragging) {
				openMenu();
			}
			dragging = false;
			break;
		}
		return true;
	}

	/** 纵向快速滑动：向下收起拨号盘，向上显示 */
	private final class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (listener != null && !dragging && Math.abs(velocityY) > Math.abs(velocityX)) {
				// Passes true for a downward fling (positive velocityY) and false for an upward
				// one; flings during a horizontal drag are ignored.
				listener.onDialPaneChanged(velocityY > 0);
			}
			return false;
		}
	}
}
