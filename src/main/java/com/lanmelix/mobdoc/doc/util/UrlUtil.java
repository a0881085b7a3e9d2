/*
 * Builds absolute URLs from relative paths and works out the base URL for web pages.
 */
package com.lanmelix.mobdoc.doc.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.app.AppConstants;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

public final class UrlUtil {


    // Joins two parts with exactly one slash between them
    public static String joinUrl(String base, String suffix) {
        String url = "";
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(suffix)) {
            url = String.format("%1$s%2$s", base, suffix);
        } else {
            if (base.endsWith("/") && suffix.startsWith("/")) {
                StringBuilder builder = new StringBuilder(base);
                builder.deleteCharAt(builder.length() - 1);
                builder.append(suffix);
                url = builder.toString();
            } else if (!base.endsWith("/") && !suffix.startsWith("/")) {
                url = base + "/" + suffix;
            } else {
                url = String.format("%1$s%2$s", base, suffix);
            }
        }
        return url;
    }

    /**
     * An empty input gives the server base URL. http, https and file URLs are returned as they
     * are, and anything else is joined onto the ServerUrls base.
     */
    public static String resolveUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return ServerUrls.getBaseUrl();
        } else if (originUrl.matches("^http(s)?://.+")
                || originUrl.matches("^file://.+")) {
            return originUrl;
        } else {
            return joinUrl(ServerUrls.getBaseUrl(), originUrl);
        }
    }

    /**
     * The path under the given base (e.g. the h5 base url), resolved as above.
     */
    public static String resolveUrl(String base, String path) {
        // Because joinUrl puts a relative path under base, the result is absolute unless base
        // itself is empty.
        return resolveUrl(joinUrl(base, path));
    }

    public static String getBaseUrl() {
        // The test server (DEBUG_MODEL 2) also serves the pages: its address is the setting.
        if (AppConstants.serverEnv == 2) {
            return "https://" + ServerUrls.getHost();
        }
        Context context = AppManager.initImageLoader();
        String baseUrl = MetaDataUtil.getMetaString(context, "DDCLOUD_DOMAIN");
        if (!baseUrl.startsWith("http")) {
            baseUrl = "http://" + baseUrl;
        }
        return baseUrl;
    }

}
