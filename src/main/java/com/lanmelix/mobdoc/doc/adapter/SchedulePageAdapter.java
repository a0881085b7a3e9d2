/*
 * Pages through a fixed list of ScheduleFragment instances and keeps all of them attached by
 * raising the ViewPager's off-screen limit to the list size before setting itself as the adapter.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanmelix.mobdoc.doc.fragment.ScheduleFragment;

import java.util.List;

public class SchedulePageAdapter extends FragmentStatePagerAdapter {

    private List<ScheduleFragment> fragments;
    private ViewPager viewPager;

    public SchedulePageAdapter(FragmentManager fm, ViewPager viewPager, List<ScheduleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A RuntimeException from either ViewPager call is printed and swallowed, so the
        // constructor still completes.
        try {
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }



    /**
     * No saved state is produced, so restored pages start without any saved fragment state.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
