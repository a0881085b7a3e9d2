package com.lanmelix.mobdoc.doc.widget.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
* Override the Scroller instance with our own class so we can change the
* duration
*/
public class CustomDurationScroller extends Scroller {

	// Current scroll duration coefficient
	private double durationScale = 1.0D;

	public CustomDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	/**
	 * Change the scroll duration coefficient, if this.durationScale = 10, then
	 * the scroll takes 10 * duration
	 *
	 * @param durationScale
	 *            new scroll time coefficient
	 */
	public void setDurationScale(double durationScale) {
		// Read on every startScroll, so a new scale only affects scrolls started afterwards. The
		// product is truncated to int: a 250 ms scroll at scale 1.5 runs 375 ms, and at 0.001 it
		// runs 0 ms.
		this.durationScale = durationScale;
	}

	/**
	 * Override this method to apply the duration coefficient
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// Change the scale, then change the final scroll time
		super.startScroll(startX, startY, dx, dy, (int) (duration
				* this.durationScale));
	}
}
