/*
 * Shows a patient's radiotherapy plan without the shared plan base, so it repeats the id checks
 * and title handling itself. initViews checks the plan and patient ids, builds a
 * RadioPlanPatientRequest with this activity as its listener, and hands it to a RadioListAdapter
 * that loads the list. Loaded items come back through accept into refreshList. refreshList updates
 * the line view, sets the edit button from the request's editable flag and titles the screen with
 * the patient name the request holds. Edit opens the radiotherapy editor with request code 1231,
 * and a RESULT_OK return reloads the list.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.RadioListAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TitledItem;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.RadioPlanPatientRequest;

import java.util.List;

/**
 * 查看放疗计划界面<br>
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_edit)
public class ViewRadioPlanActivity extends BaseFragmentActivity implements View.OnClickListener, DataConsumer {

    /**
     * adapter and request are built together in initViews and stay null when the ids are invalid.
     */
    private RadioListAdapter adapter;
    private TextView titleView;
    private int planId;
    private int patientId;
    private RadioPlanPatientRequest request;

    @Override
    public void accept(Object data) {
        refreshList((List) data);
    }

    /**
     * The editable flag only sets the edit button's first visibility; refreshList overrides it
     * from the request after each load.
     */
    public static void start(Context context, int patientId, int planId, String patientName, boolean editable) {
        context.startActivity(new Intent(context, ViewRadioPlanActivity.class)
                .putExtra("patient_id", patientId)
                .putExtra("id", planId)
                .putExtra("name", patientName)
                .putExtra("edit", editable));
    }

    @Override
    public void initViews(final Bundle b) {
        super.initViews(b);
        setContentView(R.layout.radio_view_list_layout);
        planId = getIntent().getIntExtra("id", -1);
        // A missing extra reads as -1; for example, an intent without "id" shows the toast and
        // finishes before any view is looked up.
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
                findViewById(R.id.right_text_id).setVisibility(getIntent().getBooleanExtra("edit", false) ? View.VISIBLE : View.GONE);
                ListView listView = (ListView) findViewById(R.id.common_list_view_id);
                request = new RadioPlanPatientRequest(planId);
                // The listener is registered before the adapter is created and refreshed, so the
                // first load can reach accept.
                request.addListener(this);
                adapter = new RadioListAdapter((FrameLayout) findViewById(R.id.common_frame_layout_id), request, listView);
                adapter.refresh();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String planName = getIntent().getStringExtra("name");
        // titleView is set only if initViews already ran on valid ids. A null name is shown as
        // empty text.
        if (null != titleView) {
            titleView.setText(null == planName ? "" : planName);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                Analytics.onEvent(this, "treatment_radio_plan_details", "goto_treatment_radio_plan_edit");
                // Passes the adapter's count of selected items along with the ids. 1231 must match
                // the case in onActivityResult.
                PtnEditRadioActivity.startEdit(this, planId, patientId, adapter.countSelected(), 1231);
                break;
        }
    }

    public void refreshList(List<TitledItem> data) {
        findViewById(R.id.line_0_id).setVisibility(null == data || data.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // Example: if the last of four items reports finished, the line is visible and selected.
        // With no items it is invisible and unselected.
        boolean end = null != data && !data.isEmpty() && data.get(data.size() - 1).isFinished();
        findViewById(R.id.line_0_id).setSelected(end);
        // Editable state and patient name are read from the request, not from the list items, so
        // they follow the most recent load.
        findViewById(R.id.right_text_id).setVisibility(request.isEditable() ? View.VISIBLE : View.GONE);
        String name = request.getPatientName();
        // An empty name leaves the title from the "name" extra in place.
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1231:
                if (resultCode == RESULT_OK) {
                    // The reload goes through the same request, so refreshList runs again and
                    // recomputes the edit button and the title.
                    adapter.refresh();
                }
                break;
        }
    }
}
