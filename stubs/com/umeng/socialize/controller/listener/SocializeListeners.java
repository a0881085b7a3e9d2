// Stand-in for the Umeng social SDK's SocializeListeners: the share (post) listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** eCode 200 means the share went out; any other code means it did not. */
        void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity);
    }
}
