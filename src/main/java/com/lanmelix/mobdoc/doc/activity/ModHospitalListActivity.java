/*
 * Hospital list step of profile modification: tapping a hospital opens ModDepartmentActivity with
 * its id and name. A RESULT_OK that comes back is forwarded as this activity's result before
 * finishing, so success passes up the chain of list screens.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.Hospital;

public class ModHospitalListActivity extends HospitalListActivity {

    public static void startForResult(Activity context, int province, int requestCode) {
        // The value passed as province travels under the "hospital_request" extra.
        context.startActivityForResult(new Intent(context, ModHospitalListActivity.class)
                .putExtra("hospital_request", province), requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital hospital = (Hospital) parent.getItemAtPosition(position);
        if (hospital != null) {
            selectHospital(hospital);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves this list open, so another hospital can be picked.
        if (resultCode == RESULT_OK) {
            //Set the result
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void selectHospital(Hospital hospital) {
        ModDepartmentActivity.startWithName(this, hospital.getId(), hospital.getName(), 0);
    }
}
