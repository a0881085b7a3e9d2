/*
 * Base screen for picking patients from a grouped, expandable list and passing the chosen ones on.
 * initViews wires the title-bar send text and the select-all toggle, builds the adapter through
 * the overridable createAdapter, and asks it to load data. When groups are delivered through
 * accept, refreshPatients has the adapter request its data again. Tapping send collects the
 * adapter's selected children and hands them to onPatientsChosen, which is empty here, so a
 * subclass decides what choosing does.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PatientSelectAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.request.ClassifiedFilterRequest;
import com.lanmelix.mobdoc.doc.request.DataConsumer;
import com.lanmelix.mobdoc.doc.request.GroupListRequest;

import java.util.List;

/**
 * Base Select Patient Activity
 */

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_send, titleRes = R.string.title_pick_patients)
public class BaseSelectPatientActivity extends LoadingActivity implements View.OnClickListener, DataConsumer {

    /**
     * Assigned in initViews; it stays null until then, which is why refreshPatients checks it.
     */
    protected PatientSelectAdapter patientAdapter;

    @Override
    public void accept(Object o) {
        // Unchecked cast: only the outer List type can fail at runtime, so the element type is not
        // verified here.
        List<PatientGroup> groups = (List<PatientGroup>) o;
        refreshPatients(groups);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.select_patient_layout);

        // The title-bar annotation labels this right-hand text with the send string.
        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.common_select_id).setOnClickListener(this);

        ExpandableListView listView = (ExpandableListView) findViewById(R.id.common_expand_list_view_id);
        // Subclasses can override createAdapter to supply a different request chain; the result
        // must not be null, since requestData is called on it next.
        patientAdapter = createAdapter(listView);
        patientAdapter.requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                onPatientsChosen(getSelectedPatients());
                break;
            case R.id.common_select_id:
                // The toggle's own selected state holds the select-all flag: from unselected, one
                // tap flips it to true and selectAll(true) runs.
                v.setSelected(!v.isSelected());
                selectAll(v.isSelected());
                break;
        }
    }

    public void refreshPatients(List<PatientGroup> groups) {
        // The adapter reloads through its own request chain rather than from the groups passed in.
        if (null != patientAdapter)
            patientAdapter.requestData();
    }

    protected PatientSelectAdapter createAdapter(ExpandableListView listView) {
        // The adapter's data comes from a GroupListRequest wrapped in a ClassifiedFilterRequest,
        // with this activity given as all three constructor arguments.
        return new PatientSelectAdapter(listView, new ClassifiedFilterRequest(
                new GroupListRequest(this, this, this)));
    }

    protected void selectAll(boolean selected) {
        patientAdapter.selectAll(selected);
    }

    private List<Patient> getSelectedPatients() {
        return patientAdapter.getSelectedChildren();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onPatientsChosen(List<Patient> patients) {
    }

}
