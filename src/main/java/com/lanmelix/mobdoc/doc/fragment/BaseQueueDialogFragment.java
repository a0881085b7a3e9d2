/*
 * Dialog base that, on detach, runs onQueueRelease and then tells a host activity that implements
 * OnDialogDismissedListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;

public class BaseQueueDialogFragment extends BaseDialogFragment {

    public static interface OnDialogDismissedListener {
        public void onDialogDismissed();
    }

    private OnDialogDismissedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing the interface is notified.
        if (context instanceof OnDialogDismissedListener) {
            listener = (OnDialogDismissedListener) context;
        }
    }

    /**
     * 对话框离开队列时调用，在通知宿主之前；默认不做事。
     */
    protected void onQueueRelease() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The hook runs before the host callback, so its cleanup is finished when the host reacts.
        onQueueRelease();
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
