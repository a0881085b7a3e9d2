// Part of the SwipeMenuListView stand-in: an adapter item that implements this says whether its row
// may be swiped open.
package com.baoyz.swipemenulistview;

public interface CanSwipeListener {
    boolean canSwipe();
}
