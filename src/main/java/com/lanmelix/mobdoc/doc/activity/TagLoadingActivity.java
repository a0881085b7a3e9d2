/*
 * Base activity that shows one shared loading dialog while requests or loads run, and toasts their
 * errors. Both start callbacks go through showLoading, and both end callbacks dismiss the same
 * fragment.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.fragment.LoadingFragment;
import com.lanmelix.mobdoc.doc.request.ErrorListener;
import com.lanmelix.mobdoc.doc.request.LoadStateListener;
import com.lanmelix.mobdoc.doc.request.LoadingCallback;
import com.lanmelix.mobdoc.doc.request.ProgressListener;
import com.lanmelix.mobdoc.doc.request.RequestError;

/**
 * 具有加载状态显示的activity, 仅适用于fragmentActivity
 */
public abstract class TagLoadingActivity extends TagFragmentActivity implements LoadingCallback, ProgressListener, ErrorListener, LoadStateListener {

    private LoadingFragment loadingDialog;

    /**
     * 显示"处理中.."对话框
     */
    private void showLoading() {
        // Created lazily once and reused; if it is already added, another start returns without
        // showing it again.
        if (loadingDialog == null)
            loadingDialog = new LoadingFragment();
        else if (loadingDialog.isAdded())
            return;
        loadingDialog.show(getSupportFragmentManager(), "load_dialog_fragment");
        
    }

    @Override
    public void onRequestFinished(int progress, RequestError error) {
        // dismissAllowingStateLoss lets the dismissal go ahead even after the activity's state has
        // been saved.
        if (loadingDialog != null)
            loadingDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onRequestError(String url, int progress, int requestId, RequestError error) {
        // The first argument, named url, is shown directly as the toast text.
        showToast(url);
    }

    @Override
    public void onLoadError(String url, int requestId) {
        showToast(url);
    }

    @Override
    public void onRequestStart(int requestId) {
        showLoading();
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void onLoadEnd() {
        if (loadingDialog != null)
            loadingDialog.dismissAllowingStateLoss();
    }
}
