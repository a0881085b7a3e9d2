/*
 * Builds five pages of emoji names, each shown as a seven-column GridView backed by an
 * EmojiAdapter that reports picks to the given listener. The constructor attaches this adapter to
 * the ViewPager itself. The GridViews are created once and reused, so instantiateItem and
 * destroyItem only add and remove the same views.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.app.AppManager;

import java.util.ArrayList;
import java.util.List;

public class FacePagerAdapter extends PagerAdapter {

    private List<GridView> pages = new ArrayList<>(6);

    public FacePagerAdapter(Context c, ViewPager viewPager, EmojiAdapter.OnEmojiSelectedListener listener) {

        List<List<String>> datas = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            List<String> d = new ArrayList<>(21);
            if (i < 5) {
                // Page i gets names 20i through 20i+20, 21 in all, and %03d pads to three digits,
                // so page 1 holds smile_020 to smile_040.
                for (int j = i * 20; j < ((i + 1) * 20 + 1); j++) {
                    d.add(String.format("smile_%03d", j));
                }
            } else {
                for (int j = 100; j < 101; j++) {
                    d.add(String.format("smile_%03d", j));
                }
            }
            datas.add(d);
        }

        // 每个页面都创建一个新的GridView
        for (int i = 0; i < 5; i++) {
            GridView gv = new GridView(c);
            gv.setBackgroundColor(Color.WHITE);
            // Seven columns fit 21 names in three rows.
            gv.setNumColumns(7);
            gv.setHorizontalSpacing(AppManager.getInstance().dpToPx(20));
            gv.setVerticalSpacing(AppManager.getInstance().dpToPx(15));
            EmojiAdapter adapter = new EmojiAdapter(c, datas.get(i), listener);
            gv.setAdapter(adapter);
            pages.add(gv);
        }
        // Callers get a pager that is already wired, and the limit of 6 that follows is above the
        // five pages, so every grid stays attached.
        viewPager.setAdapter(this);
        //预加载所有页面，使得所有表情都预加载完成
        viewPager.setOffscreenPageLimit(6);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached grid for this position, and the next instantiateItem adds the same
        // grid back.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
