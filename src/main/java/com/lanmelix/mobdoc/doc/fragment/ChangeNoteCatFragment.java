/*
 * Renames a note category in a text-input dialog. newInstance stores the id and current name, and
 * createChoiceContent fills the input with that name and caps it at 5 characters. onConfirm passes
 * the id and new name to OnNoteCatChangedListener only when the name differs from the stored one.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.R;

public class ChangeNoteCatFragment extends BaseEditTextChoiceFragment implements BaseEditTextChoiceFragment.OnTextConfirmListener {

    private int groupId;
    private String noteCatName;
    private OnNoteCatChangedListener listener;

    public ChangeNoteCatFragment() {
    }

    public static ChangeNoteCatFragment newInstance(int id, String noteCatName) {
        ChangeNoteCatFragment f = new ChangeNoteCatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", id);
        bundle.putString("extra_name", noteCatName);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers this as the base class's OnTextConfirmListener; the category listener is set
        // separately through setOnNoteCatChangedListener.
        setOnConfirmListener(this);
    }

    @Override
    protected void createChoiceContent(FrameLayout choicePoint, LayoutInflater inflater) {
        super.createChoiceContent(choicePoint, inflater);
        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(5) };
        input.setFilters(filters);
        title1.setText(R.string.change_note_cat);

        Bundle bundle = getArguments();
        if (null != bundle) {
            noteCatName = bundle.getString("extra_name");
            groupId = bundle.getInt("extra_id");
            input.setText(noteCatName);
        }

    }

    @Override
    public void onConfirm(String text) {
        // Compares against the name read from the arguments in createChoiceContent, so typing the
        // same name back sends no callback.
        if (null != listener && !noteCatName.equals(text)) {
            listener.onNoteCatChanged(groupId, text);
        }
    }

    /**
     * The host has to call this; onAttach does not set this listener, and without it a confirm
     * reports nothing.
     */
    public void setOnNoteCatChangedListener(OnNoteCatChangedListener listener) {
        this.listener = listener;
    }

    public interface OnNoteCatChangedListener {
        void onNoteCatChanged(int id, String name);
    }
}
