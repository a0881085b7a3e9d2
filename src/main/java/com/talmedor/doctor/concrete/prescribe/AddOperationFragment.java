/*
 * Customizes the shared edit-text choice dialog for entering a usage description. It caps input at
 * 10 characters and sets the dialog's title. When the input is empty, it shows that same hint
 * string as a short toast.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;

/**
 * 用于用法描述的Fragment
 */
public class AddOperationFragment extends BaseEditTextChoiceFragment {

    @Override
    protected void createChoiceContent(FrameLayout parentView, LayoutInflater inflater) {
        super.createChoiceContent(parentView, inflater);

        // Replaces any filters the base class set on input with just this length limit.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(10);
        input.setFilters(filters);
        // The same string resource serves as the title here and as the empty-input toast below.
        title1.setText(R.string.prescription_consult_hint29);
    }

    @Override
    protected void onEmptyInput() {
        Toast.makeText(getActivity(), getString(R.string.prescription_consult_hint29), Toast.LENGTH_SHORT).show();
    }
}
