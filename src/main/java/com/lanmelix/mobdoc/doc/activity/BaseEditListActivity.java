/*
 * Sets up a swipe-to-delete list with a fixed, non-selectable "add" row at its top and routes user
 * actions to subclasses. initViews makes this activity the list's menu creator, menu-item listener
 * and item-click listener. create builds one red delete button for each row's menu, and
 * onMenuItemClick forwards the swiped row and button index to handleMenuItem. A tap on the header
 * row calls onAddClick, while onItemClick is left to subclasses.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public abstract class BaseEditListActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    protected SwipeMenuListView listView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.base_edit_list_layout);
        listView = (SwipeMenuListView) this.findViewById(R.id.swipeMenuListView);
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
        View view = this.createHeaderView();
        // The header is added with selectable false, so tapping it does not reach onItemClick and
        // its own click listener handles the add; as a header it still counts as position 0 in
        // onItemClick positions.
        listView.addHeaderView(view, null, false);
    }



    private View createHeaderView() {//添加按钮
        // Paddings are converted from dp so the row keeps the same physical size across screen
        // densities: 18dp above and 15dp below the white text row.
        int white15 = getAppManager().dpToPx(15);
        int white18 = getAppManager().dpToPx(18);
        LinearLayout layout = new LinearLayout(this);
        // This id is what lets onClick recognise the layout as the add row.
        layout.setId(R.id.common_linear_layout_id);
        layout.setPadding(0, white18, 0, white15);
        layout.setOnClickListener(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(this);
        textView.setId(R.id.name_id);
        textView.setPadding(white15, white15, white15, white15);
        textView.setTextColor(ContextCompat.getColor(this,R.color.common_text_color));
        textView.setText(R.string.common_add);
        textView.setBackgroundResource(android.R.color.white);
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.add_icon2);
        // setCompoundDrawables draws nothing without explicit bounds, so the drawable gets bounds
        // equal to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(white15);
        layout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        this.handleMenuItem(position, menu, index);
        // Returning false lets the swipe list close the menu after the tap.
        return false;
    }

    /**
     * The list calls this for each menu it builds; every row gets the same single delete item, so
     * handleMenuItem receives index 0 for it.
     */
    @Override
    public void create(SwipeMenu menu) {//设置删除的样式
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(getAppManager().dpToPx(85));
        // set item title
        deleteItem.setTitle(R.string.common_delete);
        // set item title fontsize
        deleteItem.setTitleSize(14);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_linear_layout_id:
                this.onAddClick();
                break;
        }
    }

    public abstract void handleMenuItem(int position, SwipeMenu menu, int index);

    /**
     * 添加按钮的回调函数，由子类实现
     */
    public abstract void onAddClick();

}
