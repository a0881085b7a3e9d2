/*
 * Shows a dialog with a cyclic three-row number wheel and reports the chosen index to a
 * TimeSelectListener when the confirm view is tapped. showAt stores the starting value before
 * showing, so onCreateView can place the wheel on it. The listener is only assigned through
 * setListener, so callers must set it before the user confirms.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.NumberWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

/**
 * 设置提醒
 *
 */

public class RadioTimesFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private int time;
	private WheelView wheelView;
	public interface TimeSelectListener{
		void onTimeSelected(int time);
	}
	private TimeSelectListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.radio_time_layout, null);
		wheelView = (WheelView) root.findViewById(R.id.common_wheel_id);
		wheelView.setVisibleItems(3);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(-1, -1996488705, 16777215);
		wheelView.setCyclic(true);
		wheelView.setViewAdapter(new NumberWheelAdapter(getActivity()));
		
		// container_id matches no case in onClick, so taps on it are ignored instead of dismissing
		// the dialog.
		root.findViewById(R.id.container_id).setOnClickListener(this);
		root.findViewById(R.id.common_confirm_id).setOnClickListener(this);
		root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
		
		// Values outside 0 to 49 fall back to 0: showAt(fm, 7) starts at 7, while 50 or -1 starts
		// at 0.
		wheelView.setCurrentItem(time < 0 || time >= 50 ? 0 : time);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Confirm dismisses and then reports the wheel's current index. common_linear_layout_id
		// only dismisses.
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
	
	public void setListener(TimeSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The tag ends with the current time in milliseconds, so repeated calls use distinct tags.
	 */
	public void showAt(FragmentManager fm, int time) {
		this.time = time;
		super.show(fm, String.format("%s%d", "remind_time", System.currentTimeMillis()));
	}
	
}
