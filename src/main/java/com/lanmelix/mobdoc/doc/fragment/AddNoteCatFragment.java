/*
 * Reuses the shared edit-text choice dialog to name a new note category. Input is capped at 5
 * characters, which is shorter than the other add dialogs. Both title lines are set. Empty input
 * produces a toast with the same request text as title2.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;

public class AddNoteCatFragment extends BaseEditTextChoiceFragment {

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        super.createChoiceContent(container, inflater);
        input.setHint(R.string.require_new_note_cat_name_hint);

        // 限制输入长度
        InputFilter[] fArray = new InputFilter[1];
        // With a 5-character cap, typing or pasting a sixth character is cut off by the filter.
        fArray[0] = new InputFilter.LengthFilter(5);
        input.setFilters(fArray);

        title1.setText(R.string.add_new_note_cat);
        title2.setText(R.string.require_new_note_cat_name);
    }

    @Override
    protected void onEmptyInput() {
        Toast.makeText(getActivity(), getString(R.string.require_new_note_cat_name), Toast.LENGTH_SHORT).show();
    }
}
