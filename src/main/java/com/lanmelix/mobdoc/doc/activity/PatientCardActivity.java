/*
 * Shows one patient's summary card and sends the doctor on to that patient's detail screens.
 * initViews reads the patient id from the launch intent, binds the click handlers and runs a card
 * request. Its result reaches onResult as request type 10 and fills the title, avatar, diagnosis,
 * group, counts and note thumbnails from the patientInfo field. onClick reads that same field to
 * decide what each tap may open, and onActivityResult writes child-screen results back into it and
 * into the views. Local broadcasts, registered in onCreate and removed in onDestroy, reload the
 * card or close it when this patient is deleted.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientSummary;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.PatientCardRequest;
import com.lanmelix.mobdoc.doc.request.PatientDiseaseUpdateRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.List;

/**
 * The protected createCardRequest and open* methods are the hooks a subclass overrides to swap the
 * card request or the screens each row opens.
 */
@HandleTitleBar(showCancel = true)
public class PatientCardActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseListener<Object> {

    /**
     * groupText also carries the current group id in its tag, which onClick reads back when
     * opening the group editor.
     */
    private TextView diagnoseText, groupText;
    /**
     * Set when the type 10 result arrives; onClick, onActivityResult and the title row all read or
     * change it afterwards.
     */
    private PatientSummary patientInfo;
    /**
     * Kept so the "update_patient_card" broadcast can run the same request again.
     */
    private PatientCardRequest cardRequest;
    /**
     * Holds -1 when the launch intent had no "patient_id" extra.
     */
    private int patientId;

    public static void start(Context context, int patientId) {
        // Stores the id under "patient_id", the key that initViews reads back.
        context.startActivity(new Intent(context, PatientCardActivity.class).putExtra("patient_id", patientId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_patient_card");
        filter.addAction("delete_patient");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        patientId = getIntent().getIntExtra("patient_id", -1);

        // -1 is the getIntExtra default, so it marks a missing extra; any other value is taken as
        // a real id.
        if (patientId == -1) {
            showToastRes(R.string.need_patient_id);
            // Finishes before setContentView, so no views are bound and cardRequest stays null.
            finish();
        } else {
            setContentView(R.layout.patient_card_layout);

            diagnoseText = (TextView) findViewById(R.id.common_diagnose_id);
            groupText = (TextView) findViewById(R.id.common_group_id);
            findViewById(R.id.data_track_id).setOnClickListener(this);
            findViewById(R.id.exam_layout_id).setOnClickListener(this);
            findViewById(R.id.disease_note_layout_id).setOnClickListener(this);
            findViewById(R.id.in_hospital_layout_id).setOnClickListener(this);
            findViewById(R.id.communication_id).setOnClickListener(this);
            findViewById(R.id.avatar_id).setOnClickListener(this);

            cardRequest = createCardRequest(patientId);
            new InitLoadHolder<>(cardRequest, findViewById(R.id.common_linear_layout_id));
            // The request was built with this activity as listener, so its result comes back
            // through onResult.
            cardRequest.execute();
        }
    }

    @Override
    public void onResult(Object object, int reqType, BaseApiRequest request) {
        switch (reqType) {
            // Type 10 carries a PatientSummary and repaints the whole card.
            case 10:
                patientInfo = (PatientSummary) object;
                ((TextView) findViewById(R.id.text_title_id)).setText(patientInfo.getName());
                // The "more" icon and its click listener are added only for relationship status 1;
                // for other statuses the right title text stays without a listener from this code.
                if (patientInfo.getRelationshipStatus() == 1) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_patient_more);
                    // setCompoundDrawables draws using the drawable's own bounds, so the bounds
                    // must be set first or the icon has zero size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    findViewById(R.id.right_text_id).setOnClickListener(this);
                    ((TextView) findViewById(R.id.right_text_id)).setCompoundDrawables(null, null, drawable, null);
                }
                ImageView icon = (ImageView) findViewById(R.id.avatar_id);
                ImageLoader.getInstance().displayImage(patientInfo.getHeadIconPath(), icon, AppManager.getAvatarDisplayOptions());

                // With disease "Diabetes" and term "Type 2" the text is "Diabetes,Type 2"; with an
                // empty or null term it is just "Diabetes".
                diagnoseText.setText(TextUtils.isEmpty(patientInfo.getDiseaseTerm()) ? patientInfo.getDisease() : String.format("%1$s,%2$s", patientInfo.getDisease(), patientInfo.getDiseaseTerm()));
                findViewById(R.id.common_diagnose_id).setOnClickListener(this);

                // Stored as an Integer, which onClick casts back.
                groupText.setTag(patientInfo.getGroupId());
                groupText.setText(patientInfo.getGroup());
                groupText.setOnClickListener(this);
                ((TextView) findViewById(R.id.unupload_exam_count_id)).setText(String.format(getString(R.string.format_of_unupload_exam_count), patientInfo.getUnUploadExamCount()));
                ((TextView) findViewById(R.id.in_hospital_date_id)).setText(patientInfo.getInHospitalDate());

                //处理图片
                int size = AppManager.initImageLoader().dpToPx(56);
                // Thumbnails are built only when the list has entries; each is a 56dp square,
                // converted to pixels above.
                List<String> urls = patientInfo.getDoctorNotes();
                if (null != urls && !urls.isEmpty()) {
                    LinearLayout container = (LinearLayout) findViewById(R.id.disease_note_image_container_id);
                    // Clears thumbnails from an earlier load so that a reload after a broadcast
                    // does not append the same images twice.
                    container.removeAllViews();
                    for (int i = 0; i < urls.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.width = size;
                        layoutParams.height = size;
                        // The 16 is raw pixels, not dp.
                        layoutParams.setMargins(16,0,0,0);
                        container.addView(imageView, layoutParams);
                        ImageLoader.getInstance().displayImage(urls.get(i), imageView, AppManager.getImageDisplayOptions());
                    }
                }
                break;
            // Type 13 carries a Patient and only refreshes the title.
            case 13:
                ((TextView) findViewById(R.id.text_title_id)).setText(((Patient) object).getName());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_id:
            // The avatar and the right title text both open the profile screen with request code
            // 1, and only when the relationship status is not 0.
            case R.id.right_text_id:
                // 查看患者资料
                Analytics.onEvent(this, "patient_details", "goto_patientInfo");
                if (patientInfo.getRelationshipStatus() != 0) {
                    PtnInfoActivity.startForResult(this, patientId, 1);
                }
                break;
            case R.id.common_diagnose_id:
                // Changing the diagnosis or group needs a non-zero register status; request codes
                // 2 and 3 match the cases in onActivityResult.
                if (patientInfo.getRegisterStatus() != 0) {
                    Analytics.onEvent(this, "patient_details", "disease");
                    startActivityForResult(new Intent(this, DiseaseActivity.class), 2);
                }
                break;
            case R.id.common_group_id:
                if (patientInfo.getRegisterStatus() != 0) {
                    Analytics.onEvent(this, "patient_details", "goto_group_change");
                    int groupId = (Integer) view.getTag();
                    ModGroupActivity.start(this, patientId, groupId, 3);
                }
                break;
            case R.id.exam_layout_id:
                Analytics.onEvent(this, "patient_details", "goto_exam");
                openExam(patientId, patientInfo.getName(), patientInfo.getRelationshipStatus());
                break;
            case R.id.in_hospital_layout_id:
                Analytics.onEvent(this, "patient_details", "goto_patient_hospital_arrangement");
                openInHospital(patientId, patientInfo.getName(), patientInfo.getRelationshipStatus());
                break;
            case R.id.disease_note_layout_id:
                Analytics.onEvent(this, "patient_details", "goto_doctor_note");
                openNote(patientId, patientInfo.getName(), patientInfo.getRelationshipStatus());
                break;
            case R.id.data_track_id:
                Analytics.onEvent(this, "patient_details", "goto_patient_data_tracking");
                openTreatPlan(patientId, patientInfo.getName(), patientInfo.getRelationshipStatus());
                break;
            case R.id.communication_id:
                Analytics.onEvent(this, "patient_details", "goto_comm_details");
                // With relationship status 0 a dialog offers to add the patient, and the name
                // fills both slots of the format; otherwise the chat opens.
                if (patientInfo.getRelationshipStatus() == 0) {
                    AddPatientFragment.newInstance(getString(R.string.format_of_add_patient, patientInfo.getName(), patientInfo.getName()), patientId).show(getSupportFragmentManager(), null);
                } else {
                    openChat();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                //疾病返回结果
                Disease disease = data.getParcelableExtra("disease_id");
                if (disease != null) {
                    String period = data.getStringExtra("disease_period");
                    if (null == period) {
                        period = "";
                    }
                    String name = (disease.getName() == null) ? "" : disease.getName();
                    // Name and period are joined with no separator: "Diabetes" and "Type 2" give
                    // "DiabetesType 2".
                    diagnoseText.setText(String.format("%1$s%2$s", name, period));

                    // patientInfo is updated before the update request is sent, so later taps see
                    // the new diagnosis whatever the server replies.
                    patientInfo.setDisease(name);
                    patientInfo.setDiseaseTerm(period);
                    new PatientDiseaseUpdateRequest(patientId, disease.getId(), name, period, null, null, this).execute();
                }
                break;
            case 3:
                //分组返回结果
                String group = data.getStringExtra("group_name");
                // A missing group id becomes 0 and a missing name becomes an empty string.
                int groupId = data.getIntExtra("group_id", 0);
                if (group == null) {
                    group = "";
                }
                patientInfo.setGroupId(groupId);
                patientInfo.setGroup(group);
                groupText.setText(group);
                break;
            case 10001:
                // Only the stored status changes, which lets later taps on the avatar and chat row
                // take their related-patient branch; no view is redrawn here.
                patientInfo.setRelationshipStatus(1);
                break;
        }
    }

    /**
     * "update_patient_card" reruns the stored card request so onResult repaints the card;
     * "delete_patient" closes the card only when the broadcast id matches this patient.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_patient_card".equals(intent.getAction())) {
                // Null when initViews finished early because of a missing id.
                if (cardRequest != null) {
                    cardRequest.execute();
                }
            } else if ("delete_patient".equals(intent.getAction())) {
                // A missing id reads as 0.
                int id = intent.getIntExtra("patient_id", 0);
                if (patientId == id) {
                    finish();
                }
            }
        }
    };

    protected PatientCardRequest createCardRequest(int patientId) {
        // The 0 and the listener are passed as-is; a subclass can return a different request.
        return new PatientCardRequest(patientId, 0, this);
    }

    protected void openChat() {
        ChatActivity.startNewTask(this, patientId);
    }

    protected void openInHospital(int patientId, String name, int relationshipStatus) {
        // Passes 0 as the second argument.
        startActivity(PtnInHospitalActivity.createIntent(this, patientId, 0, name, relationshipStatus));
    }

    protected void openNote(int patientId, String name, int relationshipStatus) {
        startActivity(NoteActivity.newIntent(this, patientId, name, relationshipStatus));
    }

    protected void openExam(int patientId, String name, int relationshipStatus) {
        ExamActivity.start(this, patientId, name, relationshipStatus);
    }

    protected void openTreatPlan(int patientId, String name, int relationshipStatus) {
        PtnTreatPlanActivity.launchWithName(this, patientId, name, relationshipStatus);
    }
}
