/*
 * Lets a doctor resubmit verification images by reusing the document-upload screen from
 * PostDocInfoActivity. It is pre-filled with the staff card, certification and qualification URLs
 * already stored in the account profile. initViews loads each stored URL into its slot's image and
 * keeps it in the image_layout_id_2 tag. previewImage prefers a slot's local file tag and falls
 * back to that stored URL. A successful submit (apiId 72) writes any non-empty image_layout_id_1
 * URLs into user prefs, returns RESULT_OK and closes the screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.bean.InfoParam;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorSimpleInfoRequest;

/**
 * 重新提交认证资料
 */
public class DoctorVerifyActivity extends PostDocInfoActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        View passId = findViewById(R.id.pass_id);
        passId.setVisibility(View.GONE);
        UserProfile profile = getAppManager().getAccount().getProfile();
        String cardUrl = profile.getStaffCardUrl();
        // Each of the three blocks below runs only when the profile has a stored URL for that
        // slot. The block marks the slot's image as selected, loads the URL into it and keeps the
        // URL under image_layout_id_2, so previewImage can still open the image before anything
        // new is picked.
        if (!TextUtils.isEmpty(cardUrl)) {
            ImageView imageView = (ImageView) jobLicenseLayout.findViewById(R.id.common_image_view_id);
            imageView.setSelected(true);
            ImageLoader.getInstance().displayImage(cardUrl, imageView);
            jobLicenseLayout.setTag(R.id.image_layout_id_2, cardUrl);
        }
        String certificationUrl = profile.getCertificationUrl();
        if (!TextUtils.isEmpty(certificationUrl)) {
            ImageView imageView = (ImageView) lawyerLicenseLayout.findViewById(R.id.common_image_view_id);
            imageView.setSelected(true);
            ImageLoader.getInstance().displayImage(certificationUrl, imageView);
            lawyerLicenseLayout.setTag(R.id.image_layout_id_2, certificationUrl);
        }
        String qualificationUrl = profile.getQualificationUrl();
        if (!TextUtils.isEmpty(qualificationUrl)) {
            ImageView imageView = (ImageView) qualificationLayout.findViewById(R.id.common_image_view_id);
            imageView.setSelected(true);
            ImageLoader.getInstance().displayImage(qualificationUrl, imageView);
            qualificationLayout.setTag(R.id.image_layout_id_2, qualificationUrl);
        }
    }

    @Override
    protected void submitInfo(int hpId, String authCard, String qualCard, String stamp, InfoParam infoParam) {
        // Builds a new profile that carries only the auth card, qualification card and stamp
        // values, and sends it with this activity passed as context and callbacks. The response
        // comes back through onResult.
        UserProfile profile = new UserProfile();
        profile.setAuthCard(authCard);
        profile.setQualCard(qualCard);
        profile.setStamp(stamp);
        new DoctorSimpleInfoRequest(this, this, this, profile).execute();
    }

    @Override
    public void onResult(Object result, int apiId, ApiRequest request) {
        switch (apiId) {
            case 72:
                // Case 72: newly uploaded URLs are read from image_layout_id_1 and saved to prefs.
                // A slot with no new upload keeps its old stored URL. The stamp comes from
                // lawyerLicenseLayout and is saved as the certification URL.
                String authUrl = (String) jobLicenseLayout.getTag(R.id.image_layout_id_1);
                if (!TextUtils.isEmpty(authUrl)) {
                    getAppManager().getUserPrefs().setStaffCardUrl(authUrl);
                }
                String qualUrl = (String) qualificationLayout.getTag(R.id.image_layout_id_1);
                if (!TextUtils.isEmpty(qualUrl)) {
                    getAppManager().getUserPrefs().setQualificationUrl(qualUrl);
                }
                String stampUrl = (String) lawyerLicenseLayout.getTag(R.id.image_layout_id_1);
                if (!TextUtils.isEmpty(stampUrl)) {
                    getAppManager().getUserPrefs().setCertificationUrl(stampUrl);
                }
                setResult(RESULT_OK);
                finish();
                break;
            default:
                // Results for any other apiId go to the parent's handling.
                super.onResult(result, apiId, request);
                break;
        }
    }

    @Override
    public void onPrepared() {
        //do nothing
    }

    @Override
    protected void showUploadFailed() {
        // When an upload fails, the screen closes.
        finish();
    }

    @Override
    public void previewImage(ViewGroup viewGroup) {
        String imageSource;
        Object tag = viewGroup.getTag();
        if (tag == null) {
            imageSource = (String) viewGroup.getTag(R.id.image_layout_id_2);
        } else {
            imageSource = "file://" + tag.toString();
        }
        if (!TextUtils.isEmpty(imageSource)) {
            ImgDetActivity.start(imageSource, this);
        }
    }
}
