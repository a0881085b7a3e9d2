/*
 * Turns the add-practice-place screen into an edit screen. createIntent packs the place id,
 * hospital and department into extras. initViews appends a delete button to the inherited linear
 * layout and fills the hospital and department views from those extras. When the parent calls
 * addPracticePlace, a positive place id leads to an update request; otherwise a doctor-info
 * request is sent with the chosen ids. onResult shows a toast, sets RESULT_OK and closes on the
 * update or delete codes, and hands every other code to the parent.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DeleteWorkPlaceRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;
import com.lanmelix.mobdoc.doc.request.WorkPlaceUpdateRequest;

public class EditPracticePlaceActivity extends AddPracticePlaceActivity {

    /**
     * Read from the "id" extra in initViews. It is 0 when the extra is absent, and 0 sends
     * addPracticePlace down the doctor-info path instead of the update path.
     */
    private int mPlaceId;

    /**
     * The extra keys written here must match the ones initViews reads back with getIntExtra and
     * getParcelableExtra.
     */
    public static Intent createIntent(Context context,
                                      int placeId,
                                      Hospital hospital,
                                      Department department) {
        Intent intent = new Intent(context, EditPracticePlaceActivity.class);
        intent.putExtra("hospital_tag", hospital);
        intent.putExtra("department_tag", department);
        intent.putExtra("id", placeId);

        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs first because the views used below (the linear layout, hospitalView,
        // departmentView) are expected to exist once the parent has set up its screen.
        super.initViews(savedInstanceState);
        // The delete button gets 15dp padding on every side and 20dp margins on the left and right
        // only.
        int padding = getAppManager().dpToPx(15);
        int margin = getAppManager().dpToPx(20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        LinearLayout linearLayout = findViewById(R.id.common_linear_layout_id);
        // A 15dp tall empty Space separates the delete button from the views above it.
        Space space = new Space(this);
        linearLayout.addView(space, ViewGroup.LayoutParams.MATCH_PARENT,
                getAppManager().dpToPx(15));

        TextView delButton = new TextView(this);
        // The activity handles the click itself; onClick switches on the common_delete_id set on
        // the next line.
        delButton.setOnClickListener(this);
        delButton.setId(R.id.common_delete_id);
        delButton.setGravity(Gravity.CENTER);
        delButton.setTextColor(Color.WHITE);
        delButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        delButton.setBackgroundResource(R.drawable.register_btn_bg_selector);
        delButton.setGravity(Gravity.CENTER);
        delButton.setText(R.string.delete_practice_place);
        delButton.setPadding(padding, padding, padding, padding);

        linearLayout.addView(delButton, layoutParams);

        // Defaults to 0 when the screen was opened without an id.
        mPlaceId = getIntent().getIntExtra("id", 0);
        Hospital hospital = getIntent().getParcelableExtra("hospital_tag");
        // The tag keeps the whole Hospital object on the view, while the text shows only its name.
        // A null hospital or a null name gives an empty label.
        hospitalView.setTag(hospital);
        hospitalView.setText(hospital == null || hospital.getName() == null ? "" :
                hospital.getName());

        Department department = getIntent().getParcelableExtra("department_tag");
        departmentView.setTag(department);
        departmentView.setText(department == null || department.getName() == null ? "" :
                department.getName());

        // 当前默认的执业地点不可删除
        UserProfile userProfile = getAppManager().getUserManager().getUserProfile();
        // The button is hidden only when both extras are present and both ids match the profile.
        // Example: profile hospital 5, department 9; extras 5 and 9 hide the button, while 5 and 8
        // keep it visible. A null hospital or department also leaves it visible.
        if (hospital != null && department != null &&
                userProfile.getHospitalId() == hospital.getId() &&
                userProfile.getDepartmentId() == department.getId()) {
            delButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is handled here; every other click goes to the parent's handler.
        switch (v.getId()) {
            case R.id.common_delete_id:
                // Deletes the place whose id was read from the intent; the outcome comes back
                // through onResult.
                new DeleteWorkPlaceRequest(mPlaceId, this, this, this).execute();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void addPracticePlace(Hospital hospital, Department department) {
        // Example: opened with placeId 12, place 12 is updated with the newly chosen hospital and
        // department ids. Opened without an id (0), the else branch runs instead.
        if (mPlaceId > 0) {
            new WorkPlaceUpdateRequest(mPlaceId, hospital.getId(), department.getId(),
                    this, this, this).execute();
        } else {
            // A fresh UserProfile carrying only the hospital id, department id and department name
            // is sent with DoctorSimpleInfoRequest.
            UserProfile userProfile = new UserProfile();
            userProfile.setHospitalId(hospital.getId());
            userProfile.setDepartmentId(department.getId());
            userProfile.setDepartmentName(department.getName());
            new DoctorSimpleInfoRequest(this, this, this, userProfile).execute();
        }
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest apiRequest) {
        // Codes 72 and 315 both show the update toast; 317 shows the delete toast. Each sets
        // RESULT_OK so the caller knows something changed, then closes the screen.
        switch (code) {
            case 72:
            case 315:
                showToastRes(R.string.common_success_to_update);
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case 317:
                showToastRes(R.string.common_delete_success);
                setResult(Activity.RESULT_OK);
                finish();
                break;

            default:
                // Any other code falls back to the parent's handling.
                super.onResult(result, code, apiRequest);
                break;
        }
    }
}
