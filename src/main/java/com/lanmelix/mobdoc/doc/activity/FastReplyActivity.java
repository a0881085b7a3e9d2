/*
 * Lists saved quick replies in a fragment. The title-bar button switches that list into edit mode,
 * the add button opens a screen for new replies, and a picked reply opens a chat with the patient.
 * onInt receives the list's item count, and onText opens the chat pre-filled with the given text.
 * refreshEditState keeps the button label and the fragment's mode in step with the button's
 * selected flag. A reply saved in the add screen triggers a local "refresh" broadcast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.callback.TextListener;
import com.lanmelix.mobdoc.doc.fragment.MineFastReplyFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;

@HandleTitleBar(showCancel = true, titleRes = R.string.title_fast_reply)
public class FastReplyActivity extends BaseFragmentActivity implements View.OnClickListener, IntListener, TextListener {

    private TextView rightText;
    /**
     * Patient the replies are sent to, taken from the "patient_id" extra.
     */
    protected int patientId;

    private SwipeMineTplFragment mineFragment;

    public static Intent createIntent(Context context, int patientId) {
        return new Intent(context, FastReplyActivity.class).putExtra("patient_id", patientId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.fast_reply_layout);

        // Passing the field as the default keeps its current value (0 on first creation) when the
        // extra is absent.
        patientId = getIntent().getIntExtra("patient_id", patientId);

        rightText = (TextView) findViewById(R.id.right_text_id);
        rightText.setText(R.string.common_edit);
        rightText.setSelected(false);
        rightText.setOnClickListener(this);
        findViewById(R.id.common_add_id).setOnClickListener(this);

        FragmentManager manager = getSupportFragmentManager();
        int viewId = R.id.common_frame_layout_id;
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of adding a second one. The listener is set again because this activity instance
        // is a new object.
        if (manager.findFragmentById(viewId) instanceof SwipeMineTplFragment) {
            mineFragment = (SwipeMineTplFragment) manager.findFragmentById(viewId);
            mineFragment.setCountListener(this);
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        mineFragment = new MineFastReplyFragment();
        mineFragment.setCountListener(this);
        // The timestamp gives each addition its own tag. Lookup above uses the container id, not
        // the tag.
        transaction.add(viewId, mineFragment, String.format("fast_reply_%d", System.currentTimeMillis()));
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                startActivityForResult(new Intent(FastReplyActivity.this, AddFastReplyActivity.class), 1);
                break;
            case R.id.right_text_id:
                // The selected flag is the edit-mode state; toggling it and then refreshing
                // updates both the label and the fragment.
                rightText.setSelected(!rightText.isSelected());
                refreshEditState();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Tells listening screens to reload. Only an OK result from the add screen
                    // sends it.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInt(int count) {
        // With no items left, edit mode is switched off, for example after deleting the last
        // reply. With a count of 3 the current mode is kept and only refreshed.
        if (count < 1) {
            rightText.setSelected(false);
        }

        refreshEditState();
    }

    @Override
    public void onText(String content) {
        ChatActivity.startWithContent(this, patientId, content);
    }

    /**
     * Selected means edit mode, which shows the title_finish label and passes true to the
     * fragment; otherwise the label is common_edit and false is passed.
     */
    public void refreshEditState() {
        rightText.setText(rightText.isSelected() ? R.string.title_finish : R.string.common_edit);
        mineFragment.setShowLoadMore(rightText.isSelected());
    }
}
