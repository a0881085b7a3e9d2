/*
 * Scrolls a ListView toward its end in two steps. First it jumps by asking for the largest
 * possible selection position. Then, 100 ms later, it smooth-scrolls by the maximum distance over
 * 100 ms.
 */
package com.lanmelix.mobdoc.doc.chat;

import android.widget.ListView;

public class ScrollToBottomTask implements Runnable {
    private final ListView listView;

    public ScrollToBottomTask(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setSelection(Integer.MAX_VALUE);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollBy(Integer.MAX_VALUE, 100);
            }
        }, 100);
    }
}
