/*
 * QR share guide page: it gives GuideBaseFragment its layout and image name and records the share
 * guide as shown when attached.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;

/**
 * @说明 视图.
 */
public class GuideQrShareFragment extends GuideBaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.guide_qr_share_layout;
    }

    /**
     * Text clicks are ignored on this page.
     */
    @Override
    public void onTextClick(View v) {

    }

    @Override
    public String getImageName() {
        return "qr_share_page.png";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.getInstance().getGuideSettings().setQrShareGuideShown();
    }
}
