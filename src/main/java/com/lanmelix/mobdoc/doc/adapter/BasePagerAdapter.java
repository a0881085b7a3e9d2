/*
 * Adapts a list of views to a ViewPager, where each page's key object is the view itself.
 * Instantiating a page adds that view to the container, and destroying it removes the view by
 * position.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {
    /**
     * Never assigned here, so it must hold the pages before the pager calls getCount, which
     * dereferences it directly.
     */
    protected List<View> pages;

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

}
