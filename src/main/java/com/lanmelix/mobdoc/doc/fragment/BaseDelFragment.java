/*
 * Dialog that shows the message given to newInstance above two buttons. A tap is reported by view
 * id to the host activity when that activity implements OnOptionSelectedListener, and either
 * button then dismisses the dialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

public class BaseDelFragment extends BaseDialogFragment implements View.OnClickListener {

    private OnOptionSelectedListener listener;

    public static BaseDelFragment newInstance(String msg){
        Bundle args = new Bundle();
        args.putString("extra_del_msg", msg);
        BaseDelFragment delFragment = new BaseDelFragment();
        delFragment.setArguments(args);
        return delFragment;
    }

    public static interface OnOptionSelectedListener{

        public void onOptionSelected(int id);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves listener null, so the buttons only
        // dismiss.
        if (activity instanceof OnOptionSelectedListener) {
            listener = (OnOptionSelectedListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.simple_menu_del_layout, null);
        TextView view0 = (TextView) view.findViewById(R.id.btn_id_0);
        // Expects the arguments set by newInstance; the message goes on btn_id_0, which gets no
        // click listener.
        view0.setText(args.getString("extra_del_msg"));
        view.findViewById(R.id.btn_id_1).setOnClickListener(this);
        view.findViewById(R.id.btn_id_2).setOnClickListener(this);
        return view;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by onActivityCreated, so the fragment_dialog_layout animation style is
        // set on its window here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.fragment_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        // The host hears the id before dismiss, while the dialog is still attached.
        if (listener != null) {
            listener.onOptionSelected(v.getId());
        }

        switch (v.getId()) {
            case R.id.btn_id_1:
            case R.id.btn_id_2:
                dismiss();
                break;
            default:
                break;
        }
    }
}
