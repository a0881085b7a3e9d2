/*
 * Dialog that asks for a note type name of at most 5 characters and reports it to a
 * TypeChosenListener. onActivityCreated looks for the listener on the target fragment first and
 * then on the activity, and opens the soft keyboard. onClick trims the text and shows a toast if
 * it is empty. Otherwise it dismisses and passes the name on. Any other click falls through to
 * BaseChoiceDialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;

public class AddNoteTypeFragment extends BaseChoiceDialog<String> {

    private TypeChosenListener typeListener;
    private EditText inputView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host (target fragment, otherwise the activity) receives the chosen name.
        if (getTargetFragment() instanceof TypeChosenListener)
            typeListener = (TypeChosenListener) getTargetFragment();
        else if (getActivity() instanceof TypeChosenListener)
            typeListener = (TypeChosenListener) getActivity();
        // Brings the keyboard up as soon as the dialog shows, so the user can type straight away.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.add_group_dialog_layout, null);
        inputView = (EditText) rootView.findViewById(R.id.common_edit_text_id);
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(5);
        inputView.setFilters(fArray);
        container.addView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_confirm_id:
                // 确认添加按钮
                String content;
                // A null text is treated as empty, so the toast branch handles it.
                if (inputView.getText() == null)
                    content = "";
                else
                    content = inputView.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), getString(R.string.require_new_group_name), Toast.LENGTH_SHORT).show();
                } else {

                    // Dismissal comes before the callback; if no listener was found, the entered
                    // name is dropped.
                    dismissAllowingStateLoss();
                    if (typeListener != null)
                        typeListener.onTypeChosen(content);
                }
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Implemented by the target fragment or activity that wants the chosen type name.
     */
    public interface TypeChosenListener {
        void onTypeChosen(String type);
    }
}
