/*
 * Shows a month calendar in a dialog and hands the chosen day back to a listener. newInstance
 * stores the start date in the arguments, and onCreateView selects it in the CalendarView and
 * writes its year and month into the header. The header is rewritten whenever the calendar reports
 * a month change. Confirm reads the calendar's selected date, gives it to the listener taken from
 * the host activity in onAttach, and dismisses the dialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.widget.calendarview.CalendarDay;
import com.lanmelix.mobdoc.doc.widget.calendarview.CalendarView;

import java.util.Date;

public class CalendarFragment extends BaseDialogFragment implements View.OnClickListener,
        CalendarView.OnMonthChangedListener {

    private TextView dateText;
    private CalendarView calendarView;
    /**
     * Set only when the host activity implements the interface; otherwise confirm just dismisses
     * the dialog.
     */
    private OnDateSelectedListener listener;

    public static CalendarFragment newInstance(Date date) {
        CalendarFragment f = new CalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_date", date);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnDateSelectedListener) {
            listener = (OnDateSelectedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.calendar_layout, container, false);

        // The root view shares the click handler; onClick dismisses for common_relate_layout_id
        // and ignores any id it does not list.
        layout.setOnClickListener(this);
        layout.findViewById(R.id.common_confirm_id).setOnClickListener(this);

        dateText = (TextView)layout.findViewById(R.id.date_id);
        dateText.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_color));

        ImageView preMonth = (ImageView)layout.findViewById(R.id.pre_month_id);
        preMonth.setImageResource(R.drawable.ic_left_arraw2);
        preMonth.setOnClickListener(this);

        ImageView nextMonth = (ImageView)layout.findViewById(R.id.next_month_id);
        nextMonth.setImageResource(R.drawable.ic_right_arraw2);
        nextMonth.setOnClickListener(this);

        layout.findViewById(R.id.common_header_id).setBackgroundResource(android.R.color.white);

        calendarView = (CalendarView)layout.findViewById(R.id.calendarView);
        calendarView.setOnMonthChangedListener(this);

        Bundle bundle = getArguments();
        // Falls back to the current time both when there are no arguments and when the stored date
        // is null.
        Date date = new Date();
        if (null != bundle) {
            date = (Date) bundle.getSerializable("extra_date");
            if(null == date) {
                date = new Date();
            }
        }
        calendarView.setSelectedDate(date);
        CalendarDay calendarDay = CalendarDay.fromDate(date);
        // The month is shifted by one for display, so a CalendarDay with month 0 shows as 1 in the
        // header format, next to its year.
        dateText.setText(String.format(getString(R.string.format_of_date),
                calendarDay.getYear(), (calendarDay.getMonth() + 1)));

        return layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_month_id :
                calendarView.goToPreviousMonth();
                break;
            case R.id.next_month_id :
                calendarView.goToNextMonth();
                break;
            case R.id.common_confirm_id :
                // The selected date is read at confirm time, so the listener gets whatever day is
                // selected at that moment, even after the months have been switched.
                CalendarDay result = calendarView.getSelectedDate();
                Date date = result.getDate();
                if (null != listener) {
                    listener.onDateSelected(date);
                }
                dismiss();
                break;
            case R.id.common_relate_layout_id :
                dismiss();
                break;
        }
    }

    @Override
    public void onMonthChanged(CalendarView calendarView, CalendarDay calendarDay) {
        // Uses the same format and offset as onCreateView, so a month reported as 11 appears as
        // 12.
        dateText.setText(String.format(getActivity().getString(R.string.format_of_date),
                calendarDay.getYear(), (calendarDay.getMonth() + 1)));
    }

    /**
     * 当用户选择了某个时间时触发该方法
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }
}
