/*
 * Tab screen for follow-up templates with a common tab and a personal tab; the personal tab is
 * SwipeMineFollowTplFragment. The add button logs two analytics events and opens the screen for a
 * new template, and other clicks go to the inherited handler. Switching pages records which tab
 * was opened.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.ComFollowTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineFollowTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_template_follow_data_track)
public class FollowTplActivity extends BaseEditTabActivity implements IntListener {

    @Override
    protected SwipeMineTplFragment createTplFragment() {
        return new SwipeMineFollowTplFragment();
    }

    @Override
    protected String getFilterAction() {
        return "view_my_follow_templates";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                Analytics.trackEventOfType(1, "FUPtemplate_add");
                Analytics.trackEvent(this, "FUPtemplate", "goto_FUPtemplate_add");

                startActivity(new Intent(FollowTplActivity.this, AddRawFollowTplActivity.class));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected Fragment createCommonFragment() {
        return new ComFollowTplFragment();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Position 1 is counted as the personal tab; every other position, including 0, counts as
        // the common tab.
        Analytics.trackEvent(this, "FUPtemplate", position == 1 ? "open_my_FUPtemplate" : "open_common_FUPtemplate");
    }
}
