/*
 * Lists the ways a doctor can add patients, plus one button that opens a web page built from
 * ServerUrls and ExpertUrls. Five of the six buttons record an analytics event first, then open a
 * QR code dialog, another activity or a web page. The share button instead requests share info,
 * and a response with tag 85 is passed to the inherited share method. onActivityResult forwards
 * results to the share SDK's SSO handler so a share login can complete. The tip label shows the
 * text stored in the local database under a reward attribute key.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;
import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.app.ExpertUrls;
import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;
import com.lanmelix.mobdoc.doc.fragment.AddPtnFromQrCodeFragment;
import com.lanmelix.mobdoc.doc.request.ShareInfoRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

@HandleTitleBar(
        titleRes = R.string.title_add_patient,
        showCancel = true
)
public class AddPatientActivity extends LoadingShareActivity implements
        View.OnClickListener, ResponseListener<Object> {

    /**
     * Returns a plain intent with no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddPatientActivity.class);
    }

    /**
     * The mobile the doctor typed travels as "extra_mobile".
     */
    public static void start(Context context, String mobile) {
        context.startActivity(createIntent(context).putExtra("extra_mobile", mobile));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.add_patient_layout);
        TextView labelTxt = (TextView) findViewById(R.id.add_patient_tip_id);
        // The tip text is read from a locally stored attribute and shown as it is.
        labelTxt.setText(DbHelper.getInstance()
                .getAttribute("doctor.add.patient.reward.point"));

        findViewById(R.id.btn_id_0).setOnClickListener(this);
        findViewById(R.id.btn_id_1).setOnClickListener(this);
        findViewById(R.id.btn_id_2).setOnClickListener(this);
        findViewById(R.id.btn_id_3).setOnClickListener(this);
        findViewById(R.id.btn_id_4).setOnClickListener(this);
        findViewById(R.id.btn_id_5).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_id_0:
                Analytics.trackEvent(this, "add_patient_method", "goto_QRcode");
                // A time-based tag gives each shown dialog its own fragment tag.
                new AddPtnFromQrCodeFragment().show(getSupportFragmentManager(),
                        String.valueOf(System.nanoTime()));
                break;
            case R.id.btn_id_1:
                Analytics.recordEventType(3, "add_patient_method");
                Analytics.trackEvent(this, "add_patient_method", "outside_share");
                // The response comes back to onResult, where tag 85 is handled.
                ShareInfoRequest shareInfoRequest = new ShareInfoRequest(this, this, this, "15");
                shareInfoRequest.execute();
                break;
            case R.id.btn_id_2:
                Analytics.trackEvent(this, "add_patient_method", "goto_add_patient_by_phone_num");
                Intent intent = new Intent(this, AddPtnFromMobileActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_id_3:
                Analytics.trackEvent(this, "add_patient_method", "goto_add_patient_from_addressList");
                Intent intent1 = new Intent(this, PtnContactActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_id_4:
                Analytics.trackEvent(this, "add_patient_method", "add_patient_batch_import_H5");
                // The base web URL comes from a stored attribute, and the batch-add page is
                // appended to it as a path.
                String url = DbHelper.getInstance().getAttribute("h5.basic.url");
                BaseWebActivity.startWithPath(this, "", url, "app/page/guide/patient/batch-add");
                break;
            case R.id.btn_id_5:
                // This is the only button that records no analytics event.
                BaseWebActivity.startWithPath(this, "",
                        ServerUrls.getMdoctorBaseUrl(), ExpertUrls.giftExchangeUrl());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first. Then the share SDK gets a chance to finish a login flow for this
        // request code; a null handler means the code does not belong to the SDK.
        super.onActivityResult(requestCode, resultCode, data);
        //分享结果回调
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.umeng.share")
                .getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResult(Object body, int tag, BaseApiRequest request) {
        switch (tag) {
            // Only tag 85 is handled, and a null body skips sharing without any message.
            case 85:
                DoctorExtraInfo shareInfo = (DoctorExtraInfo) body;
                if (shareInfo != null) {
                    share(shareInfo);
                }
                break;
        }
    }
}
