// Part of the SwipeMenuListView stand-in: one list row, the adapter's view on top of its swipe menu.
// Sliding the row left by the menu's width shows the menu's buttons at the right end.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's SwipeMenuLayout, which scrolls a row open or closed with an animation, this
 * stub moves the row at once in setOffset, open and close, and each menu button is a plain
 * TextView with no icon.
 */
class SwipeMenuLayout extends FrameLayout {
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private int position;
    private int offset;
    private boolean swipeable = true;
    private final SwipeMenuListView owner;

    SwipeMenuLayout(Context context, View content, SwipeMenu menu, final SwipeMenuListView owner) {
        super(context);
        this.menu = menu;
        this.owner = owner;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        setContentView(content);
    }

    View getContentView() {
        return contentView;
    }

    /** Puts the adapter's view for this row on top, in place of the one shown before. */
    void setContentView(View content) {
        if (content == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = content;
        ViewGroup.LayoutParams old = content.getLayoutParams();
        int height = old == null || old.height == ViewGroup.LayoutParams.MATCH_PARENT
                ? ViewGroup.LayoutParams.WRAP_CONTENT : old.height;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        content.setTranslationX(offset);
    }

    SwipeMenu getMenu() {
        return menu;
    }

    /** The row's position in the list view, header views included. */
    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        if (menuView.getWidth() > 0) {
            return menuView.getWidth();
        }
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    boolean hasMenu() {
        return swipeable && !menu.getMenuItems().isEmpty();
    }

    void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    int getOffset() {
        return offset;
    }

    /** Slides the row; 0 is closed and minus the menu's width is fully open. */
    void setOffset(int dx) {
        offset = Math.max(-getMenuWidth(), Math.min(0, dx));
        contentView.setTranslationX(offset);
        menuView.setTranslationX(getMenuWidth() + offset);
        menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    boolean isOpen() {
        return offset < 0;
    }

    /** Whether the point (in this row's coordinates) falls on the shown menu. */
    boolean isOnMenu(float x) {
        return isOpen() && x >= getWidth() + offset;
    }

    void open() {
        boolean wasOpen = isOpen();
        setOffset(-getMenuWidth());
        if (!wasOpen && isOpen()) {
            owner.onToggle(true);
        }
    }

    void close() {
        boolean wasOpen = isOpen();
        setOffset(0);
        if (wasOpen) {
            owner.onToggle(false);
        }
    }
}
