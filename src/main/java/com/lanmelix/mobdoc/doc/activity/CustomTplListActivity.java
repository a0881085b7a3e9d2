/*
 * Lists the custom tracking templates and lets the user open, add, bulk-check or swipe-delete
 * them. A SwipeTreatAdapter fills listView using CustomTemplateListRequest, which is built with
 * this activity. The loaded data arrives in accept, which shows the edit button only when there is
 * at least one item. Each row gets one swipe menu item whose click sends a delete request, and
 * onResult removes that template from the adapter when the request reports back. The edit toggle
 * and an open swipe menu both hide the add button.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SwipeTreatAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.SelectableItem;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CustomTemplateDeleteRequest;
import com.lanmelix.mobdoc.doc.request.CustomTemplateListRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * Title: CustomTplListActivity.
 * <p/>
 * Description: 自定义模板列表.
 * </p>
 */
@HandleTitleBar(titleRes = R.string.title_custom_data_track_template,
        showCancel = true, rightTextRes = R.string.common_edit)
public class CustomTplListActivity extends LoadingActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DataConsumer, ResponseListener<Void>,
        SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnToggleListener {

    //添加按钮/编辑.
    private View addButton;
    private TextView rightTextView;

    /**
     * 模板列表.
     */
    private SwipeMenuListView listView;

    private SwipeTreatAdapter adapter;

    @Override
    public void accept(Object data) {
        // The data is cast unchecked to a list of SelectableItem, and a null or empty list hides
        // the edit button.
        updateEmptyState((List<SelectableItem>) data);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.custom_tpl_layout);
        rightTextView = (TextView) findViewById(R.id.right_text_id);
        // The edit button starts unselected and invisible, and its selected state tracks whether
        // edit mode is on.
        rightTextView.setSelected(false);
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.INVISIBLE);
        addButton = findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.common_list_view_id);
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnToggleListener(this);
        listView.setOnItemClickListener(this);
        adapter = new SwipeTreatAdapter((ViewGroup) findViewById(R.id.common_frame_layout_id),
                new CustomTemplateListRequest(this), listView);
        adapter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition works on the list's own positions, so header views need no adjustment
        // here, unlike in onMenuItemClick.
        SelectableItem item = (SelectableItem) parent.getItemAtPosition(position);
        openDetail(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_add_id:
                openTemplateSelect();
                break;
            case R.id.right_text_id:
                // Flipping the selected state enters or leaves edit mode. In edit mode the adapter
                // checks every item, the button shows the finish text, and the add button is
                // removed from the layout.
                view.setSelected(!view.isSelected());
                adapter.setAllChecked(view.isSelected());
                rightTextView.setText(view.isSelected() ? R.string.title_finish : R.string.common_edit);
                addButton.setVisibility(view.isSelected() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The menu reports a list position that counts header views, so they are subtracted to get
        // the adapter index: with one header, position 3 is item 2.
        SelectableItem tpl = (SelectableItem) adapter.getItem(position - listView.getHeaderViewsCount());
        (new CustomTemplateDeleteRequest(this, this, this, tpl)).execute();
        return false;
    }

    @Override
    public void create(SwipeMenu menu) {
        // Only one delete item is added per row, and onMenuItemClick does not read its index.
        SwipeMenuItem deleteItem;
        deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(getAppManager().dpToPx(85));
        deleteItem.setTitle(R.string.common_delete);
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    /**
     * 检测空状态.
     *
     * @param items 模板列表项.
     */
    public void updateEmptyState(List<SelectableItem> items) {
        rightTextView.setVisibility(items == null || items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onResult(Void v, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            case 82:
                Analytics.trackEvent(this, "custom_template_cat", "delete_custom_template");
                // The delete request keeps the template it was built with, and that template
                // identifies the row to remove.
                SelectableItem template = ((CustomTemplateDeleteRequest) request).getTemplate();
                adapter.removeItem(template);
                break;
        }
    }

    @Override
    public void onToggle(boolean mode) {
        // When mode is true a row's menu has opened, so the add button fades out and is hidden;
        // when false it fades back in.
        addButton.startAnimation(AnimationUtils.loadAnimation(this, mode ? R.anim.abc_fade_out : R.anim.abc_fade_in));
        addButton.setVisibility(mode ? View.GONE : View.VISIBLE);
    }

    /**
     * 打开模板详情.
     */
    protected void openDetail(SelectableItem item) {
        Analytics.trackEvent(this, "custom_template_cat", "goto_custom_template_details");
        CustomTplInfoActivity.start(this, item.getId());
    }


    /**
     * 打开自定义模板选择.
     */
    protected void openTemplateSelect() {
        Analytics.trackEvent(this, "custom_template_cat", "goto_custom_template_item_select");
        startActivity(new Intent(this, SelectCustomTplActivity.class));
    }

}
