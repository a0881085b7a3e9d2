/*
 * Draws as a plain ImageView until oval is set or the corner radius is positive. After that, the
 * normal drawing is clipped to an oval or rounded rectangle inside the padding. The setters
 * invalidate so that the new shape shows on the next draw.
 */
package com.lanmelix.mobdoc.doc.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角/圆形图片: the image clipped to a rounded rectangle, or to a circle when oval.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private boolean oval;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	public boolean isOval() {
		return oval;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!oval && cornerRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		// Recomputed on every draw from the current size and padding, so no size-change hook is
		// needed.
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		clipPath.reset();
		if (oval) {
			clipPath.addOval(bounds, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Restoring to this save count removes the clip, so it does not carry over to later
		// drawing on the same canvas.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
