/*
 * Edits an existing quick reply. newIntent packs the reply's id and text, and initViews fills the
 * editor from them. A click saves the trimmed text with SaveQuickReplyRequest, and on success a
 * local "refresh" broadcast goes out before the screen closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.SaveQuickReplyRequest;

@HandleTitleBar(
        titleRes = R.string.title_update_fast_reply,
        showCancel = true, rightTextRes = R.string.common_confirm)
public class UpdateFastReplyActivity extends AddFastReplyActivity {

    private int replyId;

    public static Intent newIntent(Context context, int id, String content) {
        return new Intent(context, UpdateFastReplyActivity.class)
                .putExtra("reply_id", id).putExtra("reply_content", content);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A missing id reads as -1, so any negative id closes the screen with a toast.
        replyId = getIntent().getIntExtra("reply_id", -1);
        if (replyId < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
        } else {
            String content = getIntent().getStringExtra("reply_content");
            contentEdit.setText(content == null ? "" : content);
        }
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked, so every click this method receives submits the text; blank
        // text only shows a toast.
        String replyContent = contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(replyContent)) {
            showToast(getString(R.string.common_need_content));
        } else {
            new SaveQuickReplyRequest(replyId, replyContent, this, this, this).execute();
        }
    }

    @Override
    public void onResult(Void result, int action, ApiRequest request) {
        // Sent through LocalBroadcastManager, so only receivers in this app's process hear it.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("refresh"));
        showToast(getString(R.string.common_success_to_update));
        finish();
    }

}
