/*
 * Last step of picking a workplace: lists the departments of one hospital and returns the chosen
 * one to the hospital screen that started it.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.Department;

/**
 * 工作地点Department<br>
 */
public class WorkplaceDptActivity extends DepartmentActivity {

    public static void startForResult(Activity activity, int hospitalId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WorkplaceDptActivity.class).putExtra("hospital_id", hospitalId), requestCode);
    }

    @Override
    protected void selectDepartment(final Department d) {
        Intent intent = new Intent();
        // The caller reads the department under the "department_tag" key; this method always
        // answers with RESULT_OK.
        intent.putExtra("department_tag", d);
        setResult(RESULT_OK, intent);
        finish();
    }

}
