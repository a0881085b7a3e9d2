/*
 * Guide page for the QR code screen. It supplies its layout and image name to GuideBaseFragment,
 * opens AddPatientActivity when its text is clicked, and records the guide as shown once attached.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddPatientActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;

/**
 * @说明 视图.
 */
public class GuideQrCodeFragment extends GuideBaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.guide_qr_code_layout;
    }

    @Override
    public void onTextClick(View v) {
        startActivity(new Intent(getActivity(), AddPatientActivity.class));
    }

    @Override
    public String getImageName() {
        return "qr_code_page.png";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set when the fragment is attached, which comes before its view is created, so the flag
        // is stored even if the page is never fully shown.
        AppManager.getInstance().getGuideSettings().setQrCodeGuideShown();
    }
}
