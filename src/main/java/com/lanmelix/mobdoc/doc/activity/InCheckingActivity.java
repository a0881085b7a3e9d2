/*
 * Fills CheckResultActivity's status text with the in-checking tip and puts the in_check_icon
 * drawable to its left.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 * 审核认证中。
 */
@HandleTitleBar(titleRes = R.string.title_in_checking_user)
public class InCheckingActivity extends CheckResultActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        statusText.setText(R.string.in_checking_tip_text);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.in_check_icon);
        // setCompoundDrawables needs bounds already set, so the drawable's minimum size is used
        // for them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        statusText.setCompoundDrawables(drawable, null, null, null);
    }
}
