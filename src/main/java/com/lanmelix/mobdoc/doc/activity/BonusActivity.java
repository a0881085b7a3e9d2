/*
 * Shows the user's points page in the shared web screen, building its address from the stored H5
 * base URL attribute. After the page loads, the user's uuid and id are handed to the page's
 * JavaScript. The title bar's right text opens the points rules page in a new web screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

/**
 * 积分界面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_bonus_mine, rightTextRes = R.string.bonus_explain)
public class BonusActivity extends BaseWebActivity implements View.OnClickListener {

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);
        // The right text is the title bar action set by the annotation; this class handles its
        // click.
        findViewById(R.id.right_text_id).setOnClickListener(this);
    }

    @Override
    public String getUrlExtra() {
        return UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"), "app/page/score/my");
    }

    @Override
    public String getTitleExtra() {
        return getString(R.string.title_bonus_mine);
    }

    @Override
    public void onPageLoaded(WebView view) {
        // The uuid and numeric user id are injected as quoted arguments of the page's setSidAndUid
        // function. This only takes effect after loading, because the function lives in the page.
        view.loadUrl(String.format("javascript:setSidAndUid('%1s','%2d')",
                AppManager.getInstance().getUserInfo().getUuid(), AppManager.getInstance().getUserInfo().getId()));
    }

    @Override
    public void onClick(View v) {
        //埋点:点击积分规则
        Analytics.logEvent(this, "score_history", "scoreFS");

        // The rules page uses the same stored base URL with its own path.
        BaseWebActivity.startWithPath(this, getString(R.string.bonus_explain),
                DbHelper.getInstance().getAttribute("h5.basic.url"), "app/page/score/rule");
    }
}
