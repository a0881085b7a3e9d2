package com.lanmelix.mobdoc.doc.app;

/**
 * 请求地址.
 */
public final class ServerUrls {

    public static String getMdoctorBaseUrl() {
        return getBaseUrl() + "mdoctor/";
    }

    public static String getLegacyHost() {
        // Every nonzero value selects the test host, unlike getHost, which has separate cases for
        // 1 and 2.
        return (AppConstants.serverEnv == 0) ?
                "api.old-service.example" : "test.api.old-service.example";
    }

    public static String getHost() {
        return (AppConstants.serverEnv == 0) ?
                "api.service.example" : ((AppConstants.serverEnv == 1) ?
				"dev-api.service.example":
                (AppConstants.serverEnv == 2?AppConstants.testHost:""));
    }

    public static String getBaseUrl() {
        return "https://" + getHost() + "/";
    }
}
