/*
 * Lists treatment plan template categories and opens the matching template screen when one is
 * tapped. initViews builds the list and a PlanAdapter over it. onItemClick maps the tapped row
 * back to the adapter's item, logs an analytics event and starts the chemo or radio template
 * activity according to the item's id.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PlanAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.NameIdItem;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Base Treatment Plan Template
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.sorted_treatment_plan_template)
public class BaseTPTemplateActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Protected so subclasses can fill or replace the adapter's contents.
     */
    protected PlanAdapter templateAdapter;
    protected ListView listView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnItemClickListener(this);
        templateAdapter = new PlanAdapter(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener's position counts header views, so the header count is subtracted: with one
        // header, a tap at position 1 reads adapter item 0.
        NameIdItem item = (NameIdItem) templateAdapter.getItem(position - listView.getHeaderViewsCount());
        // A missing item ends the tap with no event logged and no screen opened.
        if (null == item)
            return;
        // Only ids 1 and 2 open a screen; any other id is ignored.
        switch (item.getId()) {
            case 1:
                Analytics.trackEvent(this, "treatment_template", "goto_treatment_chemo_template_cat");
                startActivity(new Intent(this, ChmTplActivity.class));
                break;
            case 2:
                Analytics.trackEvent(this, "treatment_template", "goto_treatment_radio_template_cat");
                startActivity(new Intent(this, RadioTplActivity.class));
                break;
        }
    }
}
