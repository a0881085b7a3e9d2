/*
 * Gives fragments default loading and error behaviour. Errors from loads and requests are shown as
 * toasts, and the optional loadingFragment dialog is dismissed when a load ends or a request
 * finishes. createView returns null, so no layout comes from this class.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.request.ErrorListener;
import com.lanmelix.mobdoc.doc.request.LoadStateListener;
import com.lanmelix.mobdoc.doc.request.LoadingCallback;
import com.lanmelix.mobdoc.doc.request.ProgressListener;
import com.lanmelix.mobdoc.doc.request.RequestError;

public class BaseLoadingFragment extends BaseFragment implements
        LoadingCallback, ProgressListener, ErrorListener, LoadStateListener {

    /**
     * Never assigned in this class and null unless set elsewhere; both dismiss paths skip it when
     * it is null.
     */
    protected LoadingFragment loadingFragment;
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onLoadError(String msg, int percent) {
        showToast(msg);
    }

    @Override
    public void onRequestError(String msg, int tag, int requestId, RequestError error) {
        showToast(msg);
    }

    /**
     * Nothing is shown or recorded when a request or a load starts.
     */
    @Override
    public void onRequestStart(int id) {
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {
        if (loadingFragment != null) {
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved, where plain dismiss would throw.
            loadingFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRequestFinished(int tag, RequestError error) {
        if (loadingFragment != null) {
            loadingFragment.dismissAllowingStateLoss();
        }
    }
}
