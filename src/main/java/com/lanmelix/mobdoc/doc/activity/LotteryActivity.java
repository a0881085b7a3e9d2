/*
 * Opens the given page in BaseWebActivity with the session's uid and sid appended to its URL.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.app.AppManager;

public class LotteryActivity extends BaseWebActivity {

    public static void start9(Context context, String title, String url) {
        // The values are joined with &, so the URL needs an existing query string: page?a=1 with
        // uid 42 and sid s1 becomes page?a=1&uid=42&sid=s1.
        url = String.format("%1$s&uid=%2$d&sid=%3$s", url, AppManager.getInstance().getSession().getId(),
                AppManager.getInstance().getSession().getSid());
        context.startActivity(new Intent(context, LotteryActivity.class).putExtra("url", url).putExtra
                ("title", title));
    }
}
