/*
 * Tabbed screen for radiotherapy templates. BaseEditTabActivity hosts the tabs and calls the
 * create methods here to get the common fragment and the user's own template fragment. It also
 * asks getFilterAction for its action string. This class adds analytics for tab switches and for
 * the add button, which opens AddRadioTplActivity; any other click goes to the base class.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.fragment.ComRadioTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineRadioTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;
import com.lanmelix.mobdoc.tracking.Analytics;

//放射科模板
@HandleTitleBar(showCancel = true, titleRes = R.string.title_radiotherapy_template_data_track)
public class RadioTplActivity extends BaseEditTabActivity implements
		IntListener {

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.common_add_id:
				Analytics.logTypedEvent(1, "treatment_radio_template_add");
				Analytics.logEvent(this, "treatment_radio_template_cat", "goto_treatment_radio_template_add");
				startActivity(new Intent(this, AddRadioTplActivity.class));
				break;
			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Position 1 is logged as the user's own templates, and every other position as the common
		// templates.
		Analytics.logEvent(this, "treatment_radio_template_cat", position == 1 ? "open_my_treatment_radio_template" : "open_common_treatment_radio_template");
	}

	@Override
	protected Fragment createCommonFragment() {
		return new ComRadioTplFragment();
	}

	@Override
	protected SwipeMineTplFragment createTplFragment() {
		return new SwipeMineRadioTplFragment();
	}

	@Override
	protected String getFilterAction() {
		// Action string handed to the base class through getFilterAction.
		return "view_my_radio_templates";
	}

}
