/*
 * Supplies BaseNotificationFragment with a bitmap decoded from the app's assets.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 显示 assets 中图片的通知对话框; "path" 是 assets 里的文件名, 读不到时对话框自行关闭
 */
public class AssetNotificationFragment extends BaseNotificationFragment {

    @Override
    protected Bitmap loadBitmap(String path) {
        // With no attached activity or no file name, this returns null without touching the
        // assets.
        if (getActivity() == null || path == null || path.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = getActivity().getAssets().open(path);
            // BitmapFactory.decodeStream returns null when the bytes are not an image, so null
            // covers both a missing file and an undecodable one.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
