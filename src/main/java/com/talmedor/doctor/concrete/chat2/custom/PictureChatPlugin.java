package com.talmedor.doctor.concrete.chat2.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lanmelix.mobdoc.doc.R;

import io.rong.imkit.plugin.ImagePlugin;

public class PictureChatPlugin extends ImagePlugin{

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.icon_picture);
    }

    @Override
    public String obtainTitle(Context context) {
        return "照片";
    }
}
