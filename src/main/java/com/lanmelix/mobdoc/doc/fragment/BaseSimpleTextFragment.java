/*
 * Shows a dialog with one message and one button, both texts taken from the arguments that
 * newInstance stores under "content" and "btn_text". Clicks on the button or on
 * common_linear_layout_id dismiss it, while clicks on container_id go to the same listener but are
 * ignored, so they do not close it.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class BaseSimpleTextFragment extends BaseQueueDialogFragment implements View.OnClickListener {

    /**
     * Call this before showing the dialog; without arguments, onCreateView leaves both text views
     * as they were inflated.
     */
    public static BaseSimpleTextFragment newInstance(String content, String buttonText) {
        BaseSimpleTextFragment fragment = new BaseSimpleTextFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString("content", content);
        bundle.putString("btn_text", buttonText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.base_simple_text_layout, null);
        layout.findViewById(R.id.common_dialog_bottom_id).setOnClickListener(this);
        // 阻止整个dialog的关闭
        layout.findViewById(R.id.container_id).setOnClickListener(this);
        layout.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);

        // A missing key gives an empty string rather than null, so the text views are never handed
        // null.
        Bundle bundle = getArguments();
        if (null != bundle) {
            ((TextView)layout.findViewById(R.id.common_text_view_id)).setText(bundle.getString("content", ""));
            ((TextView)layout.findViewById(R.id.common_dialog_bottom_id)).setText(bundle.getString("btn_text", ""));
        }

        return layout;
    }

    @Override
    public void onClick(View view) {
        // Any id not listed here, including container_id, falls through and nothing happens.
        switch (view.getId()) {
            case R.id.common_linear_layout_id:
            case R.id.common_dialog_bottom_id:
                dismiss();
                break;
        }
    }

}
