/*
 * Manages chemotherapy templates in a two-tab editor. The base editor receives the fragments for
 * the common tab and the user's tab, plus a filter action string. The add button opens
 * `AddNewChmTplActivity`, and page changes are logged to analytics.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.ComChemoTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineChmTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 化疗模板管理页面
 * 
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_chemotherapy_template_data_track)
public class ChmTplActivity extends BaseEditTabActivity implements IntListener {

	@Override
	protected Fragment createCommonFragment() {

		return new ComChemoTplFragment();
	}

    @Override
    protected SwipeMineTplFragment createTplFragment() {
        return new SwipeMineChmTplFragment();
    }

    @Override
	protected String getFilterAction() {
		// A fixed action string handed to the base class; this class does not use it itself.
		return "view_my_chemo_templates";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_add_id:
			// Records the event in two analytics calls before opening the add screen.
			Analytics.recordEvent(1, "treatment_chemo_template_add");
			Analytics.trackEvent(this, "treatment_chemo_template_cat", "goto_data_tracking");
			startActivity(new Intent(ChmTplActivity.this, AddNewChmTplActivity.class));
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onPageSelected(int index) {
		super.onPageSelected(index);
		// Only index 1 logs the "my templates" event; every other index logs the common-template
		// event.
		Analytics.trackEvent(this, "treatment_chemo_template_cat", index == 1 ? "open_my_treatment_chemo_template" : "open_common_treatment_chemo_template");
	}
}
