/*
 * Provides the base for screens that pick regular checks and give each one an interval title. A
 * subclass supplies the list adapter, which is created and loaded in initViews. Tapping a row
 * opens SendTimeFragment2, which calls back setIntervalText to write the title onto that RegCheck.
 * Checks chosen earlier arrive in the "check_result" extra, and mergeCheckResults copies their
 * titles onto freshly loaded data. Confirm returns, under the same key, only the selected checks
 * that have a title.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.BaseListAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckResultHolder;
import com.lanmelix.mobdoc.doc.bean.RegCheck;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment2;
import com.lanmelix.mobdoc.doc.fragment.SendTimeListener;
import com.lanmelix.mobdoc.doc.request.DataCallback;
import com.lanmelix.mobdoc.doc.request.RegCheckModel;
import com.lanmelix.mobdoc.doc.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_regular_checking)
public abstract class BaseRegularCheckingActivity<P extends RegCheckModel<RegCheck>, A extends BaseListAdapter<P>> extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, DataCallback<List<RegCheck>>, SendTimeListener {

    /**
     * This is filled by createAdapter in initViews and is used by the click handlers and
     * setIntervalText.
     */
    protected A adapter;
    private ArrayList<RegCheck> checkResults;
    private ListView listView;

    protected abstract A createAdapter(ListView listView);

    @Override
    public void setIntervalText(int period, int cycle, RegCheck data) {
        // The period is zero-based, so period 2 with some unit gives "治疗后每 3" followed by that
        // unit's name; the redraw shows the new title in the row.
        data.setTitle(String.format("治疗后每 %1$d%2$s", period + 1, DateUtils.unitName(cycle)));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.send_time_list_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        // When the caller passed no extra, an empty list is used so mergeCheckResults returns
        // early instead of failing.
        checkResults = getIntent().getParcelableArrayListExtra("check_result");
        if (checkResults == null) {
            checkResults = new ArrayList<RegCheck>(0);
        }
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        adapter = createAdapter(listView);
        // Loading starts only after the adapter is attached to the list and the list has its click
        // listener.
        adapter.load();
    }

    @Override
    public void mergeCheckResults(String other, CheckResultHolder<List<RegCheck>> dataHolder, boolean forCache) {
        // When there are no earlier choices, the loaded checks keep their own titles.
        if (checkResults == null || checkResults.isEmpty()) {
            return;
        }
        List<RegCheck> data = dataHolder.getData();
        if (data != null && !data.isEmpty()) {
            // keep the titles of the previously chosen checks
            for (RegCheck self : checkResults) {
                for (RegCheck results : data) {
                    // Every loaded check whose id matches an earlier choice takes that choice's
                    // title, so duplicate ids all get it.
                    if (self.getId() == results.getId()) {
                        results.setTitle(self.getTitle());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                List select = adapter.getSelectedItems();
                ArrayList<RegCheck> result = new ArrayList<RegCheck>(select.size());
                for (RegCheck sel : (List<RegCheck>) select) {
                    // A selected check with an empty or null title is dropped, so rows that never
                    // got an interval are not returned.
                    if (!TextUtils.isEmpty(sel.getTitle())) {
                        result.add(sel);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("check_result", result));
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so the header count is subtracted to get the adapter
        // index.
        RegCheck item = adapter.getItem(position - listView.getHeaderViewsCount());
        SendTimeFragment2 s2f = new SendTimeFragment2();
        s2f.setListener(this);
        s2f.showFor(getSupportFragmentManager(), item);
    }
}
