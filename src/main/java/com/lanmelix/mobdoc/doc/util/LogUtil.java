/*
 * Wraps android.util.Log at four levels behind one check. Every overload ends in debug, info, warn
 * or error with a tag, and those write only when isDebug is true. Single-argument overloads use
 * the mobdoc tag, log, print and d are further names for debug, and e is a further name for error.
 * Messages pass through String.valueOf, so null prints as "null", and a null or empty tag falls
 * back to the default.
 */
package com.lanmelix.mobdoc.doc.util;

import android.text.TextUtils;
import android.util.Log;

import com.lanmelix.mobdoc.doc.app.AppConstants;

/**
 * 日志工具: 只在调试环境(非正式服务器)下经 android.util.Log 输出
 */
public final class LogUtil {

    private static final String TAG = "mobdoc";

    private LogUtil() {
    }

    /**
     * 正式环境(serverEnv 为 0)不输出日志
     */
    public static boolean isDebug() {
        // Read on every call, so a change to serverEnv at runtime takes effect at once.
        return AppConstants.serverEnv != 0;
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? TAG : tag;
    }
}
