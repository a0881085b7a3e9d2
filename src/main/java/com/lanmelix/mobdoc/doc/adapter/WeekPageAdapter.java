/*
 * Pages through weeks in a looping ViewPager of WeekFragments; each page selection tells the
 * listener which fragment is shown and moves the neighbouring fragments to the weeks before and
 * after it.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lanmelix.mobdoc.doc.fragment.WeekFragment;

import java.util.Calendar;
import java.util.List;

public class WeekPageAdapter extends LoopPageAdapter<WeekFragment>
        implements ViewPager.OnPageChangeListener {

    private WeekPageAdapter.OnWeekSelectedListener listener;

    public WeekPageAdapter(FragmentActivity activity, ViewPager viewPager, List<WeekFragment>
            fragments, WeekPageAdapter.OnWeekSelectedListener listener) {
        super(activity, viewPager, fragments);
        this.listener = listener;
        viewPager.setOnPageChangeListener(this);
        // Starts far from page 0, which onPageSelected skips.
        viewPager.setCurrentItem(5000);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position-1 non-negative, since Java's % would give -1 for it at position 0.
        if (position >= 1) {
            WeekFragment fragment = getItem(position % getCount());
            long time = fragment.getSelectedTime();
            if (listener != null) {
                listener.onWeekSelected(fragment);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // The previous page gets the selected time minus 7 days, then +14 from there gives the
            // next page the selected time plus 7 days; Calendar handles month and year rollover.
            calendar.add(Calendar.DATE, -7);

            fragment = getItem((position - 1) % getCount());
            fragment.setSelectedTime(calendar.getTimeInMillis());
            fragment.scrollToFirstDay();

            calendar.add(Calendar.DATE, 14);
            fragment = getItem((position + 1) % getCount());
            fragment.setSelectedTime(calendar.getTimeInMillis());
            fragment.scrollToFirstDay();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnWeekSelectedListener {

        void onWeekSelected(WeekFragment weekFragment);
    }
}
