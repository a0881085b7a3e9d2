/*
 * Shared, stateless click listener that triggers the back press of the Activity owning the clicked
 * view. A view whose context is not itself an Activity, such as a wrapped context, is ignored. An
 * IllegalStateException from onBackPressed is printed instead of thrown.
 */
package com.lanmelix.mobdoc.doc.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 返回按钮点击事件
 */
public class BackPressClickListener implements View.OnClickListener {

    private static BackPressClickListener INSTANCE = new BackPressClickListener();

    private BackPressClickListener() {
    }

    public static BackPressClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        if (null != view) {
            Context context = view.getContext();

            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                try {
                    activity.onBackPressed();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
