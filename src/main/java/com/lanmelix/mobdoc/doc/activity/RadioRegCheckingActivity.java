/*
 * Single-choice frequency picker built on the regular-checking screen. start sends the caller's
 * list under "check_result" and waits for a result on requestCode. The adapter comes from
 * buildAdapter, which a subclass can override.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.adapter.RegCheckAdapter;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;
import com.lanmelix.mobdoc.doc.bean.RegCheck;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;

/**
 * 选择频率
 * 单选
 */
public class RadioRegCheckingActivity extends BaseRegularCheckingActivity {

    public static void start(Activity activity, ArrayList<RegCheck> list, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RadioRegCheckingActivity.class).putExtra("check_result", list), requestCode);
    }

    @Override
    protected BaseListAdapter createAdapter(ListView listView) {
        return buildAdapter(listView);
    }

    @Override
    public void setIntervalText(int position, int unit, RegCheck regCheck) {
        // position is zero-based, so position 2 produces a count of 3, followed by the unit's
        // text.
        regCheck.setTitle(String.format("治疗中每 %1$d%2$s", position + 1, DateUtils.getUnitText(unit)));
        ((RegCheckAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * A subclass can override this to supply a different RegCheckAdapter.
     */
    protected RegCheckAdapter buildAdapter(ListView listView) {
        return new RegCheckAdapter(listView);
    }
}
