// Stand-in for the Umeng social SDK's obfuscated SSO handler base com.umeng.socialize.f.s, as
// InviteActivity and AddPtnFromQRCodeActivity name it: a(...) is authorizeCallBack(...).
package com.umeng.socialize.f;

import android.content.Intent;

public abstract class s {

    public void a(int requestCode, int resultCode, Intent data) {
        authorizeCallBack(requestCode, resultCode, data);
    }

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
