/*
 * Tabbed screen of operation templates. The parent tab activity gets a common-template fragment
 * and an own-template fragment from the two factory methods, plus a filter action string. This
 * class adds the create button, which logs two analytics events and opens
 * AddNewOperationTplActivity, and it logs which tab is opened.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.ComOperationTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineOperationTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_operation_data_track_template)
public class OperationTplActivity extends BaseEditTabActivity implements IntListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:// 新建模板
                Analytics.track(1, "surgery_template_add");
                Analytics.track(this, "surgery_template_cat", "goto_surgery_template_add");
                startActivity(new Intent(this, AddNewOperationTplActivity.class));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected SwipeMineTplFragment createTplFragment() {
        return new SwipeMineOperationTplFragment();
    }

    @Override
    protected Fragment createCommonFragment() {
        return new ComOperationTplFragment();
    }

    @Override
    protected String getFilterAction() {
        return "view_my_operation_templates";
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Position 0 is logged as the common tab and any other position as the user's own
        // templates.
        Analytics.track(this, "surgery_template_cat", position == 0
                ? "open_common_surgery_template" : "open_my_surgery_template");
    }
}
