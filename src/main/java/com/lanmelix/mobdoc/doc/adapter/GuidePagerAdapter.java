/*
 * Builds three center-cropped image pages and binds itself to the given ViewPager inside the
 * constructor, so constructing the adapter is the only step a caller takes. The pages are created
 * once. Instantiating and destroying a page only attach and detach the same ImageView again.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List<ImageView> pageViews = new ArrayList<ImageView>(3);

    public GuidePagerAdapter(ViewPager viewPager) {
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(viewPager.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            switch (i) {
                case 0:
                    imageView.setImageResource(2130837706);
                    break;

                case 1:
                    imageView.setImageResource(2130837707);
                    break;

                case 2:
                    imageView.setImageResource(2130837708);
                    break;

                default:
                    break;
            }
            pageViews.add(imageView);
        }
        // The offscreen limit equals the page count, 3, so the pager keeps every page attached
        // instead of repeatedly destroying and re-adding it.
        viewPager.setOffscreenPageLimit(pageViews.size());
        // The adapter is set last, so the page list is already full when the pager first queries
        // it.
        viewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        // Fixed at 3, matching the loop count in the constructor.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is added to fill the container in both directions.
        container.addView(pageViews.get(position), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return pageViews.get(position);
    }

}
