/*
 * Lists check items done after treatment, starting from selections passed in by the caller. Each
 * bound item gets a default post-treatment remark. Tapping an item opens a `RemindTimeFragment`
 * instead of the picker activity. The fragment reports back through `onTimeSelected`, which marks
 * the item completed and rewrites its remark.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.fragment.RemindTimeFragment;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.ArrayList;

/**
 * 非治疗前检查项目 数据由外部传入
 * 
 *
 */
public class CheckItemOuterActivity extends CheckItemActivity implements RemindTimeFragment.ItemTimeListener<CheckItem> {

	@Override
	protected void onItemBound(IdNameSelectParcel item) {
		
		setPostTreatmentRemark((CheckItem) item);
	}
	
	public static void start(Activity context, ArrayList<CheckItem> selections, int requestCode) {
		
		// The "id" extra is fixed at 0, so `CheckItemActivity` returns 0 with the selections.
		context.startActivityForResult(
				new Intent(context, CheckItemOuterActivity.class)
					.putExtra("selected_tag", selections)
					.putExtra("id", 0), 
				requestCode);
	}
	
	protected void setPostTreatmentRemark(CheckItem item) {
		
		super.onItemBound(item);
		switch (item.getId()) {

		default:
			item.setRemark("治疗后每 1周");
			break;
		}
	}
	
	@Override
	protected String formatUnit(int phase) {
		
		// Replaces the parent's phase text with the labelled form, using the `true` flag.
		return TreatFormat.treatPhaseLabel(phase, true);
	}
	
	/**
	 * A RemindTimeFragment replaces the picker activity and reports through onTimeSelected.
	 */
	@Override
	public void onCheckItemClick(CheckItem item) {
		
		RemindTimeFragment<CheckItem> fragment = new RemindTimeFragment<CheckItem>();
		fragment.setListener(this);
		fragment.showFor(getSupportFragmentManager(), item);
	}
	
	@Override
	public void onTimeSelected(int days, int scale, CheckItem item) {
		
		// Marking the item completed puts it in the list that the confirm button returns.
		item.setCompleted(true);
		// `days` is zero-based: 0 gives the number 1 in the remark. `notifyDataSetChanged` then
		// redraws the changed row.
		item.setRemark(String.format("治疗后每 %1$d%2$s", days + 1, TreatFormat.toUnitText(scale)));
		adapter.notifyDataSetChanged();
	}
}
