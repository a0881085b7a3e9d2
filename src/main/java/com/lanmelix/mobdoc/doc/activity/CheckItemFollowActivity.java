/*
 * A check item list in which each item carries a follow time text such as a period name followed
 * by a number and a unit. Tapping an item parses that text into picker values and opens
 * ItemTimeFollowPickerActivity with request code 100. The values picked there are turned back into
 * text and written into the adapter for that item id. Each bound item first goes through the
 * parent's bind handling and then gets a fixed default follow time.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.CheckItemFollowAdapter;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.IdNameSelectParcel;
import com.lanmelix.mobdoc.doc.request.CheckItemListRequest;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.DateUtils;

/**
 * 随访检查项
 */
@Deprecated
public class CheckItemFollowActivity extends CheckItemActivity {

    /**
     * The adapter must be a CheckItemFollowAdapter because onActivityResult casts it to that type.
     */
    @Override protected void setupAdapter(ViewGroup root, ListView listView, CheckItemListRequest request) {
        adapter = new CheckItemFollowAdapter(root, request, listView);
        adapter.setListener(this);
    }

    @Override public void onCheckItemClick(CheckItem item) {
        String timeText = item.getFollowTime();
        // Missing follow text gives zero for time, unit and period.
        int time = TextUtils.isEmpty(timeText) ? 0 : DateUtils.parseTime(timeText);
        // The picker index is zero based.
        if (time > 0) time -= 1;
        int unit = TextUtils.isEmpty(timeText) ? 0 : DateUtils.parseUnit(timeText);
        int period = TextUtils.isEmpty(timeText) ? 0 : DateUtils.parsePeriod(timeText);
        // Request code 100 is the case handled in onActivityResult.
        startActivityForResult(new Intent(this, ItemTimeFollowPickerActivity.class)
                .putExtra("bundle", ItemTimePickerActivity.createArgs(item.getId(), time, unit, period)), 100);
    }

    @Override protected void onItemBound(IdNameSelectParcel parcel) {
        setDefaultFollowTime((CheckItem) parcel);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        int time = bundle.getInt("time", 0);
                        int unit = bundle.getInt("unit", 0);
                        int period = bundle.getInt("period", 0);
                        int id = bundle.getInt("id", 0);
                        // The picker index is turned back into a count: period 1 with time 1 gives
                        // the in follow name, a space, then "2", then the unit text.
                        String timeText = String.format("%1$s%2$d%3$s",
                                getFollowPeriodName(period), time + 1, DateUtils.getUnitText(unit));
                        ((CheckItemFollowAdapter) adapter).updateFollowTime(id, timeText);
                    }
                }
                break;
            }

            default: break;
        }
    }

    /**
     * Runs the parent's bind handling first, then overwrites the item's follow time with the fixed
     * default text.
     */
    protected void setDefaultFollowTime(CheckItem item) {
        super.onItemBound((IdNameSelectParcel) item);
        item.setFollowTime("\u968f\u8bbf\u524d 2\u65e5");
    }

    /**
     * 随访前 / 随访中 / 随访后, followed by a space as in the default "随访前 2日".
     */
    private String getFollowPeriodName(int period) {
        // Period 0 maps to previous_follow, 1 to in_follow, and any other value to after_follow.
        return getString(period == 0 ? R.string.previous_follow
                : period == 1 ? R.string.in_follow : R.string.after_follow) + " ";
    }
}
