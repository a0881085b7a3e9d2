/*
 * Guide overlay with the in-hospital layout and asset image; attaching it calls the settings
 * store's mark method for this guide.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuideInHospitalFragment extends GuideBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.initImageLoader().getSettingsStore().markInHospitalGuideShown();
    }

    /**
     * No action of its own; only the base class's delayed dismissal follows a text click.
     */
    @Override
    public void onTextClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_in_hospital_layout;
    }

    @Override
    public String getImageName() {
        return "in_hospital.png";
    }
}
