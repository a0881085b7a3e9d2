/*
 * Dialog with two 24-hour time pickers for a start and an end time, preset from the start_hour,
 * start_minute, end_hour and end_minute arguments. Confirm passes the four picked values to the
 * TimeRangeListener and dismisses; cancel only dismisses.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.lanmelix.mobdoc.doc.R;

/**
 * 开始和截止时间选择<br>
 *
 */
public class HourDurationPickFragment extends DialogFragment implements View.OnClickListener{

    private TimePicker startPicker;
    private TimePicker endPicker;

    /**
     * Set through setTimeRangeListener rather than the arguments.
     */
    private TimeRangeListener listener;

    public void setTimeRangeListener(TimeRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hour_duration_pick_layout, null);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);

        Bundle args = getArguments();
        // Without arguments, or for a missing key, each value falls back to 0, so both pickers
        // show 00:00.
        int startHour = args == null ? 0 : args.getInt("start_hour", 0);
        int startMinute = args == null ? 0 : args.getInt("start_minute", 0);
        int endHour = args == null ? 0 : args.getInt("end_hour", 0);
        int endMinute = args == null ? 0 : args.getInt("end_minute", 0);

        startPicker = (TimePicker) view.findViewById(R.id.common_start_time_id);
        startPicker.setIs24HourView(true);
        startPicker.setCurrentHour(startHour);
        startPicker.setCurrentMinute(startMinute);

        endPicker = (TimePicker) view.findViewById(R.id.common_end_time_id);
        endPicker.setIs24HourView(true);
        endPicker.setCurrentHour(endHour);
        endPicker.setCurrentMinute(endMinute);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_cancel_id:dismiss(); break;
            case R.id.common_confirm_id:
                // Values are passed as picked, with no check that the end follows the start; 22:00
                // to 06:00 arrives as 22, 0, 6, 0. With no listener the choice is dropped.
                if(listener != null){
                    listener.onRangeSelected(startPicker.getCurrentHour(), startPicker.getCurrentMinute(),
                            endPicker.getCurrentHour(), endPicker.getCurrentMinute());
                }
                dismiss();
                break;
        }
    }

    /**
     * Hours run from 0 to 23 because both pickers are in 24-hour mode.
     */
    public interface TimeRangeListener{
        void onRangeSelected(int hourStart, int minuteStart, int hourEnd, int minuteEnd);
    }
}
