/*
 * Shows one week as seven ScheduleFragment pages in a ViewPager, with a row of seven day labels
 * that starts on Sunday. The week is built once in onCreateView from selectedTime, or from now
 * when that is 0. Tapping a label or swiping changes the page. onPageSelected then moves the white
 * selected style and reapplies today's main_color. placeEvents sorts StepItems into the pages by
 * weekday and start hour, adding one piece for each extra hour an item covers. setSelectedTime and
 * setPendingPage only take effect at the next onCreateView. Most public methods check for views or
 * lists first, but clearDaySelection needs onCreateView to have run.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SchedulePageAdapter;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.StepItem;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A schedule pager view fragment
 */

@SuppressWarnings("deprecation")
public class WeekFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager viewPager;
    private TextView sundayText;
    private TextView mondayText;
    private TextView tuesdayText;
    private TextView wednesdayText;
    private TextView thursdayText;
    private TextView fridayText;
    private TextView saturdayText;
    /**
     * Index 0 is Sunday and index 6 is Saturday, the same order as the labels, the pages and the
     * layout ids 0 to 6.
     */
    private List<ScheduleFragment> dayFragments;
    private SchedulePageAdapter pageAdapter;

    /**
     * 0 means the week containing the current time; the value is read only in onCreateView.
     */
    private long selectedTime;
    /**
     * Read once in onCreateView and then reset to 0, so a later view recreation opens page 0
     * unless this is set again.
     */
    private int pendingPage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.schedule_week_layout2, null);

        viewPager = (ViewPager)view.findViewById(R.id.common_view_pager_id);
        viewPager.setOnPageChangeListener(this);

        sundayText = (TextView)view.findViewById(R.id.common_sunday);
        mondayText = (TextView)view.findViewById(R.id.common_monday);
        tuesdayText = (TextView)view.findViewById(R.id.common_tuesday);
        wednesdayText = (TextView)view.findViewById(R.id.common_wednesday);
        thursdayText = (TextView)view.findViewById(R.id.common_thursday);
        fridayText = (TextView)view.findViewById(R.id.common_friday);
        saturdayText = (TextView)view.findViewById(R.id.common_saturday);

        // onClick maps each of these containers to the page with the same index.
        view.findViewById(R.id.common_layout_id0).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id1).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id2).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id3).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id4).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id5).setOnClickListener(this);
        view.findViewById(R.id.common_layout_id6).setOnClickListener(this);


        // Seven consecutive days are built from the Sunday of the start time's week, one label and
        // one page each.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedTime == 0 ? System.currentTimeMillis() : selectedTime);
        // Moves back to the Sunday of that week. For a Wednesday, DAY_OF_WEEK is 4, so it adds 1 -
        // 4 = -3 days. The time of day is kept, so every page's time carries the hour and minute
        // of the source time.
        cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));

        ScheduleFragment dayFragment;
        // "%td" prints the two-digit day of the month, such as "05". The tag keeps the day's
        // millisecond time.
        sundayText.setText(String.format("%td", cal));
        sundayText.setTag(cal.getTimeInMillis());
        dayFragment = new ScheduleFragment();
        dayFragment.setTime(cal.getTimeInMillis());

        cal.add(Calendar.DATE, 1);
        mondayText.setText(String.format("%td", cal));
        mondayText.setTag(cal.getTimeInMillis());
        ScheduleFragment mondayFragment = new ScheduleFragment();
        mondayFragment.setTime(cal.getTimeInMillis());

        cal.add(Calendar.DATE, 1);
        tuesdayText.setText(String.format("%td", cal));
        tuesdayText.setTag(cal.getTimeInMillis());
        ScheduleFragment tuesdayFragment = new ScheduleFragment();
        tuesdayFragment.setTime(cal.getTimeInMillis());

        cal.add(Calendar.DATE, 1);
        wednesdayText.setText(String.format("%td", cal));
        wednesdayText.setTag(cal.getTimeInMillis());
        ScheduleFragment wednesdayFragment = new ScheduleFragment();
        wednesdayFragment.setTime(cal.getTimeInMillis());

        cal.add(Calendar.DATE, 1);
        thursdayText.setText(String.format("%td", cal));
        thursdayText.setTag(cal.getTimeInMillis());
        ScheduleFragment thursdayFragment = new ScheduleFragment();
        thursdayFragment.setTime(cal.getTimeInMillis());


        cal.add(Calendar.DATE, 1);
        fridayText.setText(String.format("%td", cal));
        fridayText.setTag(cal.getTimeInMillis());
        ScheduleFragment fridayFragment = new ScheduleFragment();
        fridayFragment.setTime(cal.getTimeInMillis());

        cal.add(Calendar.DATE, 1);
        saturdayText.setText(String.format("%td", cal));
        saturdayText.setTag(cal.getTimeInMillis());
        ScheduleFragment saturdayFragment = new ScheduleFragment();
        saturdayFragment.setTime(cal.getTimeInMillis());

        // The order added here must match the labels, because onClick, onPageSelected and
        // placeEvents all address days by index.
        dayFragments = new ArrayList<>(7);
        dayFragments.add(dayFragment);
        dayFragments.add(mondayFragment);
        dayFragments.add(tuesdayFragment);
        dayFragments.add(wednesdayFragment);
        dayFragments.add(thursdayFragment);
        dayFragments.add(fridayFragment);
        dayFragments.add(saturdayFragment);

        // Sunday gets the selected style at first, matching page 0, the default.
        sundayText.setSelected(true);
        sundayText.setTextColor(Color.WHITE);

        pageAdapter = new SchedulePageAdapter(getChildFragmentManager(), viewPager, dayFragments);
        // A negative pending page falls back to 0.
        viewPager.setCurrentItem(pendingPage < 0 ? 0 : pendingPage);
        pendingPage = 0;

        return view;
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.common_layout_id0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.common_layout_id1:
                viewPager.setCurrentItem(1);
                break;
            case R.id.common_layout_id2:
                viewPager.setCurrentItem(2);
                break;
            case R.id.common_layout_id3:
                viewPager.setCurrentItem(3);
                break;
            case R.id.common_layout_id4:
                viewPager.setCurrentItem(4);
                break;
            case R.id.common_layout_id5:
                viewPager.setCurrentItem(5);
                break;
            case R.id.common_layout_id6:
                viewPager.setCurrentItem(6);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Loads the neighbouring page as soon as a drag starts. If position equals the current
        // page and the offset passes 0.05, the next page is being revealed. If position is below
        // the current page and the offset is under 0.95, the previous page is being revealed.
        int currentPage = viewPager.getCurrentItem();
        if (position == currentPage)
        {
            if (positionOffset > 0.05f)
                loadDay(position + 1);
        }
        else if (position < currentPage)
        {
            if (positionOffset < 0.95f)
                loadDay(position);
        }
    }


    @Override
    public void onPageSelected(int position)
    {
        // highlightToday runs before the switch, so a selected label ends up white even when it is
        // today.
        clearDaySelection();
        loadDay(position);

        highlightToday();

        switch (position)
        {
            case 0:
                sundayText.setSelected(true);
                sundayText.setTextColor(Color.WHITE);
                break;
            case 1:
                mondayText.setSelected(true);
                mondayText.setTextColor(Color.WHITE);
                break;
            case 2:
                tuesdayText.setSelected(true);
                tuesdayText.setTextColor(Color.WHITE);
                break;
            case 3:
                wednesdayText.setSelected(true);
                wednesdayText.setTextColor(Color.WHITE);
                break;
            case 4:
                thursdayText.setSelected(true);
                thursdayText.setTextColor(Color.WHITE);
                break;
            case 5:
                fridayText.setSelected(true);
                fridayText.setTextColor(Color.WHITE);
                break;
            case 6:
                saturdayText.setSelected(true);
                saturdayText.setTextColor(Color.WHITE);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {

    }


    public void setSelectedTime(long time)
    {
        selectedTime = time;
    }


    public long getSelectedTime()
    {
        return selectedTime;
    }


    public void setPendingPage(int position)
    {
        this.pendingPage = position;
    }


    /**
     * Resets all seven labels to unselected and to common_text_color; callers reapply today's
     * colour and the selection afterwards.
     */
    public void clearDaySelection()
    {
        sundayText.setSelected(false);
        mondayText.setSelected(false);
        tuesdayText.setSelected(false);
        wednesdayText.setSelected(false);
        thursdayText.setSelected(false);
        fridayText.setSelected(false);
        saturdayText.setSelected(false);

        int textColor = ContextCompat.getColor(AppManager.getInstance(), R.color.common_text_color);
        sundayText.setTextColor(textColor);
        mondayText.setTextColor(textColor);
        tuesdayText.setTextColor(textColor);
        wednesdayText.setTextColor(textColor);
        thursdayText.setTextColor(textColor);
        fridayText.setTextColor(textColor);
        saturdayText.setTextColor(textColor);
    }


    /**
     * Skips the work unless the week from the first to the last page contains now. Otherwise it
     * gives main_color to the label whose page time is zero days from now according to
     * DateUtils.daysBetween.
     */
    private void highlightToday()
    {
        long time = System.currentTimeMillis();
        long sundayTime = dayFragments.get(0).getTime();
        long saturdayTime = dayFragments.get(dayFragments.size() - 1).getTime();

        // does this week include today?
        if (DateUtils.daysBetween(sundayTime, time) >= 0 && DateUtils.daysBetween(saturdayTime, time) <= 0)
        {
            for (int i=0; i<dayFragments.size(); ++i)
            {
                if (DateUtils.daysBetween(time, dayFragments.get(i).getTime()) == 0)
                {
                    switch (i)
                    {
                        case 0:
                            sundayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                        case 1:
                            mondayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                        case 2:
                            tuesdayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                        case 3:
                            wednesdayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                        case 4:
                            thursdayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                        case 5:
                            fridayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                        case 6:
                            saturdayText.setTextColor(ContextCompat.getColor(AppManager.getInstance(), R.color.main_color));
                            break;
                    }
                }
            }
        }
    }


    /**
     * Does nothing before onCreateView has created the pager.
     */
    public void reloadCurrentDay()
    {
        if (viewPager != null)
            loadDay(viewPager.getCurrentItem());
    }


    /**
     * Looks up the page's fragment through the adapter and calls clearItems only when it reports
     * fewer than one item. It does nothing while pageAdapter is still null.
     */
    public void loadDay(int dayIndex)
    {
        if (pageAdapter != null)
        {
            ScheduleFragment dayFragment = (ScheduleFragment)pageAdapter.getItem(dayIndex);
            if (dayFragment != null && dayFragment.getItemCount() < 1)
            {
                dayFragment.clearItems();
            }
        }
    }


    public void scrollToFirstDay()
    {
        if (viewPager != null)
        {
            // Waits 500 ms before moving to the first page.
            viewPager.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    viewPager.setCurrentItem(0);
                }
            }, 500);
        }
    }


    /**
     * Clears every day page, then places each item on the page for its weekday. For example, an
     * item from 9:00 to 11:30 gets progress and total 3 at hour 9, and a piece for hour 10.
     * Because 11:30 has nonzero minutes, it also gets a piece for hour 11; an item ending at 11:00
     * gets no hour-11 piece.
     */
    public void placeEvents(List<StepItem> listItems)
    {
        if (dayFragments != null)
        {
            for (ScheduleFragment scheduleFragment : dayFragments)
                scheduleFragment.clearItems();

            if (listItems != null && !listItems.isEmpty())
            {

                for (StepItem stepItem : listItems)
                {
                    long startTime = stepItem.getStartTime();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(startTime);
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the
                    // matching dayFragments index. Only the weekday is used, not the date.
                    switch (dayOfWeek - 1)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            ScheduleFragment scheduleDayFragment = dayFragments.get(dayOfWeek - 1);

                            int startHour = calendar.get(Calendar.HOUR_OF_DAY);

                            Calendar endCal = Calendar.getInstance();
                            endCal.setTimeInMillis(stepItem.getEndTime());
                            int endHour = endCal.get(Calendar.HOUR_OF_DAY);

                            // This return ends placeEvents itself, so items after this one are not
                            // placed.
                            if (startHour < 0 || startHour > 23)
                                return;

                            // Only whole hours are compared, so an item ending in the same hour it
                            // starts gives 0 and occupies a single slot.
                            int hoursDiff = endHour - startHour;
                            List<StepItem> siblingList = scheduleDayFragment
                                    .getMaxItemsInRange(startHour, hoursDiff);

                            if (siblingList != null)
                            {
                                // Starts from the number of items already in the range and steps
                                // back while the last siblings' progress equals the running count.
                                // For example, siblings with progress 0, 1 and 3 give a count of
                                // 3, which matches the last sibling, so the count drops to 2. The
                                // middle sibling's 1 does not match 2, so the new item gets
                                // progress 2.
                                int existedCount = siblingList.size();
                                if (existedCount > 0)
                                {
                                    int index = siblingList.size() - 1;
                                    while (index >= 0 && siblingList.get(index).getProgress() == existedCount)
                                    {
                                        --existedCount;
                                        --index;
                                    }
                                }

                                stepItem.setProgress(existedCount);
                                // The total counts the start hour plus each following hour, so
                                // hoursDiff 2 gives 3.
                                stepItem.setTotal(hoursDiff + 1);
                                scheduleDayFragment.getItems(startHour).add(stepItem);

                                if (hoursDiff > 0)
                                {
                                    // Pieces that would fall past hour 23 are dropped, which keeps
                                    // the item within its own day page.
                                    for (int i=1; i<=hoursDiff; ++i)
                                    {
                                        if (startHour + i > 23)
                                            break;

                                        if (i < hoursDiff)
                                            scheduleDayFragment.addItem(startHour + i, new StepItem(stepItem, i, hoursDiff + 1));
                                        else if (i == hoursDiff && endCal.get(Calendar.MINUTE) != 0)
                                            scheduleDayFragment.addItem(startHour + i, new StepItem(stepItem, i, hoursDiff + 1));
                                    }
                                }

                                // Each day page is refreshed after every item placed on it.
                                scheduleDayFragment.refresh();
                            }
                            else
                            {
                                // A null sibling list also ends placeEvents, leaving the remaining
                                // items unplaced.
                                return;
                            }
                            break;
                    }
                }
            }
        }
    }


}
