/*
 * Shows a selectable list of check items with a check-time row as the list header. The time is
 * kept as a string in checkTimeView's tag and shown through DateUtils.displayTime. Tapping the
 * time row parses that string into time, period and unit and opens CheckItemTimeActivity with
 * request 100. Its result is formatted back into a string. Confirm stamps that string on every
 * checked item, returns them as "select" and echoes the caller's "id".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.CheckItemAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.request.CheckItemModel;
import com.lanmelix.mobdoc.doc.request.TreatListModel;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.checking_item_text)
public class CheckItemActivity2 extends SelectListActivity {

    protected TextView checkTimeView;

    /**
     * createAdapter delegates here, so a subclass can swap in another CheckItemModel.
     */
    protected CheckItemModel createTimeAdapter() {
        return new CheckItemModel();
    }

    /**
     * The result comes back in onActivityResult under the same "select" and "id" keys.
     */
    public static void start(Activity context, ArrayList<CheckItem> selectedItems, int id,
                             int requestCode) {
        context.startActivityForResult(
                new Intent(context, CheckItemActivity2.class).putExtra("select",
                        selectedItems).putExtra("id", id), requestCode);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The time row's text views are looked up inside the list view, so the header inflated in
        // setupList must already be attached at this point.
        View commonTable = findViewById(R.id.common_list_view_id);
        ((TextView) commonTable.findViewById(R.id.common_left_id)).setText(R.string.checking_time_text);
        commonTable.findViewById(R.id.common_left_id).setOnClickListener(this);
        checkTimeView = ((TextView) commonTable.findViewById(R.id.common_right_id));
        setDefaultTime();
    }

    protected void setupList(ViewGroup header, ListView listView, CheckItemModel model) {
        // The header gets id check_time_id so its clicks reach onClick, and passing false to
        // addHeaderView makes it unselectable as a list item.
        View checkTime = getLayoutInflater().inflate(R.layout.common_table_item_layout_simple, null);
        checkTime.setOnClickListener(this);
        checkTime.setId(R.id.check_time_id);
        listView.addHeaderView(checkTime, null, false);
        new CheckItemAdapter(header, model, listView);
    }

    @Override
    protected void setupList(ViewGroup header, ListView listView, TreatListModel model) {
        // The cast works only if the model is a CheckItemModel, which createAdapter supplies
        // through createTimeAdapter.
        setupList(header, listView, (CheckItemModel) model);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_list_layout;
    }

    protected void setDefaultTime() {
        String defaultTime;
        // The first selected item's time stands for the whole selection; with nothing selected the
        // default is "治疗前2日".
        if (selectedItems != null && !selectedItems.isEmpty()) {
            defaultTime = selectedItems.get(0).getCheckTime();
        } else {
            defaultTime = "治疗前2日";
        }
        checkTimeView.setTag(defaultTime);
        checkTimeView.setText(DateUtils.displayTime(defaultTime));
    }

    @Override
    protected TreatListModel createAdapter() {
        return createTimeAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        int time = bundle.getInt("time", 0);
                        int unit = bundle.getInt("unit", 0);
                        int period = bundle.getInt("period", 0);
                        // The picker returns a zero-based time, so 1 is written as 2; the string
                        // is period name, then number, then unit name.
                        String defaultTime = String.format("%1$s%2$d%3$s", DateUtils.periodName(period), time + 1,
                                DateUtils.unitName(unit));
                        checkTimeView.setTag(defaultTime);
                        checkTimeView.setText(DateUtils.displayTime(defaultTime));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_time_id:
                String defaultTime = checkTimeView.getTag() == null ? "" : checkTimeView.getTag().toString().trim();
                // An empty tag makes time, period and unit all 0.
                int time = TextUtils.isEmpty(defaultTime) ? 0 : DateUtils.parseTime(defaultTime);
                int period = TextUtils.isEmpty(defaultTime) ? 0 : DateUtils.parsePeriod(defaultTime);
                int unit = TextUtils.isEmpty(defaultTime) ? 0 : DateUtils.parseUnit(defaultTime);
                // The parsed number is one-based and the picker is zero-based, so a parsed 2 is
                // sent as 1, while 0 stays 0.
                CheckItemTimeActivity.start(this, time > 0 ? time - 1 : time, unit, period,
                        100);
                break;
            case R.id.common_right_id:
                // Clicks on the time text are ignored; only the whole header row opens the picker.
                break;
            case R.id.right_text_id:
                defaultTime = checkTimeView.getTag() == null ? "" : checkTimeView.getTag().toString().trim();
                if (TextUtils.isEmpty(defaultTime)) {
                    showToast(getString(R.string.require_checking_time_text));
                    return;
                }
                ArrayList<CheckItem> selected = new ArrayList<CheckItem>();
                if (itemList != null) {
                    for (CheckItem item : itemList) {
                        if (item.isChecked()) {
                            // The items in itemList are changed in place, and every checked item
                            // gets the same time.
                            item.setCheckTime(defaultTime);
                            selected.add(item);
                        }
                    }
                }
                setResult(
                        RESULT_OK,
                        new Intent().putExtra("select", selected).putExtra("id",
                                getIntent().getIntExtra("id", -1)));
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
