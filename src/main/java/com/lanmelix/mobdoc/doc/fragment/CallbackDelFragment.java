/*
 * A delete confirmation dialog built on SimpleDialogFragment's view. Its content text becomes the
 * message passed to newInstance, or the common_confirm_delete string when that message is null or
 * empty.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class CallbackDelFragment<T> extends SimpleDialogFragment<T> {

    public CallbackDelFragment() {
    }

    public static CallbackDelFragment newInstance(String msg) {
        CallbackDelFragment f = new CallbackDelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_message", msg);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first so the content text view can be found inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        String msg = getString(R.string.common_confirm_delete);
        if (arguments != null) {
            String customMsg = arguments.getString("extra_message");
            // Empty strings fall back too, so newInstance("") shows the default message.
            if (! TextUtils.isEmpty(customMsg)) {
                msg = arguments.getString("extra_message");
            }
        }

        TextView content = (TextView)view.findViewById(R.id.common_dialog_content_id);
        content.setText(msg);
        return view;
    }
}
