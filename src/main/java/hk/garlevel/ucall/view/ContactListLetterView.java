/*
 * Draws the 27 index characters in equal vertical cells and maps a touch's height to one of them.
 * It calls the listener only when the touched character changes, and on every release or cancel;
 * the selected index is the only touch state kept.
 */
package hk.garlevel.ucall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人字母索引条：竖排 # 和 A-Z，按下/移动到新字母时通知，抬起时通知释放
 */
public class ContactListLetterView extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public interface OnLetterSelectedListener {
		void onLetterSelected(String letter);

		void onLetterReleased();
	}

	private OnLetterSelectedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selected = -1;

	public ContactListLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length();
		paint.setTextSize(Math.min(cell, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++) {
			// The baseline sits at 0.8 of each cell: in a view 540px high, cells are 20px and K
			// (index 11) draws at y 236.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Resetting lets the next press report the same character again.
			selected = -1;
			if (listener != null)
				listener.onLetterReleased();
			return true;
		}
		// E.g. height 540, y 230: 230*27/540 = 11.5, truncated to 11, which is K; the max keeps a
		// view with no height yet from dividing by zero.
		int i = (int) (event.getY() * LETTERS.length() / Math.max(1, getHeight()));
		// Touches above the top or below the bottom clamp to # or Z.
		i = Math.max(0, Math.min(LETTERS.length() - 1, i));
		if (i != selected) {
			selected = i;
			if (listener != null)
				listener.onLetterSelected(LETTERS.substring(i, i + 1));
		}
		return true;
	}
}
