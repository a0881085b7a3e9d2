/*
 * Shares the invite activity's rule info once its image load ends. The loaded bitmap is passed on,
 * and the logo3 drawable decoded from resources is used when loading fails or gives no bitmap.
 * Both paths meet in share, which sends the title, content, url and bitmap to every platform bit.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ActivityRuleInfo;
import com.lanmelix.mobdoc.doc.callback.ShareResultListener;
import com.lanmelix.mobdoc.doc.util.ShareUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 活动规则图片加载完成后分享活动 (InviteActivity): 图片加载失败时用 logo3, 同 LoadingShareActivity.share
 */
public class RuleImageLoadListener extends SimpleImageLoadingListener {

    /**
     * 微信、朋友圈、新浪、QQ、QQ空间 (ShareUtil.shareTo 的平台位)
     */
    private static final int ALL_AUDIENCES = 0x10 | 8 | 4 | 2 | 1;

    private Activity activity;
    private ActivityRuleInfo shareInfo;

    public RuleImageLoadListener(Activity activity, ActivityRuleInfo shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with a null bitmap still shares, using logo3 just as a failed load
        // does.
        share(loadedImage == null ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo3) : loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        share(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo3));
    }

    private void share(Bitmap bitmap) {
        // Nothing is shared once the activity is finishing, so no share starts from a closing
        // screen.
        if (activity.isFinishing())
            return;
        ShareUtil.shareTo(activity, shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), bitmap,
                ALL_AUDIENCES, new ShareResultListener(activity));
    }
}
