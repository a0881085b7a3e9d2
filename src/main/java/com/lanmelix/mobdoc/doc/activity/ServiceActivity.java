/*
 * Customer service chat screen built on ChatActivity; initViews and onResult only forward to the
 * base class.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;

/**
 * 客服聊天页面
 */
@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.icon_activity_back)
public class ServiceActivity extends ChatActivity {

    @Override
    public void initViews(Bundle b) {
        super.initViews(b);
    }

    @Override
    public void onResult(Object data, int requestId, BaseApiRequest error) {
        super.onResult(data, requestId, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title icon declared in the annotation is consumed here with no action, so
            // its click never reaches ChatActivity's onClick.
            case R.id.title_right:
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
