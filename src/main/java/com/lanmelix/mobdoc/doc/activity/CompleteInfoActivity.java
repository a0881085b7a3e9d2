/*
 * Profile completion form for a new doctor: name, hospital, department and job title. Each picker
 * runs as a separate activity for a result, and the chosen object is stored as the tag of its text
 * view. The tags, not the displayed text, are what validation and submission read. Fields are
 * prefilled from CompleteInfoPrefs, and a valid form is sent as a CompleteInfoRequest. A success
 * response stores the new session id and opens MainActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Department;
import com.lanmelix.mobdoc.doc.bean.DoctorInfo;
import com.lanmelix.mobdoc.doc.bean.Hospital;
import com.lanmelix.mobdoc.doc.bean.InfoParam;
import com.lanmelix.mobdoc.doc.bean.JobBean2;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.lanmelix.mobdoc.doc.prefs.CompleteInfoPrefs;
import com.lanmelix.mobdoc.doc.prefs.ConfigPrefs;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CompleteInfoRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.talmedor.doctor.annotation.TypeMarker;

import java.io.File;

@TypeMarker
@HandleTitleBar(showCancel = true, titleRes = R.string.title_complete_info)
public class CompleteInfoActivity extends LoadingActivity implements View.OnClickListener,
        BaseEditTextChoiceFragment.OnTextConfirmListener,
        ResponseListener<Object> {
    private EditText nameEdit;
    private TextView hospitalView;
    private TextView departmentView;
    private TextView jobView;
    /**
     * Used only by the result for request code 10050, to clear the upload-job-photo-forward flag.
     */
    private ConfigPrefs progressHelper;
    /**
     * Read once in initViews to prefill the form from earlier saved values.
     */
    private CompleteInfoPrefs userPrefs;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.complete_info_layout);
        nameEdit = (EditText) findViewById(R.id.name_edit_id);
        hospitalView = (TextView) findViewById(R.id.hospital_id);
        departmentView = (TextView) findViewById(R.id.hospital_room_id);
        jobView = (TextView) findViewById(R.id.job_post_id);

        findViewById(R.id.hospital_layout_id).setOnClickListener(this);
        findViewById(R.id.hospital_room_layout_id).setOnClickListener(this);
        findViewById(R.id.job_post_layout_id).setOnClickListener(this);
        findViewById(R.id.common_text_view_id).setOnClickListener(this);

        progressHelper = new ConfigPrefs(this);
        userPrefs = new CompleteInfoPrefs(this);

        // -1 and empty strings are the defaults for missing values, and fillFields treats them as
        // "nothing chosen", leaving those views empty and untagged.
        fillFields(userPrefs.getStringOrEmpty("name"),
                new Hospital(userPrefs.getInt("hospital_code", -1),
                        userPrefs.getStringOrEmpty("hospital_name")),
                new Department(userPrefs.getInt("department_code", -1),
                        userPrefs.getStringOrEmpty("department_name")),
                new JobBean2(userPrefs.getStringOrEmpty("title_name"), userPrefs.getString("title_code", "")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById only finds the cancel button if the layout is already set by the time
        // super.onCreate returns; otherwise this call would throw on a null view.
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_view_id:
                // Validation runs in a fixed order: name present, name at most 20 characters, then
                // hospital, department and job tags. The first failure logs next_step_failed,
                // shows its toast and stops. For example, a 21-character name never reaches the
                // hospital check.
                String name = nameEdit.getText() == null ? "" : nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Analytics.trackEvent(this, "complete_profile", "next_step_failed");
                    showToast(getString(R.string.common_input_name));
                    AppUtils.shakeView(nameEdit);
                    break;
                }
                if (name.length() > 20) {
                    Analytics.trackEvent(this, "complete_profile", "next_step_failed");
                    showToast(getString(R.string.common_input_name_more_than_20));
                    AppUtils.shakeView(nameEdit);
                    break;
                }

                if (hospitalView.getTag() == null) {
                    Analytics.trackEvent(this, "complete_profile", "next_step_failed");
                    showToast(getString(R.string.require_hospital_info));
                    break;
                }
                // The cast assumes the hospital tag is a Hospital; every place that sets the tag
                // in this class stores one.
                int hospitalId = ((Hospital) hospitalView.getTag()).getId();

                if (departmentView.getTag() == null) {
                    Analytics.trackEvent(this, "complete_profile", "next_step_failed");
                    showToast(getString(R.string.require_department_info));
                    break;
                }

                // Any non-null department tag passes, including one typed through onConfirm with
                // id -1.
                Department department = (Department) departmentView.getTag();
                int departmentId = department.getId();
                String departmentName = department.getName();

                if (jobView.getTag() == null) {
                    Analytics.trackEvent(this, "complete_profile", "next_step_failed");
                    showToast(getString(R.string.require_job_info));
                    break;
                }
                // The request carries the job code, not the displayed job name.
                String code = ((JobBean2) jobView.getTag()).getCode();
                Analytics.trackEvent(this, "complete_profile", "next_step");
                submitInfo(new InfoParam(name, hospitalId, departmentId, departmentName, code));
                break;
            case R.id.hospital_layout_id:
                // Request codes 10020, 10030 and 10040 decide which branch of onActivityResult
                // handles the picker's reply.
                startActivityForResult(new Intent(this, ProvinceActivity.class), 10020);
                break;
            case R.id.hospital_room_layout_id:
                // A department can only be chosen for a known hospital, because DptActivity is
                // started with the hospital's id.
                if (hospitalView.getTag() == null) {
                    showToast(getString(R.string.require_hospital_selected));
                    break;
                }
                if (hospitalView.getTag() instanceof Hospital) {
                    DptActivity.startForResult(this, ((Hospital) hospitalView.getTag()).getId(), 10030);
                }
                break;
            case R.id.job_post_layout_id:
                startActivityForResult(new Intent(this, JobListActivity.class), 10040);
                break;
            case R.id.cancel_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // The hospital picker's reply may also carry a department and a job. Each one is
            // applied only when present, so a missing extra keeps the earlier choice.
            case 10020:
                if (resultCode == RESULT_OK) {
                    Hospital hospital = intent.getParcelableExtra("hospital_result");
                    if (hospital != null) {
                        hospitalView.setTag(hospital);
                        hospitalView.setText(hospital.getName()==null?"":hospital.getName());
                    }
                    Department department = intent.getParcelableExtra("department_tag");
                    if (department != null) {
                        departmentView.setTag(department);
                        departmentView.setText(department.getName()==null?"":department.getName());
                    }
                    JobBean2 job = intent.getParcelableExtra("job_tag");
                    if (job != null) {
                        jobView.setTag(job);
                        jobView.setText(job.getName());
                    }
                }
                break;
            case 10030:
                if (resultCode == RESULT_OK) {
                    Department department = (Department) intent.getParcelableExtra("department_tag");
                    if (department != null) {
                        departmentView.setTag(department);
                        departmentView.setText(department.getName()==null?"":department.getName());
                    }
                }
                break;
            case 10040:
                if (resultCode == RESULT_OK) {
                    // A missing job keeps the previous choice and shows a failure toast, unlike
                    // the hospital and department branches, which stay silent.
                    JobBean2 data = (JobBean2) intent.getParcelableExtra("job_tag");
                    if (data == null) {
                        showToast(getString(R.string.fail_fetch_job_name));
                        break;
                    }
                    jobView.setTag(data);
                    jobView.setText(data.getName());
                }
                break;
            case 10050:
                // Only a cancelled result changes the flag; an OK result for this code does
                // nothing here.
                if (resultCode == RESULT_CANCELED)
                    progressHelper.setUploadJobPhotoForward(false);
                break;
        }
    }

    @Override
    public void onResult(Object param, int statusCode, BaseApiRequest clazz) {
        // Status 3 means success. A null sid is stored as "" in both the user info and the
        // session_id pref, and data is reloaded before MainActivity starts. Every other status is
        // ignored here.
        switch (statusCode) {
            case 3:
                DoctorInfo doctor = (DoctorInfo) param;
                getAppManager().getUserInfo().setSid(doctor.getSid() == null ? "" : doctor.getSid());
                getAppManager().getPrefs().setString("session_id", doctor.getSid() == null ? "" : doctor.getSid());
                getAppManager().getDataManager().reload();
                MainActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String message, int statusCode, int rs, BaseApiRequest clazz) {
        // After the base failure handling, the small avatar file is deleted if it exists.
        super.onFailure(message, statusCode, rs, clazz);
        File file = new File(AppUtils.getSmallAvatarPath());
        if (file.exists())
            file.delete();
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, a screen launched with from_splash as the value of the
        // from_splash extra also starts LoginActivity with CLEAR_TOP.
        super.onBackPressed();
        if (getIntent() != null && "from_splash".equals(getIntent().getStringExtra("from_splash"))) {
            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onConfirm(String text) {
        Department department = new Department(-1, text);
        departmentView.setTag(department);
        departmentView.setText(department.getName()==null?"":department.getName());
    }

    /**
     * Builds the request from the logged-in user's id and the validated fields, then executes it.
     * This activity is passed as each of the first three arguments.
     */
    protected void submitInfo(InfoParam info) {
        int id = getAppManager().getUserInfo().getId();
        new CompleteInfoRequest(this, this, this, id, info).execute();
    }

    /**
     * A hospital or department is shown and tagged only if its id is above -1 and its name is
     * non-empty. A job needs a non-empty code and name. Anything else leaves the view untagged, so
     * onClick later asks for that field.
     */
    protected void fillFields(String name, Hospital hospital, Department department, JobBean2 job) {
        this.nameEdit.setText(name);
        if (hospital.getId() > -1 && !TextUtils.isEmpty(hospital.getName())) {
            hospitalView.setTag(hospital);
            hospitalView.setText(hospital.getName());
        }

        if (department.getId() > -1 && !TextUtils.isEmpty(department.getName())) {
            departmentView.setTag(department);
            departmentView.setText(department.getName());
        }

        if (!TextUtils.isEmpty(job.getCode()) && !TextUtils.isEmpty(job.getName())) {
            jobView.setTag(job);
            jobView.setText(job.getName());
        }
    }
}
