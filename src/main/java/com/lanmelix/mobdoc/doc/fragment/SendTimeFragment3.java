/*
 * Builds two cyclic three-row wheels, a left one fed by ThirtyDayWheelAdapter and a right one fed
 * by ThreeLabelWheelAdapter, and reports which rows the user leaves selected. Callers set the
 * starting rows with setInitialSelection before the view is created, because createView reads them
 * only once. The getters read the live wheels, so they work only after createView has run.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ThirtyDayWheelAdapter;
import com.lanmelix.mobdoc.doc.adapter.ThreeLabelWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

public class SendTimeFragment3 extends BaseFragment {
	public static String sendTimeTag = "send_time3";

	private WheelView leftWheel;

	private WheelView rightWheel;

	private int rightIndex;

	private int leftIndex;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.send_time_layout2, null);
		leftWheel = (WheelView) rootView.findViewById(R.id.common_left_id);
		setupWheel(leftWheel);
		leftWheel.setViewAdapter(new ThirtyDayWheelAdapter(getActivity()));

		rightWheel = (WheelView) rootView.findViewById(R.id.common_right_id);
		setupWheel(rightWheel);
		rightWheel.setViewAdapter(new ThreeLabelWheelAdapter(getActivity()));

		// An out-of-range start falls back to row 0. The left wheel accepts 0 to 29 and the right
		// wheel 0 to 2, so a leftIndex of 30 or -1 both give 0.
		leftWheel.setCurrentItem(leftIndex >= 0 && leftIndex < 30 ? leftIndex
				: 0);
		rightWheel.setCurrentItem(rightIndex >= 0 && rightIndex < 3 ? rightIndex
				: 0);

		return rootView;
	}

	/**
	 * Gives both wheels the same look: three visible rows, the holo background and foreground, the
	 * shadow colours, and wrap-around scrolling so that the last row is followed by the first.
	 */
	protected void setupWheel(WheelView wv) {
		wv.setVisibleItems(3);
		wv.setWheelBackground(R.drawable.wheel_bg_holo);
		wv.setWheelForeground(R.drawable.wheel_val_holo);
		wv.setShadowColors(-1, 0x88ffffff, 0xffffff);
		wv.setCyclic(true);

	}

	public void setInitialSelection(int left, int right) {
		this.leftIndex = left;
		this.rightIndex = right;
	}

	public int getLeftSelection() {
		return leftWheel.getCurrentItem();
	}

	public int getRightSelection() {
		return rightWheel.getCurrentItem();
	}
}
