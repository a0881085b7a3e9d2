// Stand-in for SwipeMenuListView's SwipeMenuCreator: fills in the menu of each new row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
