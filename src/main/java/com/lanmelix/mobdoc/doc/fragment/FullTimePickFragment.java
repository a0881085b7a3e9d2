/*
 * Shows a dialog with a date picker and a 24-hour time picker, both preset from a millisecond
 * time, and on confirm reports the combined choice in milliseconds together with the fragment's
 * tag. setTimeInMillis and setListener are held only in fields, so they must be called before the
 * view is created and before confirm; cancel dismisses without a callback.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lanmelix.mobdoc.doc.R;

import java.util.Calendar;

/**
 * 日期时间选择<br>
 *
 */
public class FullTimePickFragment extends DialogFragment implements View.OnClickListener{

    private DatePicker datePicker;
    private TimePicker timePicker;

    /**
     * Starting time in epoch milliseconds; left at 0 it presets the pickers to the epoch start in
     * the device's local time zone.
     */
    private long timeInMillis;
    private TimeSetListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_pick_layout, null);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);

        datePicker = (DatePicker) view.findViewById(R.id.date_id);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeInMillis);

        // Calendar and DatePicker both use zero-based months, so the month passes through
        // unchanged; no date change listener is attached.
        datePicker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                current.get(Calendar.DAY_OF_MONTH), null);

        timePicker = (TimePicker) view.findViewById(R.id.time_id);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(current.get(Calendar.MINUTE));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_cancel_id:
                dismiss(); break;
            case R.id.common_confirm_id:
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();

                // getInstance starts from the current moment and set only overwrites year through
                // minute, so the seconds and milliseconds of the click remain; choosing 14:30
                // gives a value between 14:30:00.000 and 14:30:59.999.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, hour, minute);

                // The tag lets one listener tell apart several pickers shown under different tags;
                // with no listener the choice is dropped.
                if(listener != null){
                    //通知选中的时间
                    listener.onTimeSelected(calendar.getTimeInMillis(), getTag());
                }

                dismiss();
                break;
        }
    }

    public void setListener(TimeSetListener listener) {
        this.listener = listener;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public interface TimeSetListener{
        void onTimeSelected(long millis, String tag);
    }
}
