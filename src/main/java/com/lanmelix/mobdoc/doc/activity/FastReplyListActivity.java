/*
 * Lists the doctor's quick replies. The user can pick one to send back to the caller, or switch to
 * edit mode to add, swipe-delete or modify replies. initViews reads the required id extra, wires
 * the edit button, add button and swipe list to this activity, then builds a FastReplyProvider and
 * a ReplyListAdapter and starts the first load. Edit mode is kept in the selected state of the
 * right title text and is passed to the adapter on each toggle. The add and update screens open
 * with request codes 0 and 1, and a successful result from either reloads the list and leaves edit
 * mode.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.AnalyticsTracker;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ReplyListAdapter;
import com.lanmelix.mobdoc.doc.adapter.ReplyListCallback;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.FastReply;
import com.lanmelix.mobdoc.doc.request.DeleteFastReplyRequest;
import com.lanmelix.mobdoc.doc.request.ErrorListener;
import com.lanmelix.mobdoc.doc.request.FastReplyProvider;
import com.lanmelix.mobdoc.doc.request.Refreshable;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResponseCallback;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * @说明 快捷回复.
 */

@HandleTitleBar(rightTextRes = R.string.common_edit, titleRes = R.string.title_fast_reply)
public class FastReplyListActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ReplyListCallback<FastReply>, ErrorListener, Refreshable, ResponseCallback<Object>,
        SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnToggleListener {

    private SwipeMenuListView listView;
    /**
     * Title-bar edit/finish button; its selected state is the edit-mode flag that onClick reads
     * and flips.
     */
    TextView rightTextView;
    ReplyListAdapter replyAdapter;
    /**
     * Hidden while a swipe menu is open; see onToggle.
     */
    private TextView addButton;


    /**
     * finishId goes in under the same key that later carries the picked reply's content back as a
     * String result.
     */
    public static void start(Activity fromActivity, int finishId, int requestCode) {
        fromActivity.startActivityForResult(new Intent(fromActivity, FastReplyListActivity.class)
                .putExtra("finish_pick_fast_reply", finishId), requestCode);
    }

    /**
     * A null list hides the edit button and shows nothing. Otherwise ShowRepliesTask is posted on
     * the list view: at once when direct is true, and after 500 ms when it is false, as after a
     * delete.
     */
    private void showRepliesDelayed(List<FastReply> fastReplies, boolean direct) {
        if (fastReplies == null) {
            rightTextView.setVisibility(View.GONE);
            return;
        }

        listView.postDelayed(new ShowRepliesTask(this, fastReplies), direct ? 0 : 500);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.fast_reply_layout);
        Intent intent = getIntent();
        // A missing extra yields -1, so the screen only proceeds with a non-negative id; otherwise
        // it shows a toast and finishes before any view is looked up.
        int finishId = intent.getIntExtra("finish_pick_fast_reply", -1);
        if (finishId < 0) {
            showToast(getString(R.string.common_need_id));
            finish();
            return;
        }

        rightTextView = (TextView) findViewById(R.id.right_text_id);
        rightTextView.setOnClickListener(this);
        // Starts outside edit mode.
        rightTextView.setSelected(false);

        addButton = (TextView) findViewById(R.id.common_add_id);
        addButton.setOnClickListener(this);

        listView = (SwipeMenuListView) findViewById(R.id.common_list_view_id);
        listView.setMenuCreator(this);

        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnToggleListener(this);

        // The provider is built from the id and gets this activity as its listener; the adapter
        // loads through it into the frame layout and the list.
        FastReplyProvider repliesProvider = new FastReplyProvider(finishId);
        repliesProvider.setListener(this);
        replyAdapter = new ReplyListAdapter((ViewGroup) findViewById(R.id.common_frame_layout_id), repliesProvider, listView, this);
        replyAdapter.loadData();
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(getAppManager().dpToPx(85));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(14);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void setAddButtonHidden(boolean hidden) {
        // Picks fade-out when hiding and fade-in when showing, then sets GONE or VISIBLE to match.
        Animation ani = AnimationUtils.loadAnimation(this, hidden ? R.anim.abc_fade_out : R.anim.abc_fade_in);
        addButton.startAnimation(ani);
        addButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onToggle(boolean open) {
        // An open swipe menu hides the add button, and closing it shows the button again.
        setAddButtonHidden(open);
    }

    @Override
    public void closeSwipeItem(FastReply item, int position) {
        listView.smoothCloseMenu();
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        FastReply reply = (FastReply) replyAdapter.getItem(position);
        // A null item is ignored.
        if (reply != null) {
            switch (index) {
                case 0:
                    AnalyticsTracker.trackEvent(this, "quickReply", "delete_quickReply");
                    // Two things start together: DeleteReplyTask is posted to run 500 ms later,
                    // and the delete request for this reply's id runs now with this activity
                    // passed as its callback and listener.
                    listView.postDelayed(new DeleteReplyTask(this, reply), 500);
                    new DeleteFastReplyRequest(reply.getId(), this, null, this).execute();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void onRequestSucceeded(Object obj, int resultId, RequestError detail) {
        // Only the delete request reports to this callback in this class, so success means a reply
        // was removed; the adapter's current items are then shown again after the 500 ms delay.
        AnalyticsTracker.trackEvent(this,"quickReply","delete_quickReply_succeeded");
        showToast(getString(R.string.common_delete_success));
        showRepliesDelayed(replyAdapter.getItems(), false);
    }

    @Override
    public void onRequestError(String error, int errorId, int responseCode, RequestError detail) {
        showToast(error);
    }

    public void showReplies(List<FastReply> fastReplies) {
        showRepliesDelayed(fastReplies, true);
    }

    @Override
    public void onDataLoaded(Object fastReplies) {
        // Unchecked cast: the loaded data is taken to be a list of FastReply.
        showReplies((List<FastReply>) fastReplies);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the add screen and 1 the update screen. Both reload the list and put the
        // button back in its non-editing state, and results other than RESULT_OK change nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    replyAdapter.loadData();

                    rightTextView.setSelected(false);
                    rightTextView.setText(R.string.common_edit);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    replyAdapter.loadData();

                    rightTextView.setSelected(false);
                    rightTextView.setText(R.string.common_edit);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                if (rightTextView.isSelected()){
                    AnalyticsTracker.trackEvent(this, "quickReply", "quickReply_editing_finish");
                }else {
                    AnalyticsTracker.trackEvent(this,"quickReply","goto_quickReply_editing");
                }
                // Flips edit mode. For example, a tap while not selected logs the enter event,
                // selects the button, shows the finish label and turns editing on in the adapter.
                rightTextView.setSelected(!rightTextView.isSelected());
                rightTextView.setText(rightTextView.isSelected() ? R.string.title_finish : R.string.common_edit);
                replyAdapter.setEditing(rightTextView.isSelected());
                break;
            case R.id.common_add_id:
                AnalyticsTracker.trackEvent(this,"quickReply","goto_quickReply_adding");
                startActivityForResult(new Intent(this, AddFastReplyActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position counts header views, so they are subtracted; with one header, a tap
        // at position 1 reads item 0.
        FastReply reply = (FastReply) replyAdapter.getItem(i - listView.getHeaderViewsCount());
        if (reply != null) {
            // An unchecked reply counts as a pick: its content is returned as the result and the
            // screen closes. A checked reply opens the update screen only if it is the doctor's
            // own, and a checked reply that belongs to someone else does nothing.
            if (!reply.isChecked()) {
                AnalyticsTracker.trackEvent(this, "quickReply", "quickReply_sent");
                setResult(RESULT_OK, new Intent().putExtra("finish_pick_fast_reply", reply.getContent()));
                finish();
            } else if (reply.isMine()) {
                AnalyticsTracker.trackEvent(this, "quickReply", "quickReply_modify");
                startActivityForResult(UpdateFastReplyActivity.newIntent(this, reply.getId(), reply.getContent()), 1);
            }
        }
    }
}
