/*
 * Lists disease periods and returns the tapped one to the caller. SimpleTextAdapter fills the list
 * itself, with no request. A tap sends back the item's name under "disease_period" with RESULT_OK
 * and then closes, which is the result DiseaseActivity waits for.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SimpleTextAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.StringItem;

@HandleTitleBar(showCancel = true,
				titleRes = R.string.common_disease_period)
public class DiseasePeriodActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener
{
	private ListView			listView;
	private SimpleTextAdapter	adapter;

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		super.initViews(savedInstanceState);

		setContentView(R.layout.common_list_layout);

		listView = (ListView) findViewById(R.id.common_list_view_id);
		listView.setOnItemClickListener(this);
		adapter = new SimpleTextAdapter(listView);
		adapter.fillItems();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Header views shift list positions, so they are subtracted before asking the adapter; the
		// null check skips taps that map to no item.
		StringItem item = (StringItem) adapter.getItem(position - listView.getHeaderViewsCount());
		if (item != null)
		{
			setResult(Activity.RESULT_OK, new Intent().putExtra("disease_period", item.getName()));
			finish();
		}
	}
}
