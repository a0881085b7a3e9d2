// Stand-in for the Umeng social SDK's obfuscated service factory com.umeng.socialize.b.e, as
// InviteActivity and AddPtnFromQRCodeActivity name it: e.a(descriptor).a().a(requestCode) is
// UMServiceFactory.getUMSocialService(descriptor).getConfig().getSsoHandler(requestCode).
package com.umeng.socialize.b;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public final class e {

    private e() {
    }

    public static UMSocialService a(String descriptor) {
        return UMServiceFactory.getUMSocialService(descriptor);
    }
}
