/*
 * Opens a plain web page for an education path. start prefixes the relative path with the base URL
 * and "mdoctor/", and passes it under "url" with the education title under "title".
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

@HandleTitleBar(showCancel = true)
public class EduMainActivity2 extends BaseWebActivity {

    public static void start(Context context, String url) {
        // Example: "x.html" becomes the base URL + "mdoctor/x.html".
        String allUrl = String.format("%1$s%2$s%3$s", ServerUrls.getBaseUrl(), "mdoctor/", url);
        context.startActivity(new Intent(context, EduMainActivity2.class)
                .putExtra("url", allUrl)
                .putExtra("title", context.getString(R.string.title_education)));
    }
}
