/*
 * Reuses the disease list but returns on the first tap. The chosen Disease goes back under
 * "disease_info" with RESULT_OK, skipping the parent's period step and its onActivityResult.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.bean.Disease;

public class DiseaseTemplateActivity extends DiseaseActivity
{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Disease item = (Disease) adapter.getItem(position - listView.getHeaderViewsCount());
		if (item != null)
		{
			setResult(Activity.RESULT_OK, new Intent().putExtra("disease_info", item));
			finish();
		}
	}
}
