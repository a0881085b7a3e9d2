package com.talmedor.doctor.concrete.chat2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

/**
 * 融云问诊会话页：承载 ConversationFragment。RongIM.startGroupChat 通过
 * rong://包名/conversation/group?targetId=..&title=.. 打开它，createIntent 给出同样的 Intent。
 */
public class ChatActivity extends BaseFragmentActivity {

    public static Intent createIntent(Context context, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        return new Intent(context, ChatActivity.class).setAction(Intent.ACTION_VIEW).setData(uri);
    }

    private ConversationFragment conversationFragment;

    @Override
    public void initViews(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        // The container needs this id so that the fragment transaction below can place the
        // fragment inside it.
        container.setId(R.id.container_id);
        setContentView(container);

        // After recreation the fragment manager already holds the tagged fragment. Reusing it
        // avoids stacking a second conversation on top of the first.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("conversation");
        if (fragment instanceof ConversationFragment) {
            conversationFragment = (ConversationFragment) fragment;
        } else {
            // 会话对象由 ConversationFragment 从本页的 uri 读取
            conversationFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_id, conversationFragment, "conversation").commit();
        }
        Uri uri = getIntent().getData();
        // A missing URI or an empty title keeps the default title.
        String title = uri == null ? null : uri.getQueryParameter("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 快捷回复（QuickReplyPlugin 以 263 打开）：选中的内容放进输入框
        if (requestCode == 263 && resultCode == RESULT_OK && data != null
                && conversationFragment != null && conversationFragment.getRongExtension() != null) {
            String reply = data.getStringExtra("reply");
            if (!TextUtils.isEmpty(reply)) {
                EditText input = conversationFragment.getRongExtension().getInputEditText();
                input.setText(reply);
                // Moves the cursor to the end of the inserted reply.
                input.setSelection(input.length());
            }
        }
    }
}
