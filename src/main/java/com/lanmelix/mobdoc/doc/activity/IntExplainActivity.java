/*
 * Fixes the web page URL to the server base URL followed by mdoctor/v1/instructions/score.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

/**
 * Explain page of score.
 * 积分说明
 */
@HandleTitleBar(showCancel = true, titleRes = 2131099728)
@Deprecated
public class IntExplainActivity extends BaseWebActivity {

    @Override public String getUrlExtra()
    {
        return ServerUrls.getBaseUrl() + "mdoctor/v1/instructions/score";
    }
}
