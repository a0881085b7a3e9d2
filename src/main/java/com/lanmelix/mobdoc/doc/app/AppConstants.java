/*
 * App-wide values; ConfigApp.onCreate sets serverEnv and testHost from manifest metadata, and
 * ServerUrls reads them to pick a host.
 */
package com.lanmelix.mobdoc.doc.app;

/**
 * app级别的常量.
 */
public final class AppConstants {

    public static int serverEnv = 0;

    /**
     * serverEnv 2 的测试主机(host:port), 从 MetaData "TEST_HOST" 读取.
     */
    public static String testHost = "";

    public static final String assetBaseUrl = "file://" + "/android_asset/";

    public static long[] vibratePattern = new long[]{100, 400, 100, 400};
}
