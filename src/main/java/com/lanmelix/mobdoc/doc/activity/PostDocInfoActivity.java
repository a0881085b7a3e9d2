/*
 * Collects up to three certificate images and submits the profile. Each image layout's plain tag
 * holds a local file path. On confirm, the first tagged layout is uploaded. Each upload result
 * (request 7) stores the returned id in a field and starts the next tagged upload, in the order
 * job, lawyer, qualification; the last one calls submitInfo. The completion request's result
 * (request 3) stores the session id and moves on through onCardAction. The skip button sends the
 * completion request at once with whatever ids are set.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.tracking.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.InfoParam;
import com.lanmelix.mobdoc.doc.bean.DoctorInfo;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.CompleteInfoRequest;
import com.lanmelix.mobdoc.doc.request.ImageUploadWithUserRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;

/**
 * 上传个人信息页面
 */
public class PostDocInfoActivity extends VerifyActivity implements ResultCallback<Object> {
    /**
     * Ids returned by the image uploads, null until that upload succeeds; they are passed to the
     * completion request in the order front, hand, back.
     */
    private String frontPhotoId, backPhotoId, handPhotoId;
    private InfoParam infoParam;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        findViewById(R.id.right_text_id).setOnClickListener(this);
        findViewById(R.id.pass_id).setOnClickListener(this);
        // The skip button shows only when the settings store reports the profile as completed.
        findViewById(R.id.pass_id).setVisibility(getAppManager().getSettingsStore().isCompleted() ? View.VISIBLE : View.GONE);
        infoParam = getIntent().getParcelableExtra("fetch_complete_info");
        // Without the "fetch_complete_info" extra, onPrepared is called, which finishes the
        // page.
        if (null == infoParam) {
            onPrepared();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.cancel_btn:
                // Goes through onBackPressed so the cancelled result is set before the page
                // closes.
                onBackPressed();
                break;

            case R.id.pass_id:
                Analytics.onEvent(this, "certificate", "skip");
                // Skipping uploads nothing, so image ids not yet set go out as null.
                new CompleteInfoRequest(this, this, this, getAppManager().getUserInfo().getId(),
                        frontPhotoId, handPhotoId, backPhotoId, infoParam).execute();
                break;

            case R.id.right_text_id:
                // With no image tagged, a completed profile submits straight away and then falls
                // through to the path checks below, which all find null and start no upload; an
                // incomplete profile only shows the failure hint.
                if (null == jobLicenseLayout.getTag() && null == lawyerLicenseLayout.getTag() && null == qualificationLayout.getTag()) {
                    if (getAppManager().getSettingsStore().isCompleted()) {
                        new CompleteInfoRequest(this, this, this, getAppManager().getUserInfo().getId(),
                                frontPhotoId, handPhotoId, backPhotoId, infoParam).execute();
                    } else {
                        showUploadFailed();
                        break;
                    }

                }

                String localPath1, localPath2, localPath3;
                localPath1 = jobLicenseLayout.getTag() == null ? null : jobLicenseLayout.getTag().toString();
                localPath2 = lawyerLicenseLayout.getTag() == null ? null : lawyerLicenseLayout.getTag().toString();
                localPath3 = qualificationLayout.getTag() == null ? null : qualificationLayout.getTag().toString();

                // Only the first tagged layout is uploaded here; onResult chains the rest.
                if (null != localPath1)
                    new ImageUploadWithUserRequest(jobLicenseLayout.getId(), localPath1, this, this, this).execute();
                else if (null != localPath2)
                    new ImageUploadWithUserRequest(lawyerLicenseLayout.getId(), localPath2, this, this, this).execute();
                else if (null != localPath3)
                    new ImageUploadWithUserRequest(qualificationLayout.getId(), localPath3, this, this, this).execute();


                break;

        }
    }

    @Override
    public void onResult(Object result, int requestId, ApiRequest request) {
        switch (requestId) {
            case 7:
                UploadResult uploadResult = (UploadResult) result;
                // The request's id is compared with the view ids the uploads were created with, to
                // tell which image finished.
                int userId = ((ImageUploadWithUserRequest) request).getUserId();

                if (userId == jobLicenseLayout.getId()) {
                    frontPhotoId = String.valueOf(uploadResult.getId());
                    // The URL goes in a keyed tag, so the plain tag still holds the local path
                    // that later checks and uploads read.
                    jobLicenseLayout.setTag(R.id.image_layout_id_1, uploadResult.getUrl());
                    // Breaking right after starting the next upload keeps submitInfo from running
                    // until the last tagged image is done; for example, with job and qualification
                    // tagged, job's result starts qualification and qualification's result
                    // submits.
                    if (null != lawyerLicenseLayout.getTag()) {
                        new ImageUploadWithUserRequest(lawyerLicenseLayout.getId(), lawyerLicenseLayout.getTag().toString(), this, this, this).execute();
                        break;
                    }
                    if (null != qualificationLayout.getTag()) {
                        new ImageUploadWithUserRequest(qualificationLayout.getId(), qualificationLayout.getTag().toString(), this, this, this).execute();
                        break;
                    }

                    submitInfo(getAppManager().getUserInfo().getId(), frontPhotoId, handPhotoId, backPhotoId, infoParam);


                } else if (userId == lawyerLicenseLayout.getId()) {
                    backPhotoId = String.valueOf(uploadResult.getId());
                    lawyerLicenseLayout.setTag(R.id.image_layout_id_1, uploadResult.getUrl());
                    if (null != qualificationLayout.getTag()) {
                        new ImageUploadWithUserRequest(qualificationLayout.getId(), qualificationLayout.getTag().toString(), this, this, this).execute();
                        break;
                    }
                    submitInfo(getAppManager().getUserInfo().getId(), frontPhotoId, handPhotoId, backPhotoId, infoParam);
                } else if (userId == qualificationLayout.getId()) {
                    handPhotoId = String.valueOf(uploadResult.getId());
                    qualificationLayout.setTag(R.id.image_layout_id_1, uploadResult.getUrl());
                    submitInfo(getAppManager().getUserInfo().getId(), frontPhotoId, handPhotoId, backPhotoId, infoParam);
                }
                break;


            case 3:
                Analytics.onEvent(this, "certificate", "goto_verify");
                DoctorInfo doctorInfo = (DoctorInfo) result;
                // A null session id is stored as an empty string in both the user info and the
                // session store, and the settings are saved before moving on.
                getAppManager().getUserInfo().setSid(doctorInfo.getSid() == null ? "" : doctorInfo.getSid());
                getAppManager().getSessionStore().put("session_id", doctorInfo.getSid() == null ? "" : doctorInfo.getSid());
                getAppManager().getSettingsStore().save();
                getAppManager().getSettingsStore().apply();
                onCardAction();
                break;


        }
    }


    @Override
    public void onBackPressed() {
        // Set before super so the caller sees RESULT_CANCELED when the page closes.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Overridable hook; this version only closes the page.
     */
    public void onPrepared() {
        finish();
    }

    /**
     * Overridable step run after the session is stored; this version opens the main page.
     */
    protected void onCardAction() {
        MainActivity.start(this);
    }

    protected void submitInfo(int userId, String frontResUrl, String handResUrl, String backResUrl, InfoParam infoParam) {
        CompleteInfoRequest request = new CompleteInfoRequest(this, this, this, userId, frontResUrl, handResUrl, backResUrl, infoParam);
        request.execute();
    }

    protected void showUploadFailed() {
        Analytics.onEvent(this, "certificate", "complete_falied");
        showToast(getString(R.string.hint_upload_paper_image));
    }

}
