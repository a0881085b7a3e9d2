/*
 * Picks a department for a result. startForResult passes the hospital id as "hospital_id", and
 * selectDepartment returns the chosen Department under "department_tag" with RESULT_OK, then
 * closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.Department;
import com.talmedor.doctor.annotation.TypeMarker;

@TypeMarker
public class DptActivity extends DepartmentActivity {

    public static void startForResult(Activity activity, int hospitalId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DptActivity.class).putExtra("hospital_id", hospitalId), requestCode);
    }

    @Override
    protected void selectDepartment(Department bean) {
        listView.setTag(bean);
        setResult(RESULT_OK, new Intent().putExtra("department_tag", bean));
        finish();
    }
}
