/*
 * Guide overlay built on the common guide layout with the drug consult asset image; attaching it
 * calls the settings store's mark method for this guide.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuideDrugConsultFragment extends GuideBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.initImageLoader().getSettingsStore().markDrugConsultGuideShown();
    }

    /**
     * Empty: a text click leaves only the base class's delayed dismissal.
     */
    @Override
    public void onTextClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.common_guide_layout;
    }

    @Override
    public String getImageName() {
        return "drug_consult_guide.png";
    }
}
