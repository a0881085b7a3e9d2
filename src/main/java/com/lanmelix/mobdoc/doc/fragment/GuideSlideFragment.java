/*
 * Supplies a guide page with its layout and image file name, opens the bonus screen when the text
 * is clicked, and marks the slide guide on attach.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.activity.BonusActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuideSlideFragment extends GuideBaseFragment {

    @Override
    public int getLayoutId() {
        return 2130903216;
    }

    @Override
    public void onTextClick(View container) {
        startActivity(new Intent(getActivity(), BonusActivity.class));
    }

    @Override
    public String getImageName() {
        return "slide_bar_page.png";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The mark runs on every attach, including a reattach after the activity is recreated.
        AppManager.getInstance().getGuideManager().markSlideGuide();
    }
}
