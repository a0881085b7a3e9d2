/*
 * Lets the user choose check items and attach a timing remark to each one. The list request comes
 * from `newRequest` and the adapter from `setupAdapter`, and subclasses override both. Tapping an
 * item opens `ItemTimePickerActivity` with request code 100. Its result rewrites that item's name
 * through the adapter. The confirm button returns every completed item under "selected_tag",
 * together with the caller's "id" extra.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.CheckItemAdapter3;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.ArrayList;

/**
 * 选择检查项目
 * 
 */
@HandleTitleBar(
		titleRes = R.string.checking_item_text, 
		rightTextRes = R.string.common_confirm,
		showCancel = true
		)
public class CheckItemActivity extends SelectListActivity implements
		CheckItemAdapter3.OnCheckItemClickListener {

	/**
	 * Created in `setupAdapter`; subclasses may assign a subclass of `CheckItemAdapter3` here.
	 */
	protected CheckItemAdapter3 adapter;

	@Override
	protected void createLayout(ViewGroup parentView, final ListView listView, JsonListRequest cardList) {
		
		// The cast assumes the request came from `createListRequest`, which always builds it
		// through `newRequest`.
		setupAdapter(parentView, listView, (CheckItemListRequest) cardList);
	}
	
	@Override
	protected void markSelected(IdNameSelectParcel item1, IdNameSelectParcel item2) {
		
		// Routed through `copyItem` so that, besides the parent's selection marking, the remark is
		// copied from `item2` to `item1`.
		copyItem((CheckItem) item1, (CheckItem) item2);
	}

	@Override
	public int getLayoutId() {

		return R.layout.common_list_layout;
	}

	@Override
	protected JsonListRequest createListRequest() {

		return newRequest();
	}

	/**
	 * 生成列表请求
	 */
	protected CheckItemListRequest newRequest() {

		return new CheckItemListRequest();
	}
	
	protected void setupAdapter(ViewGroup parentView, ListView listView, CheckItemListRequest cardAction) {
		
		adapter = new CheckItemAdapter3(parentView, cardAction, listView);
		adapter.setListener(this);
	}

	@Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            
        case R.id.right_text_id:
            
            // Only items with `isCompleted()` true are returned. If the inherited `items` list is
            // null, an empty list is sent with RESULT_OK.
            ArrayList<CheckItem> selections = new ArrayList<CheckItem>();
            if (items != null) {
            	for (CheckItem syncItem : (ArrayList<CheckItem>) items) {
					if (syncItem.isCompleted()) {
						selections.add(syncItem);
					}
				}
            }
            
            // The "id" extra is echoed back unchanged, or -1 when the caller gave none, so the
            // caller can tell which slot the selection belongs to.
            setResult(Activity.RESULT_OK, 
                    new Intent()
                        .putExtra("selected_tag", selections)
                        .putExtra("id", getIntent().getIntExtra("id", -1)));
            
            finish();
            break;

        default:
            super.onClick(v);
            break;
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
        switch (requestCode) {

        case 100:
        	
        	if (resultCode == Activity.RESULT_OK) {
        		
				Bundle extra = data.getBundleExtra("bundle");
				if (extra != null) {
					
					// Missing keys read as 0. The picker count is zero-based, so it gets +1 for
					// display: a returned "time" of 2 becomes the number 3 in the name.
					int count = extra.getInt("time", 0);
					int periods = extra.getInt("unit", 0);
					int phase = extra.getInt("period", 0);
					int id = extra.getInt("id", 0);
					
					// The name is built as phase text, then the number, then unit text;
					// `formatUnit` supplies the phase text and subclasses can change it.
					String template = "%1$s%2$d%3$s";
					
					adapter.updateItemName(id,
							String.format(template, 
									formatUnit(phase), count + 1,
									TreatFormat.toUnitText(periods)));
				}
        	}
			
			break;

        default:
			break;
		}
	}

	@Override
	public void onCheckItemClick(CheckItem item) {
		
		String remark = item.getRemark();
		// An empty remark gives 0 for all three values. Otherwise the leading number is made
		// zero-based for the picker: a remark starting with 3 opens it at 2, and
		// `onActivityResult` adds the 1 back.
		int time = TextUtils.isEmpty(remark) ? 
				0 : TreatFormat.parseLeadingNumber(remark);
		
		int period = TextUtils.isEmpty(remark) ? 
				0 : TreatFormat.parseUnitFromText(remark);
		
		int phase = TextUtils.isEmpty(remark) ? 
				0 : TreatFormat.parseTimePeriod(remark);
        ItemTimePickerActivity.startForResult(this, 
        		item.getId(), time > 0? time - 1 : time, 
        		period, phase, 100);
	}

	/**
	 * The parent's `markSelected` runs first and the remark is copied afterwards.
	 */
	protected void copyItem(CheckItem item1, CheckItem item2) {
		
		super.markSelected(item1, item2);
		item1.setRemark(item2.getRemark());
	}
	
	protected String formatUnit(int phase) {
		
		return TreatFormat.treatPhaseTextOf(phase);
	}
}
