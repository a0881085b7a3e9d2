/*
 * Treatment education picker that drops the time-tag header row. Its title-bar right button
 * returns every selected item stamped with the current tag.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.request.TreatEduListRequest;

import java.util.ArrayList;

/**
 * 对广播的单向治疗宣教
 */
@Deprecated
public class RadioTreatEduActivity extends TreatEduActivity {

	@Override
	public void initViews(Bundle b) {
		super.initViews(b);
		/** 移除header */
		ListView lv = (ListView) findViewById(R.id.lv_tpl);
		// TreatEduActivity.setupHeaderAndList adds this row as a list header; removing it leaves
		// no row for changing the tag.
		lv.removeHeaderView(findViewById(R.id.layout_choose_tag));
	}
	@Override
	protected void setupHeaderAndList(ViewGroup headView, ListView lv, TreatEduListRequest request) {
		super.setupHeaderAndList(headView, lv, request);
		lv.setFooterDividersEnabled(false);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_right:
			// A null tag becomes an empty string, and a null dataList yields an empty list. The
			// caller's "id" extra is echoed back, 0 if absent.
			String tag = tagView.getTag() == null ? "" :tagView.getTag().toString().trim();
			ArrayList<TreatEdu> trues = new ArrayList<TreatEdu>();
			if (dataList != null) {
				for (TreatEdu e: dataList) {
					if (e.isSelected()) {
                        e.setTimeTag(tag);
                        trues.add(e);
					}
				}
			}
			
			setResult(RESULT_OK, new Intent().putExtra("selected_tag", trues)
					.putExtra("id", getIntent().getIntExtra("id", 0)));
			finish();
			break;
			
		default:
			super.onClick(v);
		}
	}
}
