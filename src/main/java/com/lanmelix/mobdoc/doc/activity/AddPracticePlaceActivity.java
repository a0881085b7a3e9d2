/*
 * Lets the user pick a hospital and then a department, and saves the pair as a new practice place.
 * The hospital row opens a province-based picker. The department row opens a department list for
 * the chosen hospital. Both pickers return through onActivityResult, which stores the chosen
 * object as the tag of the row's right-hand text view and shows its name. Those tags are the only
 * shared state: the department row and the title bar's finish button read them back, and the save
 * request's success code closes the screen with RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.request.WorkPlaceSaveRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

/**
 *         <p/>添加执业地点
 */
@HandleTitleBar(titleRes = R.string.add_practice_place, rightTextRes = R.string.title_finish, showCancel = true)
public class AddPracticePlaceActivity extends LoadingActivity implements View.OnClickListener,ResponseListener<Object> {

    /**
     * Right-hand value views of the two rows. Each view's tag holds the selected Hospital or
     * Department. A missing tag, or a tag of another type, counts as nothing chosen.
     */
    protected TextView hospitalView,departmentView;

    /**
     * Both request codes are constant variables, being final with constant initializers, which is
     * what lets onActivityResult use them as switch case labels.
     */
    private final int hospitalRequestCode = 105;
    private final int departmentRequestCode = 106;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_practice_place_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        View hospitalContainer = findViewById(R.id.hospital_id);
        hospitalContainer.setOnClickListener(this);
        ((TextView) hospitalContainer.findViewById(R.id.common_left_id)).setText(R.string.hospital);
        hospitalView = (TextView) hospitalContainer.findViewById(R.id.common_right_id);
        View departmentContainer = findViewById(R.id.department_id);
        departmentContainer.setOnClickListener(this);
        ((TextView) departmentContainer.findViewById(R.id.common_left_id)).setText(R.string.department);
        departmentView = (TextView) departmentContainer.findViewById(R.id.common_right_id);
    }

    @Override
    public void onClick(View v) {
        Hospital hospital;
        Department department;
        int hospitalId;
        switch (v.getId()) {
            case R.id.department_id:
                // A department can only be chosen after a hospital, because the department list is
                // opened for the hospital id; -1 marks that no hospital is chosen.
                hospitalId = (hospitalView.getTag() instanceof Hospital) ? ((Hospital) hospitalView.getTag()).getId() : -1;
                if (hospitalId < 0) {
                    showToastRes(R.string.require_hospital_info);
                    break;
                }
                WorkplaceDptActivity.startForResult(this, hospitalId, departmentRequestCode);
                break;
            case R.id.hospital_id:
                startActivityForResult(new Intent(this, WorkplaceProvinceActivity.class), hospitalRequestCode);
                break;
            case R.id.right_text_id:
                // Saving needs both selections. The hospital is checked first, so with neither
                // chosen the user is only told about the hospital.
                hospital = (hospitalView.getTag() instanceof Hospital) ? (Hospital) hospitalView.getTag() : null;
                department = (departmentView.getTag() instanceof Department) ? (Department) departmentView.getTag() : null;
                hospitalId = hospital == null ? -1 : hospital.getId();
                int departmentId = department == null ? -1 : department.getId();
                if (hospitalId < 0) {
                    showToastRes(R.string.require_hospital_info);
                    break;
                } else if (departmentId < 0) {
                    showToastRes(R.string.require_department_info);
                    break;
                }
                addPracticePlace(hospital,department);
                break;
            default:
                break;
        }
    }

    protected void addPracticePlace(Hospital hospital, Department department) {
        // The activity is passed for all three of the request's arguments; onResult below handles
        // the success code by closing the screen.
        new WorkPlaceSaveRequest(hospital.getId(), department.getId(), this, this, this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of a picker, leaves both selections
        // as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case hospitalRequestCode:
                    Hospital hospital = data.getParcelableExtra("hospital_result");
                    if (hospital != null) {
                        hospitalView.setTag(hospital);
                        hospitalView.setText(hospital.getName() == null ? "" : hospital.getName());
                        // A hospital result also overwrites the department with whatever
                        // department came back with it. When none came back, the tag and text are
                        // cleared, so a department chosen for the previous hospital is not kept.
                        Department department = data.getParcelableExtra("department_tag");
                        departmentView.setTag(department);
                        departmentView.setText((department == null || department.getName() == null) ? "" : department.getName());
                    }
                    break;
                case departmentRequestCode:
                    // The department picker only replaces the department when it returns one; the
                    // hospital selection is untouched.
                    Department department = data.getParcelableExtra("department_tag");
                    if (department != null) {
                        departmentView.setTag(department);
                        departmentView.setText(department.getName() == null ? "" : department.getName());
                    }
                    break;
            }
        }
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        // Only code 314 is acted on: it shows a success toast, reports RESULT_OK to the caller and
        // closes the screen. Other codes are ignored here.
        switch (code){
            case 314:
                showToastRes(R.string.common_success_to_add);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
