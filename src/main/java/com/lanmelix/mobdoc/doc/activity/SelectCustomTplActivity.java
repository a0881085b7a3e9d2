/*
 * Shows a menu of three custom-template kinds (exam survey, checking item, other) and opens the
 * matching add-template screen when one is tapped. initViews sets each row's label and makes the
 * activity the click listener for all three rows. onClick tells the rows apart by their view ID,
 * logs an analytics event under one shared event name, and starts the target activity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, titleRes = R.string.custom_data_track_plan2)
public class SelectCustomTplActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.select_data_track_item_layout);
		{// 检查方案//
			// Each row holds a text view with the same ID, so the label is looked up inside the
			// row view. A lookup on the whole activity would only ever reach the first match.
			View checking = findViewById(R.id.exam_layout_id);
			((TextView) checking.findViewById(R.id.common_text_view_id))
					.setText(R.string.common_exam_survey);
			checking.setOnClickListener(this);
		}
		{// 问诊项//
			View problem = findViewById(R.id.check_item_layout_id);
			((TextView) problem.findViewById(R.id.common_text_view_id))
					.setText(R.string.checking_item_text);
			problem.setOnClickListener(this);
		}
		{// 其它//
			View other = findViewById(R.id.other_layout_id);
			((TextView) other.findViewById(R.id.common_text_view_id))
					.setText(R.string.common_other);
			other.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the three row IDs registered in initViews have cases, so a click from any other
		// view does nothing.
		switch (v.getId()) {
		case R.id.other_layout_id:
			Analytics.trackEvent(this, "custom_template_item_select",
					"goto_custom_template_add_for_other");
			startActivity(new Intent(this, AddOtherTplActivity.class));
			break;
		case R.id.exam_layout_id:
			Analytics.trackEvent(this, "custom_template_item_select",
					"goto_custom_template_add_for_exam");
			startActivity(new Intent(this, AddExamTplActivity.class));
			break;
		case R.id.check_item_layout_id:
			Analytics.trackEvent(this, "custom_template_item_select",
					"goto_custom_template_add_for_checking");
			startActivity(new Intent(this, AddCheckItemTplActivity.class));
			break;
		}

	}

}
