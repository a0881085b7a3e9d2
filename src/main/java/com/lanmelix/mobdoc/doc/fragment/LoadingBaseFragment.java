/*
 * Fragment base that turns request lifecycle callbacks into a child loading dialog and toasts.
 * onCode and onRequestStart show the dialog, onError and onEnd dismiss it, and onStatus and
 * onFailure toast the given text. The one loadingFragment field carries the dialog from show to
 * hide, and hide clears it so the next show builds a new one. Both paths catch RuntimeException
 * and only print it, so a failed fragment transaction never reaches the request code.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.support.v4.app.FragmentTransaction;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.RequestTag;
import com.lanmelix.mobdoc.doc.request.StateRequest;
import com.lanmelix.mobdoc.doc.request.StatusListener;

/**
 * 基础加载处理器
 *
 */
abstract class LoadingBaseFragment extends BaseFragment implements StateRequest.StateListener, StatusListener, RequestContext, RequestTag {

    /**
     * Dialog currently shown, or null; created lazily in showLoading and cleared in hideLoading.
     */
    private LoadingFragment loadingFragment;


    @Override
    public void onCode(int code) {
        showLoading();
    }

    @Override
    public void onError(int code, BaseApiRequest request) {
        hideLoading();
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onEnd() {
        hideLoading();
    }

    @Override
    public void onStatus(String info, int code) {
        showToast(info);
    }

    @Override
    public void onFailure(String error, int extra, int code, BaseApiRequest request) {
        showToast(error);
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        // A fragment that isn't visible gets no dialog.
        if (isVisible()) {
            try {
                // A second show before any hide reuses the same instance.
                if (loadingFragment == null) {
                    loadingFragment = new LoadingFragment();
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // The tag comes from System.nanoTime, so each show uses a distinct tag string.
                loadingFragment.show(transaction, String.format("loading_show_%d", System.nanoTime()));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        try {
            if (loadingFragment != null && !loadingFragment.isDetached()) {
                // Allowing state loss lets the dismissal go through even after the host saved its
                // state.
                loadingFragment.dismissAllowingStateLoss();
                // Cleared so the next showLoading creates a fresh dialog.
                loadingFragment = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
