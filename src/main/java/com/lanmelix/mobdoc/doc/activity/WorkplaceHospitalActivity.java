/*
 * Hospital step of picking a workplace: lists the hospitals of a region and opens the department
 * list for the chosen hospital.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.Hospital;

/**
 * 工作地点Hospital<br>
 */
public class WorkplaceHospitalActivity extends HospitalListActivity {

    public static void startForResult(Activity activity, int regionId, int requestCode) {
        // The region id is stored under the "hospital_request" key.
        activity.startActivityForResult(new Intent(activity, WorkplaceHospitalActivity.class)
                .putExtra("hospital_request", regionId), requestCode);
    }

    @Override
    protected void goToDepartment(final Hospital h) {
        // Request code 10030 tags the department result that WorkplaceDptActivity returns.
        WorkplaceDptActivity.startForResult(this, h.getId(), 10030);
    }
}
