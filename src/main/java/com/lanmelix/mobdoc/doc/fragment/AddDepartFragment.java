/*
 * Reuses the shared edit-text choice dialog to enter a custom department name. After the base
 * content is built, input is capped at 20 characters and given a hint and a title. onEmptyInput
 * shows that same hint as a toast.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;

/**
 * 添加自定义科室的Dialog Fragment
 */
public class AddDepartFragment extends BaseEditTextChoiceFragment {

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        super.createChoiceContent(container, inflater);

        InputFilter[] fArray = new InputFilter[1];
        // setFilters replaces any filters already on the field with this single 20-character
        // limit.
        fArray[0] = new InputFilter.LengthFilter(20);
        input.setFilters(fArray);

        input.setHint(R.string.hint_of_input_department);
        title1.setText(R.string.input_your_department);
    }

    /**
     * 输入数据不合法的情况下的处理逻辑
     */
    @Override
    protected void onEmptyInput() {
        Toast.makeText(getActivity(), getString(R.string.hint_of_input_department), Toast.LENGTH_SHORT).show();
    }
}
