/*
 * Lists check items done before treatment. The adapter is switched to `CheckItemAdapter`, which
 * Java requires to be a subclass of `CheckItemAdapter3` since it is stored in the inherited field.
 * Each bound item gets a fixed pre-treatment remark after the parent's binding.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.CheckItemAdapter;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;

/**
 * 治疗前检查项目
 * 
 *
 */
public class CheckItemInnerActivity extends CheckItemActivity {

	@Override
	protected void onItemBound(IdNameSelectParcel item) {
		
		setPreTreatmentRemark((CheckItem) item);
	}
	
	@Override
	protected void setupAdapter(ViewGroup parentView,
			ListView listView, CheckItemListRequest cardAction) {
		adapter = new CheckItemAdapter(parentView, cardAction, listView);
		adapter.setListener(this);
	}
	
	protected void setPreTreatmentRemark(CheckItem item) {
		
		// The remark is set after the parent's binding, so the remark written here takes effect
		// rather than one from the parent.
		super.onItemBound(item);
		item.setRemark("治疗前 3日");
	}
}
