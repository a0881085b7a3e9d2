// Stand-in for the Umeng social SDK's WXCallbackActivity, the screen WeChat calls back into after a
// share. No WeChat client is reached from here, so there is no answer to hand on: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
