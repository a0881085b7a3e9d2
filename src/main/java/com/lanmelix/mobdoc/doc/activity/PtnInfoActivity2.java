/*
 * Shows a patient's basic record — name, gender, birthday, location, phone, record number,
 * allergies and medical history — as label/value rows read once from DbHelper in initViews. Family
 * rows appear only for a relation of 2 and are hidden for any other relation. The record-number
 * row is the only clickable one; it opens ModPtnNumActivity with request code 104, and the
 * returned number updates just that row's view.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_patient_info2)
public class PtnInfoActivity2 extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Kept from the intent so onClick can pass it to the record-number editor.
     */
    private int patientId;

    /**
     * Value view of the record-number row, kept so onActivityResult can write the edited number
     * into it.
     */
    private TextView patientNumberView;

    /**
     * No id check here; a negative id is caught in initViews.
     */
    public static void startActivity(Context context, int id) {
        context.startActivity(new Intent(context, PtnInfoActivity2.class).putExtra("patient_id", id));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.patient_info_layout2);
        // A default of -1 makes a missing extra take the invalid-id path.
        patientId = getIntent().getIntExtra("patient_id", -1);

        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            // A single synchronous local lookup; a null result toasts and finishes in the else
            // branch.
            Patient patient = DbHelper.getInstance().getContact(patientId);
            if (patient != null) {
                // 名字
                View view = findViewById(R.id.common_patient_name_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_name);
                ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getName());
                // 性别
                view = findViewById(R.id.common_gender_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_gender);
                ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getGender() == 1 ? R.string.common_male : R.string.common_female);
                // 生日
                view = findViewById(R.id.common_birthday_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_birthday);
                ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getBirthdate());
                // 省
                view = findViewById(R.id.common_province_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_province);
                ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getProvince());
                // 市
                view = findViewById(R.id.common_city_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_city);
                ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getCity());
                // 电话
                view = findViewById(R.id.common_phone_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_phone2);
                ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getMobile());
                // 病案号
                view = findViewById(R.id.common_patient_number_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.patient_number);
                // The only row given a click listener; onClick matches it by id.
                view.setOnClickListener(this);
                patientNumberView = (TextView) view.findViewById(R.id.common_right_id);
                // A null record number shows as empty text.
                patientNumberView.setText(patient.getPatientBookNumber() == null ? "" : patient.getPatientBookNumber());
                // 过敏史
                view = findViewById(R.id.common_allergy_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(patient.getRelation() == 1 ? R.string.common_allergy : R.string.common_patient_allergy);
                ((TextView) view.findViewById(R.id.common_right_id))
                        .setText(TextUtils.isEmpty(patient.getAllergicHistory()) ? getAppManager().getString(R.string.common_not_fill_in) : patient.getAllergicHistory());
                // 病史
                view = findViewById(R.id.common_medical_history_id);
                ((TextView) view.findViewById(R.id.common_left_id)).setText(patient.getRelation() == 1 ? R.string.common_medicine_history : R.string.common_patient_medicine_history);
                ((TextView) view.findViewById(R.id.common_right_id))
                        .setText(TextUtils.isEmpty(patient.getDiseaseHistory()) ? getAppManager().getString(R.string.common_not_fill_in) : patient.getDiseaseHistory());

                // Relation 2 fills the three family rows, with the relationship fixed to the
                // family label and a null bound phone shown empty. Any other value hides them.
                if (patient.getRelation() == 2) {
                    // 与患者关系
                    view = findViewById(R.id.common_relation_to_patient);
                    ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_patient_relation);
                    ((TextView) view.findViewById(R.id.common_right_id)).setText(R.string.common_family);
                    // 家属名字
                    view = findViewById(R.id.common_family_name_id);
                    ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_family_name);
                    ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getRelationName());
                    // 绑定电话
                    view = findViewById(R.id.common_bind_phone_id);
                    ((TextView) view.findViewById(R.id.common_left_id)).setText(R.string.common_bind_phone);
                    ((TextView) view.findViewById(R.id.common_right_id)).setText(patient.getRelationMobile() == null ? "" : patient.getRelationMobile());
                } else {
                    // All three family rows are hidden together so no empty label rows remain.
                    findViewById(R.id.common_relation_to_patient).setVisibility(View.GONE);
                    findViewById(R.id.common_family_name_id).setVisibility(View.GONE);
                    findViewById(R.id.common_bind_phone_id).setVisibility(View.GONE);
                }

            } else {
                showToastRes(R.string.no_patient_id);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_patient_number_id:
                Analytics.trackEvent(this, "patientInfo", "patient_book_num_modify");
                // Request code 104 is matched in onActivityResult.
                ModPtnNumActivity.start(this, patientId, 104);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the view is updated, since no patient object is kept; a null number
                    // leaves the row and the analytics untouched.
                    String number = data.getStringExtra("patient_number");
                    if (number != null) {
                        patientNumberView.setText(number);
                        Analytics.trackEvent(this, "patientInfo", "patient_book_num_modified");
                    }
                }
                break;

            default:
                break;
        }
    }
}
