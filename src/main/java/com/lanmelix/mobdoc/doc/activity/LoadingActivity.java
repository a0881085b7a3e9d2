/*
 * Base activity that turns request lifecycle callbacks into a modal loading dialog and toasts.
 * Start and code callbacks show a LoadingFragment, end and error callbacks dismiss it, and status
 * and failure messages become toasts; the BaseApiRequest variants forward to the ApiRequest ones.
 * The fragment lives in one field that is created on demand and cleared on dismiss.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.support.v4.app.FragmentTransaction;

import com.lanmelix.mobdoc.doc.fragment.LoadingFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.ResponseHandler;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.StatusListener;

public class LoadingActivity extends BaseFragmentActivity implements StateRequest.StateListener, StatusListener, FailureListener, ResponseHandler,
        RequestContext, RequestTag {

    private LoadingFragment loadingFragment;

    @Override
    public void onRequestStart() {
        showLoadingDialog();
    }

    @Override
    public void onEnd() {
        dismissLoadingDialog();
    }

    /**
     * A code callback shows the dialog in the same way as a request start.
     */
    @Override
    public void onCode(int code) {
        showLoadingDialog();
    }

    @Override
    public void onStatus(String statusMessage, int statusCode) {
        showToast(statusMessage);
    }

    @Override
    public void onFailure(String errorMsg, int errorCode, int requestCode, ApiRequest request) {
        showToast(errorMsg);
    }

    @Override
    public void onError(int requestCode, ApiRequest request) {
        dismissLoadingDialog();
    }

    /**
     * BaseApiRequest reports its failures and its end through RequestContext and RequestTag; they
     * are handled like the ApiRequest ones above.
     */
    @Override
    public void onFailure(String errorMsg, int errorCode, int requestCode, BaseApiRequest request) {
        onFailure(errorMsg, errorCode, requestCode, (ApiRequest) request);
    }

    @Override
    public void onError(int requestCode, BaseApiRequest request) {
        onError(requestCode, (ApiRequest) request);
    }

    /**
     * Show loading dialog
     */
    private void showLoadingDialog() {
        // While the activity is not in the foreground no dialog is shown, and no fragment is
        // created.
        if(isForeground()) {
            try {
                if(loadingFragment == null) {
                    loadingFragment = new LoadingFragment();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Each show uses a fresh tag built from System.nanoTime(). Runtime errors from the
                // fragment transaction, such as one committed after state is saved, are printed
                // instead of crashing the activity.
                loadingFragment.show(ft, String.format("loading_show_%d", System.nanoTime()));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismiss loading dialog
     */
    private void dismissLoadingDialog() {
        try {
            // Clearing the field after dismissing makes the next showLoadingDialog build a new
            // fragment instead of re-showing the dismissed one.
            if(loadingFragment != null && !loadingFragment.isDetached()) {
                loadingFragment.dismissAllowingStateLoss();
                loadingFragment = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
