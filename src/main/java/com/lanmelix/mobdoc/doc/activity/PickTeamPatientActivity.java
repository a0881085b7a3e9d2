/*
 * Lets the doctor pick patients for a team and returns the picks. createIntent passes a list under
 * "patient_ids", and createAdapter wraps the group list request in an ExcludingFilterRequest given
 * that list. onPatientsChosen turns the completed patients into TeamPatient entries and returns
 * them under the same key with RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ExpandableAdapter;
import com.lanmelix.mobdoc.doc.adapter.PatientSelectAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.TeamPatient;
import com.lanmelix.mobdoc.doc.request.ExcludingFilterRequest;
import com.lanmelix.mobdoc.doc.request.GroupListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 选择团队患者页
 */

@HandleTitleBar(showCancel = true, titleRes = R.string.title_pick_patients, rightTextRes = R.string.title_finish)
public class PickTeamPatientActivity extends BaseSelectPatientActivity {

    public static Intent createIntent(Context context, ArrayList<TeamPatient> patients) {
        Intent intent = new Intent(context, PickTeamPatientActivity.class);
        intent.putParcelableArrayListExtra("patient_ids", patients);
        return intent;
    }

    @Override
    protected PatientSelectAdapter createAdapter(ExpandableListView listView) {
        // A missing extra becomes an empty list, so the filter always receives a list.
        ArrayList<TeamPatient> patients = getIntent().getParcelableArrayListExtra("patient_ids");
        return new ExpandableAdapter(listView, new ExcludingFilterRequest(
                new GroupListRequest(this, this, this),
                patients == null ? new ArrayList<TeamPatient>(0) : patients));
    }

    @Override
    protected void onPatientsChosen(List<Patient> patients) {
        super.onPatientsChosen(patients);
        ArrayList<TeamPatient> teamPatients = new ArrayList<>();
        for (Patient patient : patients) {
            // Patients whose isCompleted is false are left out of the result.
            if (patient.isCompleted()) {
                teamPatients.add(new TeamPatient(patient.getId(), patient.getName(), patient.getHeadIconPath()));
            }
        }
        // Uses the same "patient_ids" key as the input, so the caller reads input and output the
        // same way.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("patient_ids", teamPatients));
        finish();
    }
}
