/*
 * Shows a read-only disease record: a name and a time passed in through createIntent. The name
 * goes into the edit field, and the time goes into the right-hand cell of a labelled row.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(titleRes = R.string.disease_info2,
				showCancel = true)
public class DiseaseInfoActivity extends BaseFragmentActivity
{
	public static Intent createIntent(Context context, String diseaseName, long time)
	{
		Intent intent = new Intent(context, DiseaseInfoActivity.class);
		// The name travels under the "disease_id" key, which initViews reads back.
		intent.putExtra("disease_id", diseaseName);
		intent.putExtra("time", time);
		return intent;
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);

		setContentView(R.layout.disease_info_layout);

		View timeLayout = findViewById(R.id.time_id);
		TextView left = (TextView) timeLayout.findViewById(R.id.common_left_id);
		left.setText(R.string.disease_time2);

		TextView time = (TextView) timeLayout.findViewById(R.id.common_right_id);
		long value = getIntent().getLongExtra("time", 0);
		// A missing or zero time shows the not-set text. Otherwise the millisecond value prints as
		// four-digit year, month and day joined by hyphens, with each %< reusing the same
		// argument.
		String timeText = value == 0 ? getString(R.string.not_set_yet) : String.format("%tY-%<tm-%<td", value);
		time.setText(timeText);
		// Clears any icons on the time cell, since this row only displays a value.
		time.setCompoundDrawables(null, null, null, null);

		TextView diseaseText = (TextView) findViewById(R.id.common_edit_text_id);
		String name = getIntent().getStringExtra("disease_id");
		diseaseText.setText(name == null ? "" : name);
	}
}
