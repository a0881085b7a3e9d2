/*
 * A main-thread Handler drives the scrolling: each MSG_SCROLL moves one page and queues the next
 * one after interval, while autoScroll is set. The constructors swap ViewPager's private scroller
 * for a CustomDurationScroller so page moves can be slowed or sped up. Touches pause and resume
 * the loop through dispatchTouchEvent.
 */
package com.lanmelix.mobdoc.doc.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager: after startAutoScroll it moves to the next page every interval, and from the
 * last page back to the first (smoothly only with border animation on). A touch pauses it until
 * the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final int MSG_SCROLL = 0;

	private long interval = 1500;
	private boolean borderAnimation = true;
	private boolean autoScroll;
	private boolean stoppedByTouch;
	private CustomDurationScroller scroller;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SCROLL && autoScroll) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setupScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupScroller();
	}

	private void setupScroller() {
		try {
			// Reflection on ViewPager's private fields. If it fails, scroller stays null, pages
			// move at the default speed, and setScrollDurationFactor does nothing.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new CustomDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	public void setInterval(long interval) {
		// Applies to messages queued from now on; a message already waiting keeps its old delay.
		this.interval = interval;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}

	/**
	 * Slower (above 1) or faster page moves.
	 */
	public void setScrollDurationFactor(double scale) {
		if (scroller != null) {
			scroller.setDurationScale(scale);
		}
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeMessages(MSG_SCROLL);
	}

	private void sendScrollMessage(long delay) {
		// Removing first keeps at most one scroll message queued, so repeated startAutoScroll
		// calls do not speed up the cycle.
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Example: with 3 pages at item 2, next is 3, so the pager goes to item 0, animated only
		// if borderAnimation is set. One page or none never moves.
		if (next >= count) {
			setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Only a touch that stops a running loop sets stoppedByTouch, so lifting the finger
		// restarts the loop with a full interval, while a loop stopped by code stays stopped.
		if (action == MotionEvent.ACTION_DOWN && autoScroll) {
			stoppedByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
			stoppedByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// autoScroll stays set here; the loop restarts only through startAutoScroll or a touch.
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}
}
