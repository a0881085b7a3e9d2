/*
 * Extends the reminder dialog with a day value. showAt stores the day, then the parent stores the
 * time and shows the dialog. On confirm, the parent's onClick calls this class's onTimeSelected,
 * which forwards both values to a Remind2Listener. The wheel uses a five-entry value adapter
 * instead of the parent's.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ValueWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

/**
 * 设置提醒
 *
 */

public class RemindFragment2 extends RemindFragment implements RemindFragment.RemindSelectListener {
	
	public interface Remind2Listener{
		void onDayTimeSelected(int day, int time);
	}
	
	/**
	 * Separate from the parent's private listener; set through the Remind2Listener overload of
	 * setListener.
	 */
	private Remind2Listener listener;
	private int day;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers itself as the parent's listener on every attach, replacing any
		// RemindSelectListener set before. Confirm therefore always routes through onTimeSelected
		// below.
		this.setListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.remind_time_layout, null);
		wheelView = (WheelView) root.findViewById(R.id.common_wheel_id);
		wheelView.setVisibleItems(3);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(-1, -1996488705, 16777215);
		wheelView.setCyclic(true);
		wheelView.setViewAdapter(new ValueWheelAdapter(getActivity()));
		
		root.findViewById(R.id.container_id).setOnClickListener(this);
		root.findViewById(R.id.common_confirm_id).setOnClickListener(this);
		root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
		
		// Accepts 0 to 4, one more than the parent: 4 is kept, while 5 starts at 0.
		wheelView.setCurrentItem(remindTime < 0 || remindTime >= 5 ? 0 : remindTime);
		return root;
	}
	
	@Override
	public void onTimeSelected(int time) {
		if(listener != null){
			listener.onDayTimeSelected(day, time);
		}
	}
	
	public void setListener(Remind2Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * Sets the day before the parent shows the dialog, so it is in place when confirm fires.
	 */
	public void showAt(FragmentManager fm, int time, int day) {
		this.day = day;
		super.showAt(fm, time);
	}
	
}
