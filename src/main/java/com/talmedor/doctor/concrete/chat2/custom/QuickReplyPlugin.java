package com.talmedor.doctor.concrete.chat2.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.talmedor.doctor.concrete.chat2.QuickReplyActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

public class QuickReplyPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.icon_con);
    }

    @Override
    public String obtainTitle(Context context) {
        return "快捷回复";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        if (currentFragment instanceof ConversationFragment){
            String targetId = ((ConversationFragment) currentFragment).getTargetId();
            if (!TextUtils.isEmpty(targetId)){
                currentFragment.getActivity().startActivityForResult(QuickReplyActivity.newIntent(currentFragment.getContext()),263);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
