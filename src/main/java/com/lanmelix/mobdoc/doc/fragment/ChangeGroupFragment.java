/*
 * Edits a group's name in a text-input dialog. newInstance stores the id and current name, and
 * createChoiceContent fills the input with that name and limits it to 20 characters. onConfirm
 * passes the id and new text to the OnGroupNameChangedListener only when the text has changed.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanmelix.mobdoc.doc.R;

public class ChangeGroupFragment extends BaseEditTextChoiceFragment implements BaseEditTextChoiceFragment.OnTextConfirmListener {

    private int groupId;
    private String groupName;
    private OnGroupNameChangedListener listener;

    public ChangeGroupFragment() {
    }

    public static ChangeGroupFragment newInstance(int id, String groupName) {
        ChangeGroupFragment f = new ChangeGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", id);
        bundle.putString("extra_name", groupName);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes this as the base class's OnTextConfirmListener; the OnGroupNameChangedListener
        // overload below does not match, because this class does not implement that interface.
        setOnConfirmListener(this);
    }

    @Override
    protected void createChoiceContent(FrameLayout choicePoint, LayoutInflater inflater) {
        super.createChoiceContent(choicePoint, inflater);
        title1.setText(R.string.change_group);

        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(20) };
        input.setFilters(filters);

        Bundle bundle = getArguments();
        if (null != bundle) {
            groupName = bundle.getString("extra_name");
            groupId = bundle.getInt("extra_id");
            input.setText(groupName);
        }

    }

    @Override
    public void onConfirm(String text) {
        // groupName and groupId are read in createChoiceContent; confirming the unchanged name,
        // for example "A" to "A", sends nothing.
        if (null != listener && !text.equals(groupName)) {
            listener.onGroupChanged(groupId, text);
        }
    }

    public void setOnConfirmListener(OnGroupNameChangedListener listener) {
        this.listener = listener;
    }

    public interface OnGroupNameChangedListener {
        void onGroupChanged(int leagueId, String name);
    }
}
