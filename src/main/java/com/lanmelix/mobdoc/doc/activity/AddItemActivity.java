/*
 * Provides a base screen with a list and a clickable footer text. Footer taps are forwarded to the
 * abstract onFooterClick.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * 带列表和文字按钮的页面基类
 */
public abstract class AddItemActivity extends LoadingActivity implements View.OnClickListener {
    protected ListView listView;
    protected FrameLayout frameLayout;
    protected TextView footerTextView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The layout must supply the list, frame and text views looked up below, or the casts and
        // calls fail.
        setContentView(R.layout.no_need_item_layout);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setFooterDividersEnabled(true);
        frameLayout = (FrameLayout) findViewById(R.id.common_frame_layout_id);
        footerTextView = (TextView) findViewById(R.id.common_text_view_id);
        // The activity itself listens so that onClick can route the footer tap.
        footerTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_text_view_id:
                onFooterClick();
                break;
        }
    }

    /**
     * 文字按钮点击处理
     */
    public abstract void onFooterClick();
}
