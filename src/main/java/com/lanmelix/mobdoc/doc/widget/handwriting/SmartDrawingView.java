/*
 * A freehand pad that keeps a single Path for all strokes. Touch events append points to it, and
 * onDraw repaints the whole path each frame as a round-jointed black 3dp stroke over
 * backgroundColor. clearCanvas resets the path and sets the colour used from then on.
 */
package com.lanmelix.mobdoc.doc.widget.handwriting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写板: strokes follow the finger; clearCanvas wipes them.
 */
public class SmartDrawingView extends View {

	private final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int backgroundColor = Color.WHITE;

	public SmartDrawingView(Context context) {
		this(context, null);
	}

	public SmartDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics()));
	}

	/**
	 * Wipes the strokes; the pad is then filled with the given colour (white).
	 */
	public void clearCanvas(int color) {
		backgroundColor = color;
		path.reset();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Points batched into this MOVE event are added first, in order, so a fast stroke
				// follows the finger instead of jumping straight to the latest point.
				for (int i = 0; i < event.getHistorySize(); i++) {
					path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				path.lineTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				// Reports the finished stroke as a click, for accessibility services and any click
				// listener.
				performClick();
				break;
			// Other actions are not consumed and cause no redraw.
			default:
				return false;
		}
		invalidate();
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
