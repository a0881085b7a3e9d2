/*
 * Helpers for adjusting view layout.
 */
package com.talmedor.doctor.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 界面辅助方法
 */
public class ViewUtil {

    /**
     * 缩短 TabLayout 的指示条：每个 tab 左右各留出 marginRes 的边距。
     */
    public static void adjustIndicator(final TabLayout tabLayout, final int marginRes) {
        if (tabLayout == null) {
            return;
        }
        // Posting defers the work until the TabLayout has been laid out and its tab strip exists.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The first child must be the tab strip's ViewGroup; otherwise nothing changes.
                if (tabLayout.getChildCount() < 1 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
                    return;
                }
                // marginRes is a dimension resource id and is converted to pixels here.
                int margin = tabLayout.getResources().getDimensionPixelSize(marginRes);
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    // Zero width with weight 1 gives every tab an equal share, and the margins
                    // then shrink it. For example, a 16px margin narrows each tab by 32px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                }
                strip.requestLayout();
            }
        });
    }
}
