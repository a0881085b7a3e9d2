/*
 * Shows a dialog with a cyclic day wheel and reports the confirmed index to the host activity.
 * newInstance stores the starting index under extra_remind_day, and onCreateView reads it back and
 * clamps it. onAttach picks up the listener only when the activity implements DaySelectListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.RemindDayWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

/**
 * 提醒天数选择框
 *
 */
public class RemindDayFragment extends BaseDialogFragment implements View.OnClickListener{
	
	public static RemindDayFragment newInstance(int time){
	    RemindDayFragment fragment = new RemindDayFragment();
	    Bundle args = new Bundle();
	    args.putInt("extra_remind_day", time);
	    fragment.setArguments(args);
	    return fragment;
	  }
	
	private WheelView wheelView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.remind_time_layout, container, false);
		// Taps on the root or on confirm both go to onClick, which always dismisses. Only confirm
		// reports a value.
		root.setOnClickListener(this);
		root.findViewById(R.id.common_confirm_id).setOnClickListener(this);
		wheelView = (WheelView) root.findViewById(R.id.common_wheel_id);
		wheelView.setViewAdapter(new RemindDayWheelAdapter(getActivity()));
		
		// Without arguments, for example when built with the plain constructor, the wheel starts
		// at 0.
		Bundle b = getArguments();
		int currentItem = 0;
		if(b != null){
			currentItem = b.getInt("extra_remind_day", 0);
		}
		// Clamps only the upper end: with 7 adapter items, a stored 10 becomes index 6.
		wheelView.setCurrentItem(Math.min(currentItem, wheelView.getViewAdapter().getItemsCount() - 1));
		
		wheelView.setVisibleItems(3);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(-1, -1996488705, 16777215);
		wheelView.setCyclic(true);
		return root;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if(v.getId() == R.id.common_confirm_id && listener != null){
			listener.onDaySelected(wheelView.getCurrentItem());
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement the interface, listener stays null and confirm only
		// dismisses.
		if(activity instanceof DaySelectListener){
			listener = (DaySelectListener) activity;
		}
	}
	private DaySelectListener listener;
	
	public interface DaySelectListener{
		void onDaySelected(int day);
	}
}
