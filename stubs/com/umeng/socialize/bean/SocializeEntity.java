// Stand-in for the Umeng social SDK's SocializeEntity: here the record of one share that was asked
// for (service, platform and what was to be shared), handed to the share listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {
    private final String descriptor;
    private final SHARE_MEDIA platform;
    private final String content;
    private final String title;
    private final String targetUrl;
    private final UMImage image;

    public SocializeEntity(String descriptor, SHARE_MEDIA platform, String content, String title, String targetUrl,
                           UMImage image) {
        this.descriptor = descriptor;
        this.platform = platform;
        this.content = content;
        this.title = title;
        this.targetUrl = targetUrl;
        this.image = image;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMImage getImage() {
        return image;
    }
}
