/*
 * Radio treatment check-item picker built on CheckItemOuterActivity. It gives each bound item a
 * default title, and when a time interval is picked it marks that item checked and rewrites its
 * title from the interval and unit. startForSelection opens it for a result, passing the earlier
 * selection along.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.util.TreatFormat;

import java.util.ArrayList;

public class RadioCheckItemActivity extends CheckItemOuterActivity {

	@Override
	protected void onItemBound(IdNameSelectParcel itemView) {
		setPostTreatmentRemark((CheckItem) itemView);
	}

	public static void startForSelection(Activity activity,
	                           ArrayList<CheckItem> previousSelected, int requestCode) {
		activity.startActivityForResult(new Intent(activity,
						RadioCheckItemActivity.class).putExtra("selected_tag",
						previousSelected).putExtra("id", 0),
				requestCode);
	}

	@Override
	protected void setPostTreatmentRemark(CheckItem checkItem) {
		super.setPostTreatmentRemark(checkItem);
		// The switch has only a default branch, so every item gets the same default title whatever
		// its id.
		switch (checkItem.getId()) {
			default:
				checkItem.setTitle("治疗中每 1周");
				break;
		}
	}

	@Override
	public void onTimeSelected(int interval, int timeType, CheckItem checkItem) {
		checkItem.setChecked(true);
		// The interval is shown plus one, so interval 0 yields the number 1, followed by the unit
		// text that TreatFormat gives for timeType.
		checkItem.setTitle(String.format("治疗中每 %1$d%2$s",
				interval + 1, TreatFormat.toUnitText(timeType)));
		// Redraws the list so the new checked state and title become visible.
		adapter.notifyDataSetChanged();
	}
}
