/*
 * Reuses the shared edit-text choice dialog to name a new patient group. After the base content is
 * built, input is capped at 20 characters and the group hint and title are set. Empty input
 * produces a toast asking for a group name.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;

/**
 * 添加自定义分组的Dialog Fragment
 */
public class AddGroupFragment extends BaseEditTextChoiceFragment {

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        super.createChoiceContent(container, inflater);

        InputFilter[] fArray = new InputFilter[1];
        // setFilters swaps in this single 20-character filter, dropping any the base layout had.
        fArray[0] = new InputFilter.LengthFilter(20);
        input.setFilters(fArray);

        input.setHint(R.string.require_new_group_name_hint);
        title1.setText(R.string.added_new_group_dialog);
    }

    /**
     * 输入数据不合法的情况下的处理逻辑
     */
    @Override
    protected void onEmptyInput() {
        Toast.makeText(getActivity(), getString(R.string.require_new_group_name), Toast.LENGTH_SHORT).show();
    }
}
