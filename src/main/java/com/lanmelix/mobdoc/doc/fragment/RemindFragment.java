/*
 * Shows a dialog with a cyclic four-entry wheel of formatted values and reports the confirmed
 * index through a RemindSelectListener. Callers set the listener and then call showAt, which saves
 * the starting index before the framework creates the view. RemindFragment2 reuses the protected
 * remindTime and wheelView fields and this click handling.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FormattedWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

/**
 * 设置提醒
 *
 */

public class RemindFragment extends BaseDialogFragment implements View.OnClickListener {

	public interface RemindSelectListener{
		void onTimeSelected(int time);
	}
	
	/**
	 * Starting index from showAt. It is protected so subclasses can apply their own range check.
	 */
	protected int remindTime;
	
	private RemindSelectListener listener;
	protected WheelView wheelView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.remind_time_layout, null);
		wheelView = (WheelView) root.findViewById(R.id.common_wheel_id);
		wheelView.setVisibleItems(3);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(-1, -1996488705, 16777215);
		wheelView.setCyclic(true);
		wheelView.setViewAdapter(new FormattedWheelAdapter(getActivity()));
		
		root.findViewById(R.id.container_id).setOnClickListener(this);
		root.findViewById(R.id.common_confirm_id).setOnClickListener(this);
		root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
		
		// Only 0 to 3 are kept: showAt(fm, 2) starts at 2, while 4 or -1 starts at 0.
		wheelView.setCurrentItem(remindTime < 0 || remindTime >= 4 ? 0 : remindTime);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Taps on container_id fall through the switch and are ignored. Confirm dismisses and then
		// reports; common_linear_layout_id only dismisses.
		switch (v.getId()) {
			case R.id.common_confirm_id:
				dismiss();
				if(listener != null){
					listener.onTimeSelected(wheelView.getCurrentItem());
				}
				break;
			case R.id.common_linear_layout_id:
				dismiss();
				break;
		}		
	}
	
	public void setListener(RemindSelectListener listener) {
		this.listener = listener;
	}
	
	public void showAt(FragmentManager fm, int time) {
		this.remindTime = time;
		// The tag carries the current time in milliseconds, so each show gets its own tag.
		super.show(fm, String.format("%s%d", "remind_time", System.currentTimeMillis()));
	}
	
}
