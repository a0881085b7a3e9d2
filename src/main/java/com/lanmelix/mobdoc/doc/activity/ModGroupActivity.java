/*
 * Moves a patient into a patient group, or creates a new group first. A SingleChoiceAdapter loads
 * the groups with the patient's current group preselected. The add button opens an
 * AddGroupFragment whose confirmed text is saved by GroupSaveRequest. Pressing back commits the
 * move: when a group is selected, the result intent gets its name and id and PatientGroupRequest
 * is sent as the screen closes. Code 6 (group saved) reselects and reloads the list, and codes 6
 * and 31 send local broadcasts so other screens refresh groups and patient cards.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SingleChoiceAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.fragment.AddGroupFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.GroupListRequest;
import com.lanmelix.mobdoc.doc.request.GroupSaveRequest;
import com.lanmelix.mobdoc.doc.request.PatientGroupRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(
        titleRes = R.string.title_move_patient_to,
        showCancel = true
)
public class ModGroupActivity extends LoadingActivity implements View.OnClickListener,
        BaseEditTextChoiceFragment.OnTextConfirmListener, ResponseListener<Object> {

    /**
     * The patient's current group, read from the intent and used to preselect the list.
     */
    private int groupId;
    private int patientId;

    private TextView addButton;
    private AddGroupFragment addGroupFragment;
    private ListView listView;
    private SingleChoiceAdapter listController;

    /**
     * Launcher for when an Activity should receive the result; startForResult below does the same
     * for a support Fragment, with identical extras.
     */
    public static void start(Activity context, int patientId, int groupId, int requestCode) {
        context.startActivityForResult(new Intent(context, ModGroupActivity.class)
                .putExtra("patient_id", patientId).putExtra("group_id", groupId), requestCode);
    }

    public static void startForResult(Fragment fragment, int patientId, int groupId, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ModGroupActivity.class)
                .putExtra("patient_id", patientId).putExtra("group_id", groupId), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.move_patient_to_group_layout);

        addButton = (TextView) findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.common_list_view_id);

        patientId = getIntent().getIntExtra("patient_id", 0);
        // Both ids default to 0 when the extras are missing.
        groupId = getIntent().getIntExtra("group_id", 0);

        listController = new SingleChoiceAdapter((FrameLayout) findViewById(R.id.common_frame_layout_id),
                new GroupListRequest(), listView);
        // The selection is set before load so the loaded list shows the patient's group as
        // checked.
        listController.setSelectedId(groupId);
        listController.load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                Analytics.logEvent(this, "group_change", "group_add");
                // The dialog fragment is created once and reused on later taps, keeping its
                // listener.
                if (addGroupFragment == null) {
                    addGroupFragment = new AddGroupFragment();
                    addGroupFragment.setOnConfirmListener(this);
                }
                addGroupFragment.show(getSupportFragmentManager(), "add_group");
                break;
        }
    }

    @Override
    public void onConfirm(String content) {
        //Save the new group
        new GroupSaveRequest(this, this, this, content).execute();
    }

    @Override
    public void onBackPressed() {
        PatientGroup selected = listController.getSelectedItem();

        // With no selection the screen closes with no result and no request.
        if (selected == null) {
            //No group selected, just back
            super.onBackPressed();
        } else {

            //Move the patient to the selected group
            setResult(Activity.RESULT_OK, new Intent().putExtra("group_name", selected.getName())
                    .putExtra("group_id", selected.getId()));
            // The result is set before super.onBackPressed, so the caller receives the chosen
            // group while the move request is still running.
            new PatientGroupRequest(patientId, selected.getId(), selected.getName(), this, null, this).execute();
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        switch (code) {
            case 6: {
                Analytics.logEvent(this, "group_change", "group_added");
                // Code 6 carries the saved PatientGroup; selecting its id before reloading makes
                // the new group the checked row.
                PatientGroup group = (PatientGroup) result;
                listController.setSelectedId(group.getId());
                listController.load();

                // Receivers registered for these actions refresh their group lists and patient
                // cards.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_group"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_patient_card"));
                break;
            }
            case 31:
                // A finished move only needs other screens refreshed; this list is left as it is.
                LocalBroadcastManager.getInstance(AppManager.initImageLoader()).sendBroadcast(new Intent("refresh_group"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_patient_card"));
                break;
        }
    }
}
