/*
 * Shows one mobile consultation's details. initViews reads the record id from the launching intent
 * and sends a ReserveRecordRequest. Its ConsultInfo result fills the avatar, patient name,
 * disease, consult date, disease date and description views. A contact button logs an analytics
 * event and opens a chat screen. The view lookups in onResult rely on initViews having set the
 * layout first.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ConsultInfo;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ReserveRecordRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.mobile_consult, showCancel = true)
public class MobileConsultInfoActivity extends LoadingActivity implements View.OnClickListener, ResponseListener<ConsultInfo> {

    /**
     * Builds the launch intent; the record id travels under the "id" extra that initViews reads
     * back.
     */
    public static Intent createIntent(Context context, int recordId) {
        return new Intent(context, MobileConsultInfoActivity.class).putExtra("id", recordId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mobile_consult_info);
        // A missing extra yields id 0, which is still sent to the request.
        int recordId = getIntent().getIntExtra("id", 0);
        // This activity is passed as each of the first three request arguments, and onResult later
        // receives the ConsultInfo.
        new ReserveRecordRequest(this, this, this, recordId).execute();
        findViewById(R.id.contact_ddzs_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent(this, "patient_reservation", "goto_comm_details_dingding_assistant");
        startActivity(ChatActivity.createIntent(this, 21));
    }

    @Override
    public void onResult(ConsultInfo consultInfo, int code, BaseApiRequest request) {
        ImageView iconView = (ImageView) findViewById(R.id.avatar_id);
        // The avatar path is loaded into the view with the shared patient avatar display options.
        ImageLoader.getInstance().displayImage(consultInfo.getPatientHeadIconPath(), iconView, AppManager.getPatientAvatarOptions());
        TextView nameView = (TextView) findViewById(R.id.name_id);
        nameView.setText(consultInfo.getPatientName());
        TextView diseaseNameView = (TextView) findViewById(R.id.disease_id);
        diseaseNameView.setText(consultInfo.getDiseaseName());
        TextView consultDateView = (TextView) findViewById(R.id.consult_date);
        // The reserve time string is inserted into a formatted resource string rather than shown
        // raw.
        consultDateView.setText(getString(R.string.mobile_consult_date_format, consultInfo.getReserveTimeString()));
        TextView diseaseDateView = (TextView) findViewById(R.id.disease_date);
        diseaseDateView.setText(consultInfo.getDiseaseDate());
        TextView diseaseDescView = (TextView) findViewById(R.id.disease_desc);
        diseaseDescView.setText(consultInfo.getDiseaseDesc());
    }

}
