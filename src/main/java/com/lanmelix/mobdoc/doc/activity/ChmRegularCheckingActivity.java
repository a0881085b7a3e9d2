/*
 * Provides the concrete regular-checking screen that lists checks through a RegCheckAdapter. The
 * static start method passes earlier choices under "check_result", and the chosen checks come back
 * under that key.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;
import com.lanmelix.mobdoc.doc.adapter.RegCheckAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.RegCheck;

import java.util.ArrayList;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_regular_checking)
public class ChmRegularCheckingActivity extends BaseRegularCheckingActivity {

    public static void start(Activity context, ArrayList<RegCheck> checkResults, int requestCode) {
        context.startActivityForResult(
                new Intent(context, ChmRegularCheckingActivity.class).putExtra("check_result", checkResults),
                requestCode);
    }

    @Override
    protected BaseListAdapter createAdapter(ListView listView) {
        // The raw BaseListAdapter type matches the raw parent class; subclasses can override
        // createListAdapter to supply another RegCheckAdapter.
        return createListAdapter(listView);
    }

    protected RegCheckAdapter createListAdapter(ListView listView) {
        return new RegCheckAdapter(listView);
    }
}
