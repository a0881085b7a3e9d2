/*
 * Provides a dialog for typing a new disease name. It reuses the base text-choice fragment, limits
 * the input and sets its prompt, and hands the confirmed text to the host activity when that
 * activity implements OnTextConfirmListener.
 */
package com.talmedor.doctor.concrete.disease;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;

public class AddDiseaseFragment extends BaseEditTextChoiceFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that doesn't implement the listener gets no callback when the text is confirmed.
        if (context instanceof OnTextConfirmListener) {
            setOnConfirmListener((OnTextConfirmListener) context);
        }
    }

    @Override
    protected void createChoiceContent(FrameLayout container, LayoutInflater inflater) {
        super.createChoiceContent(container, inflater);

        // LengthFilter keeps the text to at most 30 characters as it is typed or pasted.
        InputFilter[] limitLength = {new InputFilter.LengthFilter(30)};
        input.setFilters(limitLength);
        input.setHint("");
        title1.setText(R.string.prescription_consult_hint18);
    }

    @Override
    protected void onEmptyInput() {
        Toast.makeText(getActivity(), getString(R.string.prescription_consult_hint18), Toast.LENGTH_SHORT).show();
    }
}
