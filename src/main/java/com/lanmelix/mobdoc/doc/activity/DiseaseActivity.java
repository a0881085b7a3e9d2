/*
 * Picks a disease from a server-loaded list, then a disease period, and returns both to the
 * caller. A row click stores the disease and opens DiseasePeriodActivity with request code 101.
 * When that returns OK, the stored disease is added to its result intent, and the whole intent is
 * passed back.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DiseaseAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.request.DiseaseListRequest;

@HandleTitleBar(showCancel = true,
				titleRes = R.string.common_diagnose)
public class DiseaseActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener
{
	protected DiseaseAdapter	adapter;
	protected ListView			listView;
	/**
	 * Kept between the click and onActivityResult so the period result can be paired with the
	 * chosen disease.
	 */
	private Disease				selectedDisease;

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);

		setContentView(R.layout.common_list_layout);

		listView = (ListView) findViewById(R.id.common_list_view_id);
		listView.setOnItemClickListener(this);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.common_frame_layout_id);
		adapter = new DiseaseAdapter(frameLayout, new DiseaseListRequest(), listView);
		adapter.load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List positions count header views, so those are subtracted to index the adapter; with
		// one header, position 1 maps to item 0.
		selectedDisease = (Disease) adapter.getItem(position - listView.getHeaderViewsCount());
		if (selectedDisease != null)
		{
			startActivityForResult(new Intent(this, DiseasePeriodActivity.class), 101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 101:
				if (resultCode == Activity.RESULT_OK && selectedDisease != null)
				{
					// The period screen's intent already carries "disease_period", so the caller
					// gets that period and the disease under "disease_id" together.
					data.putExtra("disease_id", selectedDisease);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				break;
		}
	}
}
