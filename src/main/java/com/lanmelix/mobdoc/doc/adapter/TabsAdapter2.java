/*
 * Links a TabHost to a ViewPager of fragments. The constructor registers this object as the tab
 * listener and as the pager's adapter. Each addTab appends a fragment and a tab together, so tab
 * index and page index match. Selecting a tab moves the pager to the same position.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

public class TabsAdapter2 extends FragmentStatePagerAdapter implements TabHost.OnTabChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public TabsAdapter2(FragmentActivity activity, TabHost tabHost, ViewPager pager, int offScreenPageLimit) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager = pager;
        this.viewPager.setOffscreenPageLimit(offScreenPageLimit);
        this.viewPager.setAdapter(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Fragment fragment) {
        // TabHost requires content for each spec, and the dummy factory supplies an empty view
        // because the pager shows the real page.
        tabSpec.setContent(new DummyTabFactory(context));
        // The fragment is appended before the tab is added, keeping the two lists aligned index by
        // index.
        fragments.add(fragment);
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        public DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A view with zero minimum size takes no space in the tab host.
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
