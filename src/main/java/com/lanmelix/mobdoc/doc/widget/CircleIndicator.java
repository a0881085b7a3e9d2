/*
 * setCount and setCurrentItem hold the dot count and the filled dot. onMeasure sizes the row from
 * them, and onDraw centres the row in whatever width it is given.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 轮播的圆点指示器: one dot per page, the current one filled.
 */
public class CircleIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;
	private final float radius;
	private final float gap;

	public CircleIndicator(Context context) {
		this(context, null);
	}

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		// A centre-to-centre spacing of three radii leaves one radius of space between
		// neighbouring dots.
		gap = radius * 3;
	}

	public void setCount(int count) {
		this.count = count;
		// A current index beyond the new count is reset to the first dot. setCurrentItem makes no
		// such check, and an index outside 0..count-1 fills no dot.
		if (current >= count) {
			current = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		this.current = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots plus gaps: at density 1 with 4 dots, 4 * 6 + 3 * 3 = 33 px before padding; zero
		// dots give zero width.
		int width = (int) (count * radius * 2 + Math.max(0, count - 1) * (gap - radius * 2)) + getPaddingLeft()
				+ getPaddingRight();
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		float total = count * radius * 2 + (count - 1) * (gap - radius * 2);
		// Centre of the first dot: with width 33 and the same 4 dots, x = 3, and the dots sit at
		// 3, 12, 21 and 30.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
			canvas.drawCircle(x + i * gap, y, radius, paint);
		}
	}
}
