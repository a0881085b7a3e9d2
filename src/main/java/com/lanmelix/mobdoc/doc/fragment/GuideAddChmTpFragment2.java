/*
 * Guide overlay that shows its own layout and asset image and, when attached, calls the settings
 * store's mark method for this guide.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuideAddChmTpFragment2 extends GuideBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.initImageLoader().getSettingsStore().markAddChmTpGuide2Shown();
    }

    @Override
    public void onTextClick(View view) {
        // Dismisses at once; the base class still posts its own delayed dismissal after this
        // returns.
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_add_chm_tp_layout2;
    }

    @Override
    public String getImageName() {
        return "add_chm_tp_page2.png";
    }
}
