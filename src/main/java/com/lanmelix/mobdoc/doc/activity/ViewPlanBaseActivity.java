/*
 * Base for the screens that view a patient's treatment plan as a list. initViews reads the plan id
 * and patient id from the intent and finishes early with a toast if either is missing. Otherwise
 * it asks the subclass for an adapter through createAdapter and refreshes it. Loaded records come
 * back through accept, which updates the line view above the list, or through the subclasses' own
 * result callbacks. onActivityResult reloads the adapter when an editor started with request code
 * 100 returns RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.LoadingListAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckExamRecord;
import com.lanmelix.mobdoc.doc.request.DataConsumer;

import java.util.List;

/**
 * 查看计划界面的基类<br>
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_edit)
public abstract class ViewPlanBaseActivity<T extends CheckExamRecord, A extends LoadingListAdapter> extends LoadingActivity implements View.OnClickListener, DataConsumer {

    /**
     * Stays null until initViews finds valid ids, and stays null if createAdapter returns null.
     */
    protected A adapter;
    protected TextView titleView;
    /**
     * Both ids read -1 when their extra is absent, and any negative value aborts the screen.
     */
    protected int planId;
    protected int patientId;
    protected ListView listView;

    @Override
    public void accept(Object data) {
        // The raw cast expects the producer to hand over a List of T; any other type would throw
        // ClassCastException.
        updateLine((List) data);
    }

    @Override
    public void initViews(final Bundle b) {
        super.initViews(b);
        setContentView(R.layout.chemo_view_list_layout);
        planId = getIntent().getIntExtra("id", -1);
        // For example, an intent without "id" yields -1 here, so the toast shows and finish is
        // called before any view is looked up.
        if (planId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            patientId = getIntent().getIntExtra("patient_id", -1);
            if (patientId < 0) {
                showToastRes(R.string.common_need_id);
                finish();
            } else {
                titleView = (TextView) findViewById(R.id.text_title_id);
                findViewById(R.id.right_text_id).setOnClickListener(this);

                findViewById(R.id.common_header_id).setOnClickListener(this);
                listView = (ListView) findViewById(R.id.common_list_view_id);
                // Views are looked up first because subclasses build and register their request
                // inside createAdapter.
                adapter = createAdapter((ViewGroup) findViewById(R.id.container_id), listView, planId, patientId);
                if (null != adapter) {
                    adapter.refresh();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String planName = getIntent().getStringExtra("name");
        // titleView is non-null only if initViews has already run on valid ids. A null name is
        // shown as empty text.
        if (null != titleView) {
            titleView.setText(null == planName ? "" : planName);
        }
    }

    public void updateLine(final List<T> data) {
        // Example: three records whose last has status 1 make the line visible and selected. An
        // empty or null list makes it invisible (still taking space) and unselected.
        findViewById(R.id.line_0_id).setVisibility(null == data || data.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        boolean end = null != data && !data.isEmpty() && data.get(data.size() - 1).getStatus() == 1;
        findViewById(R.id.line_0_id).setSelected(end);
    }

    /**
     * Subclasses may return null, in which case initViews skips the refresh.
     */
    protected abstract A createAdapter(ViewGroup container, ListView listView, int planId, int patientId);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Reloads through the adapter built in initViews; 100 is the code the
                    // follow-up editor is started with.
                    adapter.refresh();
                }
                break;
        }
    }

}
