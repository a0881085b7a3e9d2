/*
 * Supplies a guide page with its layout and image file name. Text clicks do nothing, and attaching
 * the fragment marks the in-hospital guide through the app's guide manager.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuideInHospitalFragment2 extends GuideBaseFragment {

    @Override
    public int getLayoutId() {
        return 2130903213;
    }

    @Override
    public void onTextClick(View container) {
    }

    @Override
    public String getImageName() {
        return "in_hospital_guide.png";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.getInstance().getGuideManager().markInHospitalGuide();
    }
}
