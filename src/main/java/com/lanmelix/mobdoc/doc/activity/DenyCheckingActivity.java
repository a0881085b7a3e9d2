/*
 * Shows the rejected outcome of account review on the result screen inherited from
 * CheckResultActivity, replacing the status text and its left icon.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 * Title: DenyCheckingActivity.
 * <p/>
 * Description:. 审核拒绝界面.
 * </P>
 */
@HandleTitleBar(titleRes = R.string.title_check_result2)
public class DenyCheckingActivity extends CheckResultActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        statusText.setText(R.string.check_result_text_deny);
        Drawable redDrawable = ContextCompat.getDrawable(this, R.drawable.check_deny_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon is drawn at zero size.
        redDrawable.setBounds(0, 0, redDrawable.getMinimumWidth(), redDrawable.getMinimumHeight());
        statusText.setCompoundDrawables(redDrawable, null, null, null);
    }

    @Override
    public void onBackPressed() {
        finish();
        //发送finish所有的消息.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_all_activity_ddys"));
    }
}
