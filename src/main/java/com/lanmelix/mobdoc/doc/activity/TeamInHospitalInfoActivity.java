/*
 * Team version of the hospital record detail screen. It is opened through createIntent3 with the
 * appointment id under "id" and overrides two hooks of InHospitalInfoActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.HospitalPatientRecord;

public class TeamInHospitalInfoActivity extends InHospitalInfoActivity {

    public static Intent createIntent3(Context context, int appointmentId) {
        return new Intent(context, TeamInHospitalInfoActivity.class)
                .putExtra("id", appointmentId);
    }

    @Override
    public void hideImageIfEmpty(HospitalPatientRecord record) {
        // Hides the image only for relationship status 0; other values leave its visibility
        // unchanged.
        if (record.getRelationshipStatus() == 0) {
            findViewById(R.id.common_image_view_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void openVirtualPatient(HospitalPatientRecord record) {}
}
