/*
 * Lists exam templates loaded by ExamTemplateListRequest through ExamTemplateAdapter, with a
 * one-item swipe menu that deletes a template. Each load passes the list to updateEmptyView, which
 * shows the edit button only when some template has a type other than 1. A delete sends
 * DeleteExamTemplateRequest, and result id 53 triggers a reload. Tapping a row opens
 * ExamTpInfoActivity, and the bottom bar opens ChatActivity.start5 with 21.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.adapter.ExamTemplateAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.request.DeleteExamTemplateRequest;
import com.lanmelix.mobdoc.doc.request.ExamTemplateListRequest;
import com.lanmelix.mobdoc.doc.request.OnDataLoadedListener;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 模板管理
 */
@Deprecated
@HandleTitleBar(showCancel = true,
               rightTextRes = 2131099800,
               titleRes = 2131100321)
public class ExamTpListActivity extends LoadingActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        OnDataLoadedListener, ResultListener<Object> , SwipeMenuCreator ,
        SwipeMenuListView.OnMenuItemClickListener
{
    /**
     * Toggles between two labels; it is visible only while the list has a template whose type is
     * not 1.
     */
    protected TextView editButton;
    /**
     * Rows come from the adapter and each swipe menu comes from create().
     */
    protected SwipeMenuListView listView;
    /**
     * Built in initViews and used for row lookups in both click handlers.
     */
    protected ExamTemplateAdapter adapter;
    /**
     * The "customise" bar under the list (opens the assistant chat).
     */
    protected View bottomView;

    @Override public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        setContentView(2130903192);
        bottomView = findViewById(2131558410);
        bottomView.setOnClickListener(this);

        editButton = (TextView) findViewById(2131558627);
        editButton.setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(2131558773);
        listView.setOnItemClickListener(this);
        listView.setMenuCreator(this);
        listView.setOnMenuItemClickListener(this);

        // The load listener is set before adapter.refresh(), so the first load already reaches
        // onDataLoaded.
        ExamTemplateListRequest createRequest = new ExamTemplateListRequest();
        createRequest.setOnDataLoadedListener((OnDataLoadedListener) this);
        new InitLoadHolder<>(createRequest, findViewById(2131558463));
        // The adapter gets a null root view and shares the request that the load holder also
        // watches.
        adapter = new ExamTemplateAdapter(null, createRequest, listView);
        adapter.refresh();
    }

    /**
     * Each row's menu has one item, coloured rgb(249, 63, 37) and 85 dp wide after conversion to
     * pixels.
     */
    @Override public void create(SwipeMenu menu)
    {
        SwipeMenuItem openItem = new SwipeMenuItem(this);
        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        openItem.setWidth(getApp().dpToPx(85));
        openItem.setTitle(2131099791);
        openItem.setTitleSize(14);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }

    @Override public void onRequestResult(Object response, int reqId, RequestError rError)
    {
        switch (reqId)
        {
            // Result id 53 reloads the list; any other result id is ignored.
            case 53:
                adapter.refresh();
                break;
            default:
                break;
        }
    }

    // The edit button is shown only if some template is not a default one (type 1).
    public void updateEmptyView(List<ExamTemplate> list)
    {
        // A null or empty list hides the edit button.
        if (null == list || list.isEmpty())
        {
            editButton.setVisibility(View.GONE);
        }
        else
        {
            boolean needDelete = false;
            for (ExamTemplate t : list)
            {
                if (t.getType() != 1)
                {
                    needDelete = true;
                    break;
                }
            }
            editButton.setVisibility(needDelete ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The swipe position is used without subtracting header views, while onItemClick does subtract
     * them. The event is logged even for a type 1 template, which is not deleted. Returning false
     * lets SwipeMenuListView close the menu.
     */
    @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        Analytics.onEvent(this, "exam_template", "delete_exam_template");
        ExamTemplate executor = (ExamTemplate) adapter.getItem(position);
        if (executor.getType() != 1)
        {
            new DeleteExamTemplateRequest(executor.getId(), this, this).execute();
        }
        return false;
    }

    /**
     * The loaded response is cast to a list of ExamTemplate without a type check.
     */
    @Override public void onDataLoaded(Object response)
    {
        updateEmptyView((List<ExamTemplate>) response);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case 2131558410:
                Analytics.onEvent(this, "exam_template", "goto_exam_customize");
                ChatActivity.start5(this, 21);
                break;
            case 2131558627:
                // The selected state decides which of the two labels the button shows.
                editButton.setSelected(!editButton.isSelected());
                editButton.setText(editButton.isSelected() ? 2131100324 : 2131099800);
                // ExamTemplateAdapter keeps no edit state: deleting is the swipe menu, so a toggle
                // closes an open one.
                listView.smoothCloseMenu();
                break;
            default:
                break;
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Analytics.onEvent(this, "exam_template", "goto_exam_template_details");
        // The row position counts header views, so with one header, position 1 maps to adapter
        // item 0.
        ExamTemplate item = (ExamTemplate) adapter.getItem(position - listView.getHeaderViewsCount());
        if (item != null)
        {
            ExamTpInfoActivity.launch(this, item.getCode(), item.getName());
        }
    }
}
