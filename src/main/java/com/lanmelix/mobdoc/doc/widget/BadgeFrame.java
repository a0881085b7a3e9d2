package com.lanmelix.mobdoc.doc.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer over a container (its empty view, a loading wheel, ...): added to the given container,
 * filling it, and hidden until shown.
 */
public class BadgeFrame extends FrameLayout {

	public BadgeFrame(View container) {
		super(container.getContext());
		setVisibility(View.GONE);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (container instanceof ViewGroup) {
			((ViewGroup) container).addView(this, params);
		} else if (container.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) container.getParent();
			parent.addView(this, parent.indexOfChild(container) + 1, params);
		}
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
}
