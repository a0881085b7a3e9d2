/*
 * A two-button message dialog whose content text and button labels come from its arguments. Clicks
 * on the outer layout, the cancel button or the confirm button close the dialog and notify an
 * optional listener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class TripleTextFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    public static TripleTextFragment newInstance(String content, String left, String right) {
        TripleTextFragment fragment = new TripleTextFragment();
        Bundle args = new Bundle(3);
        args.putString("content", content);
        args.putString("left", left);
        args.putString("right", right);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_dialog_choice_layout2, null);
        // A tap on the outer layout dismisses the dialog without calling the listener.
        root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        Bundle args = getArguments();

        TextView content = (TextView) root.findViewById(R.id.common_content_id);
        // A missing argument shows as empty text, not as "null".
        content.setText(args.getString("content", ""));

        TextView left = (TextView) root.findViewById(R.id.common_cancel_id);
        left.setOnClickListener(this);
        left.setText(args.getString("left", ""));

        TextView right = (TextView)root.findViewById(R.id.common_confirm_id);
        right.setOnClickListener(this);
        right.setText(args.getString("right", ""));

        return root;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel has no break, so after onCancel it falls through to the dismiss in the layout
            // case.
            case R.id.common_cancel_id:
                if (listener != null) listener.onCancel();
            case R.id.common_linear_layout_id:
                dismissAllowingStateLoss();
                break;
            // Confirm dismisses first and then calls onConfirm, the reverse of the cancel order.
            case R.id.common_confirm_id:
                dismissAllowingStateLoss();
                if (listener != null) listener.onConfirm();
                break;
        }
    }

    /**
     * When no listener is set, both buttons only dismiss the dialog.
     */
    private OnTripleTextClickListener listener;

    public void setListener(OnTripleTextClickListener listener) {
        this.listener = listener;
    }

    public interface OnTripleTextClickListener {
        void onCancel();

        void onConfirm();
    }
}
