/*
 * Deprecated weekly schedule screen. A pager holds five week fragments, starting with the week
 * that contains the given time. Events for each week are cached in weekEvents under the week's
 * start time. Selecting a week uses the cache or fires a TaggedCalendarListRequest, and its result
 * (id 40) is cached and drawn if the fragment still shows that week. A local "clear_schedule"
 * broadcast empties the cache and reloads the current week; the receiver is registered in
 * initViews and unregistered in onDestroy.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.WeekPageAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.StepItem;
import com.lanmelix.mobdoc.doc.fragment.WeekFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.TaggedCalendarListRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日程安排
 */
@Deprecated
@HandleTitleBar(showCancel = true, titleRes = R.string.title_schedule_mine)
public class ScheduleTimeActivity extends BaseFragmentActivity implements
        View.OnClickListener, WeekPageAdapter.OnWeekSelectedListener, RequestContext,
        ResponseListener<List<StepItem>> {

    private WeekPageAdapter pageAdapter;
    /**
     * Key is the week's start time in millis as returned by getSelectedTime, and value is that
     * week's events.
     */
    private LongSparseArray<List<StepItem>> weekEvents;

    public static void start(Context packageContext, long selectedStartDate) {
        // With CLEAR_TOP, an existing instance in the task has the activities above it cleared.
        packageContext.startActivity(new Intent(packageContext,
                ScheduleTimeActivity.class).putExtra("time", selectedStartDate)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.schedule_time_layout);
        findViewById(R.id.common_add_id).setOnClickListener(this);
        weekEvents = new LongSparseArray<List<StepItem>>(7);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getIntent().getLongExtra("time",
                System.currentTimeMillis()));
        // DAY_OF_WEEK counts Sunday as 1, so day runs 0 to 6. For a Wednesday (4), day is 3 and
        // the calendar moves back 3 days to Sunday, keeping the time of day.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        WeekFragment week1 = new WeekFragment();
        week1.setSelectedTime(calendar.getTimeInMillis());
        // Makes the first week open on the original day rather than on the week's first day.
        week1.setPendingPage(day);
        WeekFragment week2 = new WeekFragment();
        // Each further week starts 7 days after the previous one, giving five weeks in all.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        week2.setSelectedTime(calendar.getTimeInMillis());
        WeekFragment week3 = new WeekFragment();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        week3.setSelectedTime(calendar.getTimeInMillis());
        WeekFragment week4 = new WeekFragment();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        week4.setSelectedTime(calendar.getTimeInMillis());
        WeekFragment week5 = new WeekFragment();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        week5.setSelectedTime(calendar.getTimeInMillis());
        List<WeekFragment> pages = new ArrayList<WeekFragment>(5);
        pages.add(week1);
        pages.add(week2);
        pages.add(week3);
        pages.add(week4);
        pages.add(week5);

        ViewPager calendarPager = (ViewPager) findViewById(R.id.schedule_content_id);
        pageAdapter = new WeekPageAdapter(this, calendarPager, pages, this);

        IntentFilter removeFilter = new IntentFilter("clear_schedule");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(refreshReceiver, removeFilter);
    }

    /**
     * Created with the activity, so it exists before initViews registers it.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (weekEvents != null) {
                weekEvents.clear();
            }
            // Only the fragment on screen reloads now; the others refetch on their next selection
            // because the cache is empty.
            loadEvents((WeekFragment) pageAdapter.getCurrentFragment());
        }

    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_add_id:
                Analytics.logEvent(this, "my_calendar", "goto_new_calendar");
                startActivity(new Intent(this, AddScheduleActivity.class));
                break;
        }
    }

    @Override
    public void onWeekSelected(WeekFragment week) {
        long selectedTime = week.getSelectedTime();
        List<StepItem> events = weekEvents.get(selectedTime);
        week.reloadCurrentDay();
        // A null entry means the week is not loaded yet or was cleared, so a request is made; a
        // stored empty list counts as loaded.
        if (events == null) {
            loadEvents(week);
        } else {
            week.placeEvents(events);
        }
    }

    @Override
    public void onResult(List<StepItem> data, int requestId,
                         BaseApiRequest request) {
        switch (requestId) {
            case 40:
                TaggedCalendarListRequest calendarListRequest = (TaggedCalendarListRequest) request;
                // Cached under the request's start time, the same key onWeekSelected reads.
                weekEvents.put(calendarListRequest.getStartTime(), data);
                WeekFragment fragment = (WeekFragment) calendarListRequest
                        .getTag();
                // A late reply for a week the fragment no longer shows is cached but not drawn.
                if (fragment != null
                        && fragment.getSelectedTime() == calendarListRequest
                        .getStartTime()) {
                    fragment.placeEvents(data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorMsg, int errorCode, int requestId, BaseApiRequest request) {
        // Only a toast; nothing is cached, so selecting the week again retries.
        showToast(errorMsg);
    }

    private void loadEvents(WeekFragment week) {
        if (week != null) {
            long selectedTime = week.getSelectedTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedTime);
            // The range ends six days after the start, e.g. Sunday through Saturday, at the same
            // time of day.
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            new TaggedCalendarListRequest<WeekFragment>(selectedTime, calendar.getTimeInMillis(),week, this,
                    this).execute();
        }
    }
}
