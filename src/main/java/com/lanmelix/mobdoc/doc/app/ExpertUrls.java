/*
 * Builds relative page paths for the expert consult, patient check-result and gift-exchange pages.
 * The consult path gets query parameters only when a positive patient id is given.
 */
package com.lanmelix.mobdoc.doc.app;

import android.text.TextUtils;

/**
 * 专家功能模块的接口地址.
 */
public final class ExpertUrls {
    private static final String expertConsultUrl = "app/page/expert/consult";

    public static String getExpertConsultUrl() {
        // Passes -1, so the bare consult path comes back with no query.
        return buildExpertConsultUrl(-1, "", "");
    }

    public static String buildExpertConsultUrl(int patientId, String patientName,
                                               String mobileNo) {
        String url;
        // A zero or negative id returns the bare path and ignores the name and mobile.
        if (patientId <= 0) {
            url = expertConsultUrl;
        } else {
            String nameParam = "";
            if (!TextUtils.isEmpty(patientName)) {
                nameParam = String.format("&patientName=%s", patientName);
            }
            String mobileParam = "";
            if (!TextUtils.isEmpty(mobileNo)) {
                mobileParam = String.format("&patientMobile=%s", mobileNo);
            }
            // Example: (12, "A", "138") gives
            // "app/page/expert/consult?patientId=12&patientName=A&patientMobile=138". An empty
            // name or mobile just drops that parameter.
            url = String.format("%1$s?patientId=%2$d%3$s%4$s", expertConsultUrl, patientId,
                    nameParam, mobileParam);
        }
        return url;
    }

    public static String getPatientCheckResultUrl(int patientId) {
        return String.format("/app/page/patient/check-result?patientId=%d", patientId);
    }

    /**
     * 礼品专属url地址
     */
    public static String giftExchangeUrl() {
        // Built on each call from the signed-in account, so it needs AppManager.onCreate to have
        // run and an account to be loaded, since a null account throws here.
        int giftId = 13;
        final String gif_uri = "doctor/score/gift/exchange";
        return String.format("%1$s?giftId=%2$d&uid=%3$d&sid=%4$s", gif_uri,
                giftId, AppManager.initImageLoader().registerListeners().getId(),
                AppManager.initImageLoader().registerListeners().getSid());
    }

}
