/*
 * Shows one patient's profile from the local database and sends the doctor to screens that edit
 * the remark, disease and group, or that open details, chat, consult service or deletion.
 * initViews reads the "patient_id" extra, loadPatient fetches the Patient through DbHelper, and
 * showPatientDetails binds every row and registers this activity as their click listener. onClick
 * starts editors with request codes 100, 101 and 103, and onActivityResult writes the returned
 * values into both the row views and the cached patient. Deletion runs from DelFragment's confirm
 * to onConfirm, then DeletePatientRequest, then onResult type 32, which broadcasts refreshes and
 * finishes with result code 102. The click and result handlers use the patient and text fields, so
 * they depend on showPatientDetails having run.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.app.ExpertUrls;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelFragment;
import com.lanmelix.mobdoc.doc.request.AskServiceRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DeletePatientRequest;
import com.lanmelix.mobdoc.doc.request.LoadSelectedIdsTask;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_patient_info)
public class PtnInfoActivity extends LoadingActivity implements View.OnClickListener, BaseChoiceDialog.ConfirmListener<Void>, ResponseListener<Object> {

    /**
     * 备注
     */
    protected View remarkView;

    /**
     * 分组
     */
    protected View groupView;

    /**
     * 疾病
     */
    protected View diagnoseView;

    /**
     * Cached copy read from DbHelper in loadPatient; onActivityResult edits it in place so later
     * clicks see the new group, disease and id values.
     */
    private Patient patient;

    /**
     * Right-hand value views of the remark, group and disease rows, assigned in showPatientDetails
     * and rewritten by onActivityResult.
     */
    private TextView remarkText;

    private TextView groupText;

    private TextView diagnoseText;

    /**
     * Consult-service toggle; its selected state stands for the current service flag and decides
     * what onClick asks the server for.
     */
    private TextView askServiceView;

    /**
     * Does nothing for a null patient or a negative id, and passes only the id, so the screen
     * reloads the patient from DbHelper. The caller later gets result code 102 in onActivityResult
     * if the patient is deleted here.
     */
    public static void startForPatient(Activity context, Patient patient, int requestCode) {
        if (patient == null || patient.getId() < 0) return;

        Intent intent = new Intent(context, PtnInfoActivity.class)
                .putExtra("patient_id", patient.getId());
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same launch as startForPatient but from a bare id; a negative id is dropped before any
     * intent is built.
     */
    public static void startForResult(Activity context, int patientId, int requestCode) {
        if (patientId < 0) return;

        Intent intent = new Intent(context, PtnInfoActivity.class)
                .putExtra("patient_id", patientId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the start methods this does no id check; a negative id is caught in initViews, which
     * toasts and finishes.
     */
    public static Intent createIntent(Context activity, int patientId) {
        return new Intent(activity, PtnInfoActivity.class).putExtra("patient_id", patientId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setContentView(R.layout.patient_info_layout);

        // A default of -1 makes a missing extra take the same invalid-id path as a negative id.
        int patientId = getIntent().getIntExtra("patient_id", -1);

        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            // loadPatient may still finish the activity when the id is absent from the local
            // database.
            loadPatient(patientId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disease_description: // 病情描述
                startActivity(DiseaseInfoActivity.createIntent(this, patient.getDiseaseDesc(), patient.getDiseaseDate()));
                break;
            case R.id.common_check_id: // 检查结果
                // The web page is built from the base address stored under the "h5.basic.url"
                // attribute plus a path for this patient's check results.
                BaseWebActivity.startWithPath(this, "", DbHelper.getInstance().getAttribute("h5.basic.url"), ExpertUrls.getPatientCheckResultUrl(patient.getId()));
                break;
            case R.id.common_remark_id: // 备注
                Analytics.trackEvent(this, "patientInfo", "remark");
                // Request code 100 is matched in onActivityResult to refresh the remark row.
                ModRemarkActivity.start(this, patient.getId(), 100);
                break;
            case R.id.common_diagnose_id: // 疾病
                Analytics.trackEvent(this, "patientInfo", "disease");
                // Request code 103 triggers the disease refresh in onActivityResult.
                startActivityForResult(EditDiseaseActivity.createIntent(this, patient.getId()), 103);
                break;
            case R.id.common_group_id: // 分组
                Analytics.trackEvent(this, "patientInfo", "goto_group_change");
                // Passes the current group id so the group picker can start from it; the answer
                // comes back under request code 101.
                ModGroupActivity.start(this, patient.getId(), patient.getGroupId(), 101);
                break;
            case R.id.right_text_id:
                Analytics.trackEvent(this, "patientInfo", "delete_patient");
                DelFragment delFragment = new DelFragment();
                delFragment.setOnConfirmListener(PtnInfoActivity.this);
                // A tag built from the current time gives each shown dialog its own tag;
                // confirming it calls onConfirm.
                delFragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
                break;
            case R.id.common_header_id: // 跳转到基本信息
                Analytics.trackEvent(this, "patientInfo", "click_patientBasicInfo");
                PtnInfoActivity2.startActivity(this, patient.getId());
                break;
            case R.id.common_text_view_id:
                ChatActivity.startNewTask(this, patient.getId());
                break;
            case R.id.ask_service_id:
                // The event name is chosen from the selected state before any change, so a
                // selected toggle logs a close and an unselected one logs an open.
                Analytics.trackEvent(this, "patientInfo", v.isSelected() ? "close_patient_consult":"open_patient_consult");
                // A registerStatus of 0 shows the add-patient dialog, whose message repeats the
                // name twice, instead of calling the server. Otherwise the request flag is the
                // inverse of the toggle: selected sends 0 (cancel), unselected sends 1 (apply).
                if (patient == null || patient.getRegisterStatus() == 0) {
                    AddPatientFragment.newInstance(String.format(getString(R.string.format_of_add_patient), patient.getName(), patient.getName()), patient.getId())
                            .show(getSupportFragmentManager(), null);
                } else {
                    //申请或者取消服务
                    new AskServiceRequest(this, this, patient.getId(), v.isSelected() ? 0 : 1).execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code used in onClick: 100 remark, 103 disease, 101 group.
        switch (requestCode) {
            case 100: // 接受返回的数据
                if (resultCode == Activity.RESULT_OK) {
                    Analytics.trackEvent(this, "patientInfo", "remark_changed");
                    String remark = data.getStringExtra("");
                    // Only the remark row text is updated; the cached patient's remark is left as
                    // loaded.
                    if (remark != null) {
                        remarkText.setText(remark);
                    }
                }
                break;
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    Analytics.trackEvent(this, "patientInfo", "disease_changed");
                    // The new disease is read back from DbHelper by patient id, not from the
                    // result intent.
                    int diseaseFlag = DbHelper.getInstance().getContactFlag(patient.getId());
                    String alias = DbHelper.getInstance().getContactAlias(diseaseFlag);
                    String term = DbHelper.getInstance().getContactName(patient.getId());

                    // A null alias becomes an empty prefix, so alias "A" with term "B" shows "AB",
                    // and no alias shows just "B".
                    diagnoseText.setText(String.format("%1$s%2$s", alias == null ? "" : alias, term));

                    // Keeps the cached patient consistent with the row just redrawn.
                    patient.setDisease(diseaseFlag, alias);
                    patient.setDiseaseTerm(term);
                }
                break;
            case 101: // 分组管理接受返回数据
                if (resultCode == Activity.RESULT_OK) {
                    String groupName = data.getStringExtra("group_name");
                    // The group id defaults to 0, but nothing changes unless a group name came
                    // back.
                    int groupId = data.getIntExtra("group_id", 0);
                    if (groupName != null) {
                        patient.setGroupId(groupId);
                        patient.setGroupName(groupName);
                        groupText.setText(groupName);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(Object object, int requestType, BaseApiRequest originalRequest) {
        // Request types: 32 is a finished patient deletion, 74 a finished consult-service change.
        switch (requestType) {
            case 32:
                Analytics.trackEvent(this, "patientInfo", "delete_patient_success");
                new LoadSelectedIdsTask(patient.getId(), 1).execute();
                showToastRes(R.string.common_delete_success);
                // Three local broadcasts on the app context tell other screens to refresh groups,
                // refresh the chat tab and drop this patient id, falling back to 0 when patient is
                // null.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                        new Intent("refresh_group"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                        new Intent("chat_tab_refresh"));
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                        new Intent("delete_patient")
                                .putExtra("patient_id", patient != null ? patient.getId() : 0));
                // Custom result code 102 tells the launching screen the patient was deleted before
                // this one closes.
                this.setResult(102);
                finish();
                break;
            case 74: // 签约结果
                // The selected state is taken from the flag the request sent, so a sent 1 shows
                // selected and a sent 0 clears it.
                askServiceView.setSelected(((AskServiceRequest)originalRequest).getAskServiceInd() == 1);
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                        new Intent("chat_tab_refresh"));
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfirm(Void message) {
        // Called when DelFragment is confirmed; nothing is sent when no patient is loaded.
        if (patient != null)
            new DeletePatientRequest(patient.getId(), this, this, this).execute();
    }

    protected void loadPatient(int patientId) {
        // A synchronous local lookup; a missing record ends the screen with a toast instead of
        // showing empty rows.
        patient = DbHelper.getInstance().getContact(patientId);
        if (patient == null) {
            showToastRes(R.string.no_patient_id);
            finish();
        } else {
            showPatientDetails();
        }
    }

    /**
     * Binds the header and every row from the cached patient and sets the click listener on each
     * clickable row; with a null patient nothing is bound.
     */
    protected void showPatientDetails() {
        if (patient != null) {
            View view = findViewById(R.id.common_header_id);
            view.setOnClickListener(this);

            TextView text = (TextView) view
                    .findViewById(R.id.common_patient_name_id);
            // A null name shows the placeholder text instead.
            text.setText(patient.getName() == null ? "患者" : patient
                    .getName());
            text.setCompoundDrawablePadding(getAppManager().dpToPx(10));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vip_icon);
            // setCompoundDrawables draws nothing useful without bounds, so the icon gets its
            // intrinsic minimum size first; it is attached only for VIP patients.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.setCompoundDrawables(null, null, !patient.isVip() ? null : drawable, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.common_left_id);
            ImageLoader.getInstance().displayImage(patient.getHeadIconPath(), imageView, AppManager.getPatientAvatarOptions());

            TextView locationView = (TextView) view
                    .findViewById(R.id.common_location_id);
            // The city is blanked when it equals the province, so province "X" with city "X"
            // prints only "X". Gender 1 maps to male and every other value to female.
            locationView.setText(String.format(getString(R.string.format_of_location), patient.getProvince(), patient
                    .getCity().equals(patient.getProvince()) ? "" : patient
                    .getCity(), getString(patient.getGender() == 1 ? R.string.common_male : R.string.common_female),
                    patient.getAge()));

            // 备注
            remarkView = this.findViewById(R.id.common_remark_id);
            remarkView.setOnClickListener(this);
            TextView titleView = (TextView) remarkView.findViewById(R.id.common_left_id);
            // A relation of 1 uses the plain labels; every other relation uses the
            // patient-prefixed variants, here and for group and disease.
            titleView.setText(patient.getRelation() == 1 ? R.string.common_remark : R.string.common_patient_remark);

            remarkText = (TextView) remarkView.findViewById(R.id.common_right_id);
            remarkText.setText(patient.getRemark() == null ? "" : patient.getRemark());

            // 分组
            groupView = this.findViewById(R.id.common_group_id);
            groupView.setOnClickListener(this);
            titleView = (TextView) groupView.findViewById(R.id.common_left_id);
            titleView.setText(patient.getRelation() == 1 ? R.string.common_group : R.string.common_patient_group);

            groupText = (TextView) groupView.findViewById(R.id.common_right_id);
            groupText.setText(patient.getGroupName() == null ? "" : patient.getGroupName());

            // 疾病
            diagnoseView = this.findViewById(R.id.common_diagnose_id);
            diagnoseView.setOnClickListener(this);
            // The disease row is bound but hidden; its text still follows request code 103
            // results.
            diagnoseView.setVisibility(View.GONE);
            titleView = (TextView) diagnoseView.findViewById(R.id.common_left_id);
            titleView.setText(patient.getRelation() == 1 ? R.string.common_diagnose : R.string.common_patient_diagnose);

            diagnoseText = (TextView) diagnoseView.findViewById(R.id.common_right_id);
            String text2 = String.format("%1$s%2$s", patient.getDiseaseName() == null ? "" : patient.getDiseaseName(),
                    patient.getDiseaseTerm() == null ? "" : patient.getDiseaseTerm());
            diagnoseText.setText(text2);

            // This extra view shows only for relation 1.
            findViewById(R.id.common_view_id).setVisibility(patient.getRelation() == 1 ? View.VISIBLE : View.GONE);

            // 病情描述
            view = findViewById(R.id.disease_description);
            view.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.disease_info2);

            // 检查结果
            view = findViewById(R.id.common_check_id);
            view.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.check_info);

            // 申请服务
            askServiceView = (TextView) this.findViewById(R.id.ask_service_id);
            // A service flag of 1 starts the toggle selected, which onClick turns into a cancel
            // request.
            askServiceView.setSelected(patient.getAskServiceInd() == 1);
            askServiceView.setOnClickListener(this);

            // 聊天
            TextView textView = (TextView) findViewById(R.id.common_text_view_id);
            textView.setText(R.string.common_chat);
            textView.setOnClickListener(this);
            // Chat shows only when the add-patient flag is nonzero.
            textView.setVisibility(patient.getAddPatientInd() != 0 ? View.VISIBLE : View.GONE);

            // 删除
            textView = (TextView) findViewById(R.id.right_text_id);
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.delete_icon2);
            // Bounds are required for setCompoundDrawables, as with the VIP icon.
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textView.setCompoundDrawables(null, null, icon, null);
            textView.setOnClickListener(this);
        }
    }

    /**
     * Replaces the cached patient without rebinding any view, so the screen keeps showing the old
     * values.
     */
    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}
