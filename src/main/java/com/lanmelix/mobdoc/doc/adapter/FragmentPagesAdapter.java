/*
 * Feeds a FragmentPagerAdapter from a list of FragmentTab entries, taking each page's fragment and
 * title from the entry at the same position.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmelix.mobdoc.doc.bean.FragmentTab;

import java.util.List;

public class FragmentPagesAdapter extends FragmentPagerAdapter {

    private List<FragmentTab> pages;

    public FragmentPagesAdapter(FragmentManager fm, List<FragmentTab> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int i) {
        return pages.get(i).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentTab page = pages.get(position);
        return page.getTitle();
    }

    @Override
    public int getCount() {
        // Only the count tolerates a null list, reporting no pages so that getItem and
        // getPageTitle are not reached.
        return pages == null ? 0 : pages.size();
    }

}
