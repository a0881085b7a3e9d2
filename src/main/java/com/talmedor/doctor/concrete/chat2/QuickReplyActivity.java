/*
 * Shows the doctor's quick replies in a plain list. initViews builds an empty list and starts
 * GetChatRepliesRequest with this activity as both context and listener. onResult fills the list,
 * and a tap returns the chosen text under "reply", the key ChatActivity reads.
 */
package com.talmedor.doctor.concrete.chat2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.talmedor.doctor.api.GetChatRepliesRequest;
import com.talmedor.doctor.bean.ChatReply;

import java.util.ArrayList;

/**
 * 问诊会话的快捷回复：列出医生的快捷回复，点选一条后以 "reply" 带回会话页。
 */
public class QuickReplyActivity extends BaseFragmentActivity implements RequestContext,
        ResponseListener<ChatReply>, AdapterView.OnItemClickListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, QuickReplyActivity.class);
    }

    private ArrayAdapter<String> adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("快捷回复");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // The answer arrives later in onResult or onFailure.
        new GetChatRepliesRequest(this, this).execute();
    }

    @Override
    public void onResult(ChatReply data, int requestCode, BaseApiRequest request) {
        // Clearing first keeps a repeated answer from doubling the list. Null data leaves the list
        // empty.
        adapter.clear();
        if (data != null) {
            adapter.addAll(data.getReplies());
        }
    }

    @Override
    public void onFailure(String msg, int code, int requestCode, BaseApiRequest request) {
        // On failure only a toast appears and the list stays as it was.
        showToast(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped text goes back with RESULT_OK, and the screen closes.
        setResult(RESULT_OK, new Intent().putExtra("reply", adapter.getItem(position)));
        finish();
    }
}
