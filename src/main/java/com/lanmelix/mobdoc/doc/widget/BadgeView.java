/*
 * Lays a red rounded badge over the top right corner of a target view, hidden until show or
 * setBadgeVisible(true). The constructor styles the text, and when a target is given, attach
 * inserts the badge into the target's layout. setBadgeMargin has an effect only after that,
 * because it needs FrameLayout parameters.
 */
package com.lanmelix.mobdoc.doc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红点/角标: a small text shown over the top right corner of a target view. The target is put in a
 * FrameLayout in its own place, and the badge is laid over it; it starts hidden.
 */
public class BadgeView extends TextView {

	private final GradientDrawable background;

	public BadgeView(Context context, View target) {
		super(context);
		int padding = dp(4);
		setPadding(padding, 0, padding, 0);
		setMinWidth(dp(16));
		setMinHeight(dp(16));
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		background = new GradientDrawable();
		// The radius is half of the 16dp minimum height, so a single digit gives a circle and
		// longer text gives a pill with round ends.
		background.setCornerRadius(dp(8));
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		if (target != null) {
			attach(target);
		}
	}

	private void attach(View target) {
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target without a parent leaves the badge outside any layout, so show has nothing to
		// display it in.
		if (parent == null) {
			return;
		}
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		// A target that already fills a FrameLayout needs no wrapper: the badge is added beside
		// it, and the parent's top right is also the target's.
		if (parent instanceof FrameLayout && targetParams.width == ViewGroup.LayoutParams.MATCH_PARENT
				&& targetParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			parent.addView(this, badgeParams);
			return;
		}
		int index = parent.indexOfChild(target);
		// The target must leave its parent before it goes into the container, because a view can
		// have only one parent. The container takes the target's index and layout parameters, so
		// the surroundings keep their arrangement.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.setId(View.NO_ID);
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(this, badgeParams);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setVisibility(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBadgeVisible(boolean visible) {
		setVisibility(visible);
	}

	public void setBadgeBackgroundColor(int color) {
		// The drawable is the badge's own background, so changing its colour needs only a redraw.
		background.setColor(color);
		invalidate();
	}

	/**
	 * Moves the badge: horizontal from the right edge, vertical from the top, in pixels.
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).setMargins(0, vertical, horizontal, 0);
			setLayoutParams(params);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
