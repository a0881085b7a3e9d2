/*
 * Guide overlay for the exam page that calls the settings store's mark method on attach and, from
 * its text view, opens the function explanation screen.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.FuncExplainActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;

public class GuideExamFragment extends GuideBaseFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppManager.initImageLoader().getSettingsStore().markExamGuideShown();
    }

    @Override
    public void onTextClick(View view) {
        // Uses the exam URL constant; the overlay itself is dismissed by the base class one second
        // after the click.
        FuncExplainActivity.start(getActivity(), FuncExplainActivity.EXAM_URL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_exam_layout;
    }

    @Override
    public String getImageName() {
        return "exam_page.png";
    }
}
