/*
 * Shows the details of one image-and-text consultation. initViews sends a ReserveRecordRequest for
 * the id from the Intent. onResult fills the avatar, name, disease, consult date, disease date and
 * description from the returned ConsultInfo. The contact button opens a chat screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ConsultInfo;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ReserveRecordRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

@HandleTitleBar(titleRes = R.string.img_txt_consult, showCancel = true)
public class ImgTxtConsultInfoActivity extends LoadingActivity implements View.OnClickListener,
        ResponseListener<ConsultInfo> {

    /**
     * initViews reads the id extra back with 0 as its default.
     */
    public static Intent createIntent(Context context, int id) {
        return new Intent(context, ImgTxtConsultInfoActivity.class).putExtra("id", id);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.img_txt_consult_info);
        int id  = getIntent().getIntExtra("id", 0);
        // The request is sent right after the layout is set, so the fields stay empty until
        // onResult runs.
        new ReserveRecordRequest(this, this, this, id).execute();
        findViewById(R.id.contact_ddzs_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the contact view registers this listener, so every click here is a contact tap.
        Analytics.trackEvent(this,"patient_reservation", "goto_comm_details_dingding_assistant");
        startActivity(ChatActivity.createIntent(this, 21));
    }

    @Override
    public void onResult(ConsultInfo consultInfo, int requestCode,
            BaseApiRequest request) {
        ImageView iconImage = (ImageView) findViewById(R.id.avatar_id);
        // The avatar loads with the patient avatar display options from AppManager.
        ImageLoader.getInstance().displayImage(consultInfo.getPatientHeadIconPath(), iconImage, AppManager.getPatientAvatarOptions());
        ((TextView) findViewById(R.id.name_id)).setText(consultInfo.getPatientName());
        ((TextView) findViewById(R.id.disease_id)).setText(consultInfo.getDiseaseName());
        ((TextView) findViewById(R.id.consult_date)).setText(getString(R.string.img_txt_consult_date_format, consultInfo.getReserveTimeString()));
        ((TextView) findViewById(R.id.disease_date)).setText(consultInfo.getDiseaseDate());
        ((TextView) findViewById(R.id.disease_desc)).setText(consultInfo.getDiseaseDesc());
    }
}
