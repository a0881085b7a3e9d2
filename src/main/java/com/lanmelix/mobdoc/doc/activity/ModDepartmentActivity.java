/*
 * Final step of changing the doctor's hospital and department. A UserProfile is built from the
 * hospital id and name in the intent plus either a listed department or typed text, and then sent
 * with DoctorSimpleInfoRequest. Only a result with code 72 logs analytics, sets RESULT_OK and
 * finishes, so screens further up see success only after the request succeeds. Both the list tap
 * and onConfirm send the same kind of profile.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

public class ModDepartmentActivity extends DepartmentActivity implements ResponseListener<Integer> {

    public static void startForResult(Activity context, int hospitalId, int requestCode) {
        context.startActivityForResult(new Intent(context, ModDepartmentActivity.class).putExtra("hospital_id", hospitalId), requestCode);
    }

    /**
     * Adds the hospital name under "hospital_name_tag"; startForResult leaves it out, so the
     * profile then carries a null hospital name and no hospital-changed event is logged.
     */
    public static void startWithName(Activity context, int hospitalId, String hospitalName, int requestCode) {
        context.startActivityForResult(new Intent(context, ModDepartmentActivity.class)
                .putExtra("hospital_id", hospitalId).putExtra("hospital_name_tag", hospitalName), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.common_text_view_id).setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Department department = (Department) parent.getItemAtPosition(position);
        if (department != null) {
            selectDepartment(department);
        }
    }

    @Override
    public void onConfirm(String department) {
        //Update the user profile
        UserProfile toChange = new UserProfile();
        // The hospital id defaults to 0 when the extra is missing.
        toChange.setHospitalId(getIntent().getIntExtra("hospital_id", 0));
        toChange.setHospital(getIntent().getStringExtra("hospital_name_tag"));
        // Typed text has no list id, so -1 is sent with the department name.
        toChange.setDepartmentId(-1);
        toChange.setDepartment(department);
        new DoctorSimpleInfoRequest(this, this, this, toChange).execute();
    }

    @Override
    public void onResult(Integer result, int code, BaseApiRequest request) {
        switch (code) {
            case 72:
                // The hospital-changed event is logged only when a hospital name was passed, as
                // startWithName does.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("hospital_name_tag"))) {
                    Analytics.logEvent(this, "me", "doctor_hospital_changed");
                }
                Analytics.logEvent(this, "me", "doctor_department_changed");
                // RESULT_OK goes back to the hospital list, which forwards it and finishes too.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void selectDepartment(Department department) {
        //Update the user profile
        UserProfile toChange = new UserProfile();
        toChange.setHospitalId(getIntent().getIntExtra("hospital_id", 0));
        toChange.setHospital(getIntent().getStringExtra("hospital_name_tag"));
        toChange.setDepartmentId(department.getId());
        toChange.setDepartment(department.getName());
        new DoctorSimpleInfoRequest(this, this, this, toChange).execute();
    }

}
