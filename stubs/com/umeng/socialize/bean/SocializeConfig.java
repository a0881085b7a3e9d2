// Stand-in for the Umeng social SDK's SocializeConfig: the one shared set of platform (SSO) handlers,
// found again by their request code, and the platforms the share panel offers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> handlers = new LinkedHashMap<Integer, UMSsoHandler>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            handlers.remove(handler.getRequestCode());
            handlers.put(handler.getRequestCode(), handler);
        }
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    /** The obfuscated spelling of getSsoHandler(int) that some callers use. */
    public UMSsoHandler a(int requestCode) {
        return getSsoHandler(requestCode);
    }

    /** The handler added last for a platform, or null. */
    public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        UMSsoHandler found = null;
        for (UMSsoHandler handler : handlers.values()) {
            if (handler.getPlatform() == platform) {
                found = handler;
            }
        }
        return found;
    }

    public synchronized void setPlatforms(SHARE_MEDIA... medias) {
        platforms.clear();
        if (medias != null) {
            platforms.addAll(Arrays.asList(medias));
        }
    }

    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }
}
