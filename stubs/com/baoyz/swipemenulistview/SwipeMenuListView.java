// Stand-in for SwipeMenuListView: a ListView whose rows open a menu of buttons when swiped to the left
// (or with smoothOpenMenu). The menu of each row comes from the SwipeMenuCreator; a click on a button
// tells the OnMenuItemClickListener the row's position (header views included), the menu and the
// button's index, and closes the menu unless the listener returns true. Touching anywhere else
// closes an open menu. An OnToggleListener hears each menu open (true) and close (false).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Unlike the library's SwipeMenuListView, smoothOpenMenu and smoothCloseMenu here open and close a
 * row at once with no animation. Rows swipe only to the left, and this stub has none of the
 * library's setSwipeDirection, setOpenInterpolator or setCloseInterpolator methods.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open after the click. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnToggleListener {
        void onToggle(boolean open);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnToggleListener toggleListener;
    private SwipeMenuLayout openRow;
    private SwipeMenuLayout touchRow;
    private float downX;
    private float downY;
    private int startOffset;
    private boolean swiping;
    private boolean swallowing;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    void onToggle(boolean open) {
        if (toggleListener != null) {
            toggleListener.onToggle(open);
        }
    }

    /** Opens the menu of the row at this list position, if that row is shown (a row the finger may not swipe too). */
    public void smoothOpenMenu(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout && !((SwipeMenuLayout) child).getMenu().getMenuItems().isEmpty()) {
            smoothCloseMenu();
            openRow = (SwipeMenuLayout) child;
            openRow.open();
        }
    }

    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    void onMenuButtonClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = menuItemClickListener != null
                && menuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.close();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                if (swallowing) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallowing) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowing = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !swiping) {
            startsSwipe(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchRow.setOffset(startOffset + (int) (ev.getX() - downX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            if (touchRow.getOffset() < -touchRow.getMenuWidth() / 2) {
                touchRow.open();
                openRow = touchRow;
            } else {
                touchRow.close();
                if (openRow == touchRow) {
                    openRow = null;
                }
            }
        }
        return true;
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        swallowing = false;
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchRow = child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).hasMenu()
                ? (SwipeMenuLayout) child : null;
        if (openRow != null && !openRow.isOpen()) {
            openRow = null;
        }
        if (openRow != null && !(openRow == touchRow && openRow.isOnMenu(downX - openRow.getLeft()))) {
            smoothCloseMenu();
            touchRow = null;
            swallowing = true;
        }
        startOffset = touchRow == null ? 0 : touchRow.getOffset();
    }

    private boolean startsSwipe(MotionEvent ev) {
        if (swiping || touchRow == null) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }
}
