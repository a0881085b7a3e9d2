/*
 * Sets the shared list layout as content and exposes its list view and frame layout to subclasses,
 * with footer dividers turned on.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;

public class BaseListActivity extends BaseFragmentActivity {

    protected ListView listView;
    protected FrameLayout frameLayout;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.base_list_layout);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setFooterDividersEnabled(true);
        frameLayout = (FrameLayout) this.findViewById(R.id.common_frame_layout_id);
    }
}
