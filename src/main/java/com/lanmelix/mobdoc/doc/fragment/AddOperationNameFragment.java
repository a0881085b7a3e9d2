/*
 * Reuses the shared edit-text choice dialog to enter a new operation name. After the base content
 * is built, input gets an operation hint, is capped at 20 characters, and the title is set. Empty
 * input shows a toast asking for the name.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;

public class AddOperationNameFragment extends BaseEditTextChoiceFragment {

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        super.createChoiceContent(container, inflater);

        input.setHint(R.string.require_new_operation_hint);

        // 限制输入长度
        InputFilter[] fArray = new InputFilter[1];
        // This single 20-character filter replaces any filters already on the field.
        fArray[0] = new InputFilter.LengthFilter(20);
        input.setFilters(fArray);

        title1.setText(R.string.add_new_operation_name);
    }

    @Override
    protected void onEmptyInput() {
        Toast.makeText(getActivity(), getString(R.string.require_new_operation_name), Toast.LENGTH_SHORT).show();
    }
}
