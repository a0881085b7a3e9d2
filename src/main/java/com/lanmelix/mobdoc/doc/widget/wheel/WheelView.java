/*
 * A picker drawn entirely in onDraw, without child views; texts come from textAt, which wraps
 * indices on a cyclic wheel and gives null past the ends otherwise. The position is currentItem
 * plus the pixel scrollOffset. A drag adds to the offset, and each time it passes half an item
 * height the item steps by one and the offset moves back a full height. Release or cancel zeroes
 * the offset, snapping to the current item. The adapter's observer clamps currentItem when data
 * changes.
 */
package com.lanmelix.mobdoc.doc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanmelix.mobdoc.doc.widget.wheel.adapters.AbstractWheelTextAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.adapters.WheelViewAdapter;

/**
 * 滚轮选择器: shows visibleItems texts of its adapter, the current one in the middle under the
 * foreground band. Dragging moves the items; on release the nearest one becomes current. Cyclic
 * wheels go round from the last item to the first.
 */
public class WheelView extends View {

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private Drawable wheelBackground;
	private Drawable wheelForeground;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The 40dp row height, used for measuring, drawing and the step threshold of a drag.
	 */
	private final int itemHeight;
	/**
	 * Pixel shift of all texts from their rest rows; a positive value means dragged down.
	 */
	private float scrollOffset;
	private float lastY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			int count = getCount();
			// If the list shrinks below the current item, it is clamped to the last item, or 0
			// when empty; for example current 7 with a new count of 5 becomes 4.
			if (currentItem >= count) {
				currentItem = Math.max(0, count - 1);
			}
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = viewAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		currentItem = 0;
		scrollOffset = 0;
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Out-of-range indices are ignored on a non-cyclic wheel and wrapped on a cyclic one;
			// with 5 items, -1 becomes 4 and 7 becomes 2. The second modulo is needed because
			// Java's % keeps the sign: -1 % 5 is -1.
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		scrollOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setVisibleItems(int count) {
		// At least one row is kept. The count sets the measured height, hence requestLayout rather
		// than invalidate.
		visibleItems = Math.max(1, count);
		requestLayout();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setWheelBackground(int resource) {
		wheelBackground = ContextCompat.getDrawable(getContext(), resource);
		invalidate();
	}

	public void setWheelForeground(int resource) {
		wheelForeground = ContextCompat.getDrawable(getContext(), resource);
		invalidate();
	}

	/**
	 * The shadow over the first and last visible items: from start (at the edge) through middle to
	 * end.
	 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[]{start, middle, end};
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setShadowColors(int start, int middle, int end) {
		setShadowColor(start, middle, end);
	}

	public void setColors(int start, int middle, int end) {
		setShadowColor(start, middle, end);
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private CharSequence textAt(int index) {
		int count = getCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		if (adapter instanceof AbstractWheelTextAdapter) {
			return ((AbstractWheelTextAdapter) adapter).getText(index);
		}
		// Adapters that are not AbstractWheelTextAdapter show the index itself as text.
		return String.valueOf(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = (int) (textPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (wheelBackground != null) {
			wheelBackground.setBounds(0, 0, width, height);
			wheelBackground.draw(canvas);
		}
		float centerY = height / 2f;
		// One row beyond each half is drawn so that text entering from an edge shows during a
		// drag; 5 visible items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Ascent is negative, so this moves the baseline down until the glyphs are centred on y.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			CharSequence text = textAt(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			canvas.drawText(text.toString(), width / 2f, y + baseline, textPaint);
		}
		int bandTop = (int) (centerY - itemHeight / 2f);
		if (wheelForeground != null) {
			wheelForeground.setBounds(0, bandTop, width, bandTop + itemHeight);
			wheelForeground.draw(canvas);
		}
		if (topShadow != null) {
			// Each shadow covers the visibleItems / 2 rows above or below the centre; with 5 items
			// that is two rows each.
			topShadow.setBounds(0, 0, width, itemHeight * (visibleItems / 2));
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, height - itemHeight * (visibleItems / 2), width, height);
			bottomShadow.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Stops parents such as scrolling containers from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// Dragging down past half an item selects the previous item; a non-cyclic wheel at
				// its first item cannot step, so the offset keeps growing. With a 120px row, an
				// offset of 70 becomes -50 and the item before.
				while (scrollOffset > itemHeight / 2f && canMove(-1)) {
					scrollOffset -= itemHeight;
					moveBy(-1);
				}
				while (scrollOffset < -itemHeight / 2f && canMove(1)) {
					scrollOffset += itemHeight;
					moveBy(1);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// There is no fling or settle: the chosen item is whichever the drag loop selected
				// last.
				scrollOffset = 0;
				invalidate();
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					performClick();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private boolean canMove(int step) {
		int next = currentItem + step;
		return cyclic || (next >= 0 && next < getCount());
	}

	private void moveBy(int step) {
		int count = getCount();
		// Wraps past either end. It is reached only after canMove allowed the step, and count is
		// nonzero because an empty wheel ignores touches.
		currentItem = (((currentItem + step) % count) + count) % count;
	}
}
