/*
 * Edits or deletes one existing in-hospital arrangement, reusing the form of
 * AddInHospitalActivity. initViews reads the arrangement id from the intent, switches the
 * inherited layout to show the patient header, the SMS notice and the delete controls, and then
 * fetches the record. onResult fills the form and the inherited fields from that record. The save,
 * delete and notice actions each send their own request keyed by arrangementId, and onResult and
 * onFailure branch on the request code. Changes are reported through RESULT_OK, which
 * InHospitalActivity uses to reload its calendar.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.HospitalPatientRecord;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.DelInHospitalFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientDeleteRequest;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientRequest;
import com.lanmelix.mobdoc.doc.request.InHospitalPatientSaveRequest;
import com.lanmelix.mobdoc.doc.request.SendInHospitalMessageRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * <b>功能描述：</b><br/>
 * 住院安排详情界面
 *
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_finish, titleRes = R.string.title_modify_in_hospital)
public class InHospitalInfoActivity extends AddInHospitalActivity
        implements BaseChoiceDialog.ConfirmListener<Void> {

    /**
     * Read from the "id" extra in initViews, and 0 when that extra is absent; every save, delete
     * and notice request sends it.
     */
    private int arrangementId;
    private TextView noticeView;

    /**
     * Null until the load succeeds; the click handler and onActivityResult check it before use.
     */
    private HospitalPatientRecord arrangement;

    /**
     * 创建用于住院安排详情界面的Intent
     *
     * @param context       上下文参数
     * @param arrangementId 住院安排id
     * @return 住院安排详情界面的Intent
     */
    public static Intent createIntent(Context context, int arrangementId) {
        // The "id" key must match the one that initViews reads.
        return new Intent(context, InHospitalInfoActivity.class).putExtra("id", arrangementId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        findViewById(R.id.common_hint_id).setVisibility(View.GONE);
        arrangementId = getIntent().getIntExtra("id", 0);

        noticeView = (TextView) findViewById(R.id.notice_id);
        noticeView.setOnClickListener(this);
        noticeView.setVisibility(View.VISIBLE);

        //绑定患者信息监听
        findViewById(R.id.patient_layout_id).setVisibility(View.GONE);
        // The parent layout's patient picker row is hidden, and the patient header inflated from
        // the stub takes its place as a clickable card.
        ViewStub patientInfoStub = (ViewStub) findViewById(R.id.patient_info_header_id);
        patientInfoStub.inflate().setOnClickListener(this);

        findViewById(R.id.space).setVisibility(View.VISIBLE);

        TextView deleteView = (TextView) findViewById(R.id.common_delete_id);
        deleteView.setVisibility(View.VISIBLE);
        deleteView.setOnClickListener(this);

        // The request is given this activity for its callbacks, so the record arrives in onResult.
        // InitLoadHolder is handed the request and the form container.
        InHospitalPatientRequest request = new InHospitalPatientRequest(this, this, this, arrangementId);
        new InitLoadHolder<>(request, findViewById(R.id.common_linear_layout_id));
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_id:
                Analytics.onEvent(this, "hospital_arrangement_modify", "send_msg_to_patient");
                // Disabled before sending so that repeated taps do not send duplicate messages.
                // Only a failure with request code 130 enables it again.
                noticeView.setEnabled(false);
                new SendInHospitalMessageRequest(arrangementId, this, this).execute();
                break;
            case R.id.common_delete_id:
                Analytics.onEvent(this, "hospital_arrangement_modify", "hospital_arrangement_delete");
                DelInHospitalFragment fragment = new DelInHospitalFragment();
                fragment.setOnConfirmListener(this);
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.phone_id:
                // The tag holds the mobile number set in onResult; a null or empty tag skips
                // dialing.
                String phoneString = (String) v.getTag();
                if (!TextUtils.isEmpty(phoneString)) {
                    AppUtils.dialPhone(this, phoneString);
                }
                break;
            case R.id.patient_info_layout_id:
                Analytics.onEvent(this, "hospital_arrangement_modify", "goto_patient_details");
                if(arrangement != null){
                    // Status 0 goes through openVirtualPatient, which acts only when createStatus
                    // is 1. Status 1 opens the patient card, and any other value does nothing.
                    switch (arrangement.getRelationshipStatus()){
                        case 0:
                            openVirtualPatient(arrangement);
                            break;
                        case 1:
                            PatientCardActivity.start(this, arrangement.getPatientId());
                            break;
                    }
                }
                break;
            default:
                // Remaining controls fall through to AddInHospitalActivity's handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void submitArrangement(int patientId, int inHospitalPatientId, String name, String date, int remindDay, String remark) {
        // Replaces the parent's submit, so the save request also carries arrangementId along with
        // the edited fields.
        new InHospitalPatientSaveRequest(this, this, this, arrangementId,
                patientId, inHospitalPatientId, name, date, remindDay, remark).execute();
    }

    @Override
    public void onFailure(String errorMessage, int statusCode, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            // Re-enables the notice button that onClick disabled; any other failure gets the
            // parent's handling.
            case 130:
                noticeView.setEnabled(true);
                break;
            default:
                super.onFailure(errorMessage, statusCode, requestCode, request);
                break;
        }
    }

    @Override
    public void onResult(Object result, int requestCode, BaseApiRequest request) {
        switch (requestCode) {
            // Code 106 sends two local broadcasts by action name. RESULT_OK and finish then let
            // the opening screen reload.
            case 106:
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pull_refresh_params"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_patient_card"));
                Analytics.onEvent(this, "hospital_arrangement_modify", "hospital_arrangement_deleted");
                setResult(RESULT_OK);
                finish();
                break;
            case 107:
                // Code 107 carries the loaded record; a null result leaves the form untouched.
                arrangement = (HospitalPatientRecord) result;
                if (arrangement != null) {
                    // Kept in inherited fields, so the parent class works with the loaded patient
                    // ids.
                    patientId = arrangement.getPatientId();
                    inHospitalPatientId = arrangement.getInHospitalPatientId();

                    findViewById(R.id.patient_info_layout_id).setTag(arrangement);
                    hideImageIfEmpty(arrangement);
                    ImageView headerView = (ImageView) findViewById(R.id.avatar_id);
                    ImageLoader.getInstance().displayImage(arrangement.getHeadIconPath() == null ? "" : arrangement.getHeadIconPath(), headerView, AppManager.getPatientAvatarOptions());

                    TextView phoneView = (TextView) findViewById(R.id.phone_id);
                    phoneView.setText(arrangement.getMobile() == null ? "" : arrangement.getMobile());
                    phoneView.setOnClickListener(this);
                    // onClick dials the tag, not the displayed text; a null mobile shows blank and
                    // is skipped there.
                    phoneView.setTag(arrangement.getMobile());

                    TextView nameView = (TextView) findViewById(R.id.name_id);
                    nameView.setText(arrangement.getPatientName() == null ? "" : arrangement.getPatientName());

                    dateView.setText(arrangement.getDate() == null ? "" : arrangement.getDate());
                    dateView.setTag(DateUtils.parseDate(arrangement.getDate()));

                    String[] remindGroups = getResources().getStringArray(R.array.remind_day_name);
                    // The remind day indexes R.array.remind_day_name and is capped at the last
                    // entry. With four names, a remindDay of 9 shows the fourth.
                    subscribeView.setText(remindGroups[Math.min(remindGroups.length - 1, arrangement.getRemindDay())]);
                    subscribeView.setTag(arrangement.getRemindDay());

                    remarkEdit.setText(arrangement.getRemark() == null ? "" : arrangement.getRemark());
                    // Places the cursor after the existing remark, or at 0 when there is none,
                    // then drops focus.
                    remarkEdit.setSelection(arrangement.getRemark() == null ? 0 : arrangement.getRemark().length());
                    remarkEdit.clearFocus();

                }
                break;
            case 130:
                // On success with code 130 the button stays disabled and its label changes, so the
                // message cannot be sent again from this screen.
                noticeView.setEnabled(false);
                noticeView.setText(getAppManager().getString(R.string.has_notice_patient_by_sms));
                break;
            default:
                super.onResult(result, requestCode, request);
                break;
        }
    }

    @Override
    public void onMessage(int messageRes, String errorMessage) {
        // Only marks the result as changed without closing, so the calendar screen reloads once
        // this screen returns.
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one openVirtualPatient uses. On success the record's createStatus
        // becomes 0, so later taps no longer reopen that screen, and the image is hidden.
        if(resultCode == RESULT_OK && requestCode == 2){
            if(arrangement != null){
                arrangement.setCreateStatus(0);
                findViewById(R.id.common_image_view_id).setVisibility(View.GONE);
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfirm(Void entity) {
        // Runs after the user confirms in DelInHospitalFragment; onResult and onFailure then
        // handle the outcome by request code.
        new InHospitalPatientDeleteRequest(this, this, this, arrangementId).execute();
    }

    /**
     * This method and the overrides after it only log analytics events under the modify category,
     * without calling the parent's versions.
     */
    @Override
    public void trackSubmitClick() {
        Analytics.onEvent(this, "hospital_arrangement_modify", "hospital_arrangement_modify");
    }

    @Override
    public void trackAddedEvent() {
        Analytics.onEvent(this, "hospital_arrangement_modify", "hospital_arrangement_modified");
    }

    @Override
    public void onCardAction() {
        Analytics.onEvent(this, "hospital_arrangement_modify", "select_hospital_time");
    }

    @Override
    public void dismissCurrentDialog() {
        Analytics.onEvent(this, "hospital_arrangement_modify", "hospital_time_selected");
    }

    @Override
    public void trackSelectRemindClick() {
        Analytics.onEvent(this, "hospital_arrangement_modify", "select_remind_time");
    }

    @Override
    public void trackRemindSelected() {
        Analytics.onEvent(this, "hospital_arrangement_modify", "remind_time_selected");
    }

    public void hideImageIfEmpty(HospitalPatientRecord record){
        // The OR is 0 only when both statuses are 0. For example, relationship 0 and create 1
        // gives 1, and the image stays visible.
        if((record.getRelationshipStatus() | record.getCreateStatus()) == 0){
            findViewById(R.id.common_image_view_id).setVisibility(View.GONE);
        }
    }

    public void openVirtualPatient(HospitalPatientRecord record){
        // Only a createStatus of 1 opens the screen, and request code 2 sends its result to
        // onActivityResult.
        if(record.getCreateStatus() == 1){
            startActivityForResult(VirtualPatientActivity.buildIntent(this,
                    record.getPatientId(), record.getInHospitalPatientId()), 2);
        }
    }
}
