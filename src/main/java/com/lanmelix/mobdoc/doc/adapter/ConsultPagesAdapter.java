/*
 * Supplies the fragments and tab titles of a fragment pager from a list of FragmentTab entries,
 * with position i mapping to the i-th entry.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmelix.mobdoc.doc.bean.FragmentTab;

import java.util.List;

public class ConsultPagesAdapter extends FragmentPagerAdapter {

    private List<FragmentTab> pages;

    public ConsultPagesAdapter(FragmentManager fm, List<FragmentTab> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // the stored instance is handed over.
        FragmentTab page = pages.get(position);
        return page.getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentTab page = pages.get(position);
        return page.getTitle();
    }
}
