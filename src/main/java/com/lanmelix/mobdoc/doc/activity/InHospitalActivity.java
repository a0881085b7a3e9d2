/*
 * Shows a month calendar of in-hospital arrangements, with the list of patients for the selected
 * day beneath it. Each time the visible month changes, or a child screen returns RESULT_OK,
 * refreshAppointments requests the calendar's whole date range. accept passes the reply to
 * showAppointments, which rebuilds appointmentsByDate and the per-day count marks and then calls
 * showDay for the current selection. showDay and the date callback read only appointmentsByDate,
 * so picking another day sends no request. The calendar header and the empty-hint footer are built
 * once in initViews.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.HospitalArrangeAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DayReminders;
import com.lanmelix.mobdoc.doc.bean.HospitalPatientRecord;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.GuideInHospitalFragment;
import com.lanmelix.mobdoc.doc.prefs.GuidePrefs;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientByDateRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.widget.calendarview.CalendarDay;
import com.lanmelix.mobdoc.doc.widget.calendarview.CalendarView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b><br/>
 * 住院安排列表界面
 *
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_today)
public class InHospitalActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IntListener, DataConsumer, CalendarView.OnDateChangedListener, CalendarView.OnMonthChangedListener {

    //以日期为关键字存放住院安排数据
    private Map<String, List<HospitalPatientRecord>> appointmentsByDate = new HashMap<>();
    //住院安排列表适配器
    private HospitalArrangeAdapter appointmentAdapter;

    /**
     * Month title above the calendar, written as the year and a one-based month both here and in
     * onMonthChanged.
     */
    private TextView dateText;
    private TextView inHospitalDateText;
    private TextView countText;
    /**
     * Footer hint built in initViews; onInt switches it between visible and gone.
     */
    private TextView emptyText;

    /**
     * Lives inside the list header; its selected date, start date and end date drive every load
     * and display step.
     */
    private CalendarView calendarView;

    /**
     * The untyped result is cast unchecked to a list. A non-list result throws at this cast, and
     * elements that are not DayReminders fail inside the loop in showAppointments.
     */
    @Override
    public void accept(Object result) {
        showAppointments((List) result);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.in_hospital_layout);

        //绑定监听器
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.pre_month_id).setOnClickListener(this);
        findViewById(R.id.next_month_id).setOnClickListener(this);
        findViewById(R.id.common_add_id).setOnClickListener(this);

        //初始化CalendarView相关元素
        ListView listView = (ListView) findViewById(R.id.common_list_view_id);

        // Inflated with no parent and attached below as a list header, so its child views must be
        // found through headerView rather than through the activity's findViewById.
        View headerView = LayoutInflater.from(this).inflate(R.layout.in_hospital_header, null);

        dateText = (TextView) findViewById(R.id.date_id);
        CalendarDay currentDay = CalendarDay.today();
        // The month from CalendarDay is treated as zero-based and shifted by one, so a March date
        // is shown as 3.
        dateText.setText(String.format(getString(R.string.format_of_date), currentDay.getYear(), currentDay.getMonth() + 1));

        inHospitalDateText = (TextView) headerView.findViewById(R.id.in_hospital_date_id);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one gives an
        // index of 0 to 6, so R.array.week_days needs seven names starting with Sunday.
        String weekDayName = getResources().getStringArray(R.array.week_days)[currentDay.getCalendar().get(Calendar.DAY_OF_WEEK) - 1];
        inHospitalDateText.setText(String.format(getString(R.string.format_of_in_hospital_date), DateUtils.formatDate(currentDay.getCalendar().getTimeInMillis(), "yyyy年MM月dd日"), weekDayName));

        countText = (TextView) headerView.findViewById(R.id.in_hospital_count_id);

        calendarView = (CalendarView) headerView.findViewById(R.id.calendarView);

        calendarView.setOnMonthChangedListener(this);
        calendarView.setOnDateSelectedListener(this);
        // Today is selected up front; after each load, showAppointments reads this selection back
        // through getSelectedDate.
        calendarView.setSelectedDate(currentDay);

        // Passing false for isSelectable keeps the header from acting as a clickable list row.
        listView.addHeaderView(headerView, null, false);

        //初始化无住院安排时的提示
        emptyText = new TextView(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int dp15 = getAppManager().dpToPx(15);
        emptyText.setPadding(dp15, dp15, dp15, dp15);
        emptyText.setLayoutParams(params);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyText.setTextColor(ContextCompat.getColor(this, R.color.data_track_hint_text_color));
        emptyText.setText(R.string.empty_appointment_hint);

        //绑定无住院安排时的提示
        listView.addFooterView(emptyText, null, false);
        //禁用Footer底部的下划线
        listView.setFooterDividersEnabled(false);

        //设置普通ListView的初始状态与适配器
        appointmentAdapter = new HospitalArrangeAdapter(this, this);
        // The header and footer are in place before the adapter is set; rows are later filled by
        // showDay through replaceItems.
        listView.setAdapter(appointmentAdapter);

        //绑定ListView的item点击事件
        listView.setOnItemClickListener(this);
        // This must come after calendarView, countText and the adapter exist, because a loaded
        // result ends in showDay, which writes to all three. The calendar's start and end dates
        // set the requested range.
        refreshAppointments();

        //尚未显示过引导时显示引导
        if(!new GuidePrefs(this).isInHospitalTag()) {
            // Shown only while GuidePrefs reports the in-hospital guide flag as false.
            enqueueDialog(new GuideInHospitalFragment());
        }
    }


    @Override
    public void onClick(View v) {
        // The month buttons only move the calendar; any reload then happens in onMonthChanged, and
        // the today button only changes the selection.
        switch (v.getId()) {
            case R.id.common_add_id:
                Analytics.onEvent(this,"hospital_arrangement","goto_hospital_arrangement_add");
                // Opens the add screen on the selected day with request code 0. RESULT_OK coming
                // back from it reloads the range through onActivityResult.
                startActivityForResult(AddInHospitalActivity.createIntent(this, calendarView.getSelectedDate().getDate()), 0);
                break;
            case R.id.right_text_id:
                Analytics.onEvent(this,"hospital_arrangement","hospital_arrangement_today");
                calendarView.setSelectedDate(CalendarDay.today());
                break;
            case R.id.pre_month_id:
                Analytics.onEvent(this,"hospital_arrangement","hospital_arrangement_last_month");
                calendarView.goToPreviousMonth();
                break;
            case R.id.next_month_id:
                Analytics.onEvent(this,"hospital_arrangement","hospital_arrangement_next_month");
                calendarView.goToNextMonth();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onEvent(this, "hospital_arrangement", "goto_hospital_arrangement_modify");
        // getItemAtPosition goes through the list's header-aware wrapper, so the position needs no
        // header offset. The header and the empty-hint footer were added with null data, so they
        // yield null and are skipped.
        HospitalPatientRecord item = (HospitalPatientRecord) parent.getItemAtPosition(position);
        if (item !=  null) {
            openAppointmentInfo(item.getId());
        }
    }

    @Override
    public void onDateChanged(CalendarDay date) {
            Analytics.onEvent(this, "hospital_arrangement", "hospital_arrangement_that_day");
            // Rebuilds the header text and the list from cached data only; no request is sent for
            // a day inside the loaded range.
            showDay(date);
    }

    /**
     * 数据加载成功显示数据
     *
     * @param appointments 住院安排列表数据
     */
    public void showAppointments(List<DayReminders> appointments) {
        // Clearing first drops days that no longer have arrangements, so a null or empty reply
        // leaves every day blank.
        appointmentsByDate.clear(); //清空所有安排
        //日历上各日期的安排数标记
        HashMap<CalendarDay, String> tempReminds = new HashMap<>();

        if (appointments != null && !appointments.isEmpty()) {
            CalendarDay calendarDay;
            //设置住院人数
            for (DayReminders dayReminders : appointments) {
                // Each date string must be in yyyy-MM-dd form. It is parsed here for the calendar
                // mark and also used as-is as the map key, which showDay rebuilds with the same
                // pattern. A day with three records gets the mark "(3)".
                calendarDay = CalendarDay.fromDate(DateUtils.parseDate("yyyy-MM-dd", dayReminders.getDate()));
                appointmentsByDate.put(dayReminders.getDate(), dayReminders.getRecords());
                tempReminds.put(calendarDay, String.format("(%d)", dayReminders.getRecords().size()));
            }
        }
        // The marks are replaced as a whole, so an empty map removes every earlier count.
        calendarView.setDecorators(tempReminds);

        CalendarDay selectDate = calendarView.getSelectedDate();
        // Redraws the still-selected day from the new data, keeping the user's choice.
        showDay(selectDate);

    }

    @Override
    public void onMonthChanged(CalendarView widget, CalendarDay date) {
        // Reloads because appointmentsByDate holds only the range fetched for the previous view.
        dateText.setText(String.format(getString(R.string.format_of_date), date.getYear(), date.getMonth() + 1));
        refreshAppointments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so both the add screen and the detail screen trigger a
        // reload when they return RESULT_OK.
        if (resultCode == RESULT_OK) {
            refreshAppointments();
        }
    }

    @Override
    public void onInt(int dataCount) {
        int padding = getAppManager().dpToPx(15);
        int topPadding = dataCount > 0 ? padding : getAppManager().dpToPx(15);
        emptyText.setPadding(padding, topPadding, padding, padding);
        // A positive count hides the empty hint, and zero or a negative value shows it. The
        // padding is 15dp on every side in both cases.
        emptyText.setVisibility(dataCount > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 打开住院安排详情界面
     *
     * @param id 住院安排id
     */
    public void openAppointmentInfo(int id) {
        // Uses request code 0, so it shares the reload path in onActivityResult with the add
        // screen.
        startActivityForResult(InHospitalInfoActivity.createIntent(this, id), 0);
    }

    /**
     * 刷新安排数据
     */
    private void refreshAppointments() {
        // Both ends are formatted as yyyy-MM-dd, the same pattern used for the keys of
        // appointmentsByDate.
        String startDate = DateUtils.formatDate(calendarView.getStartDate().getTimeInMillis(), "yyyy-MM-dd");
        String endDate = DateUtils.formatDate(calendarView.getEndDate().getTimeInMillis(), "yyyy-MM-dd");
        loadAppointments(startDate, endDate);
    }

    /**
     * 拉取指定日期范围内的安排
     */
    public void loadAppointments(String startDate, String endDate) {
        InHospitalPatientByDateRequest request = new InHospitalPatientByDateRequest(startDate, endDate);
        // Registers this activity as the request's listener, so the result is handled by this
        // activity's callbacks such as accept.
        request.addListener(this);
        request.execute();
    }

    /**
     * 加载指定日期安排
     *
     * @param dateInTime 所指定日期
     */
    public void showDay(CalendarDay dateInTime) {
        // A null date is ignored, and the previous day's content stays on screen.
        if (dateInTime != null) {

            // The key is built with the same yyyy-MM-dd pattern as the stored server dates. A day
            // outside the loaded range, or one without records, gives null.
            List<HospitalPatientRecord> records = appointmentsByDate.get(DateUtils.formatDate(dateInTime.getCalendar().getTimeInMillis(), "yyyy-MM-dd"));

            // Null shows the literal 无, while a stored empty list would show a formatted count of
            // 0.
            countText.setText(records == null ? "无" : String.format(getString(R.string.format_of_in_hospital_count), records.size()));

            String weekDayName = getResources().getStringArray(R.array.week_days)[dateInTime.getCalendar().get(Calendar.DAY_OF_WEEK) - 1];
            inHospitalDateText.setText(String.format(getString(R.string.format_of_in_hospital_date), DateUtils.formatDate(dateInTime.getCalendar().getTimeInMillis(), "yyyy年MM月dd日"), weekDayName));

            // An empty list replaces null, so the adapter is never handed null.
            appointmentAdapter.replaceItems(records == null ? new ArrayList<HospitalPatientRecord>() : records);
        }
    }

}
