/*
 * Base activity that builds its views through an overridable initViews, closes itself on a global
 * local broadcast, offers toast helpers and shows queued dialogs one at a time. onCreate registers
 * the finish receiver, calls initViews, then binds the title bar from annotations, so that binding
 * sees whatever initViews set up. The dialog queue shows its head only while the resumed flag is
 * set, which onResumeFragments does and onPause clears. Each dismissal removes the head and shows
 * the next dialog.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.AnnotationHandler;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.fragment.BaseQueueDialogFragment;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.LinkedList;

public class BaseFragmentActivity extends AnalyticsActivity implements BaseQueueDialogFragment.OnDialogDismissedListener {


    /**
     * True between onResumeFragments and onPause; dialogs are shown only in that window, because
     * showing a fragment after the state is saved can fail.
     */
    private boolean resumed;
    /**
     * Created lazily; its head is the dialog currently on screen or the one waiting to be shown.
     */
    private LinkedList<BaseQueueDialogFragment> dialogQueue;

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.log("Activity_onCreate : ".concat(getClass().getSimpleName()));
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("finish_all_activity_ddys");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
        this.initViews(savedInstanceState);
        AnnotationHandler.bindTitleBar(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;
        // Shows any dialog that was queued while the activity was paused, as soon as fragments
        // resume.
        this.showNextDialog();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    public void initViews(Bundle savedInstanceState) {

    }

    protected void showToast(String content) {
        this.showToast(content, Toast.LENGTH_SHORT);
    }

    protected void showToastRes(int resId) {
        this.showToast(getAppManager().getString(resId), Toast.LENGTH_SHORT);
    }

    protected void showToast(String content, int duration) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(content))
            Toast.makeText(getAppManager(), content, duration).show();
    }

    protected AppManager getAppManager() {
        return AppManager.initImageLoader();
    }

    protected AppManager getApp() {
        return getAppManager();
    }

    public boolean isForeground() {
        return resumed;
    }

    @Override
    public void onDialogDismissed() {
        this.dismissCurrentDialog();
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        super.onPermissionDenied(requestCode);
        // Each denied request queues a notice dialog after the superclass handling.
        this.enqueueDialog(SingleChoiceFragment.newInstance(getString(R.string.with_no_permission_to_do_next), getString(R.string.text_login_help_btn_text)));
    }

    public void enqueueDialog(BaseQueueDialogFragment baseQueueDialogFragment) {
        if (dialogQueue == null) {
            dialogQueue = new LinkedList<>();
        }
        dialogQueue.addLast(baseQueueDialogFragment);
        // A size of 1 means nothing was queued or showing before, so this dialog is shown now;
        // otherwise it waits until the earlier ones are dismissed.
        if (dialogQueue.size() == 1) {//队列中只有这一个对话框时立即显示
            this.showNextDialog();
        }
    }

    private void showNextDialog() {
        if (this.resumed && dialogQueue != null && !dialogQueue.isEmpty()) {
            BaseQueueDialogFragment dialog = dialogQueue.peekFirst();
            // The isAdded check stops the same head from being shown twice when onResumeFragments
            // runs again while it is still up.
            if (dialog != null && !dialog.isAdded()) {
                // A tag taken from nanoTime gives each shown dialog its own tag.
                dialog.show(this.getSupportFragmentManager(), String.valueOf(System.nanoTime()));
            }
        }
    }

    private void dismissCurrentDialog() {
        if (dialogQueue != null && !dialogQueue.isEmpty()) {
            // Removes the dismissed head before showing the next one: for example, with three
            // queued, the second appears once the first is dismissed.
            dialogQueue.pollFirst();
            this.showNextDialog();
        }
    }

}
