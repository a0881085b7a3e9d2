/*
 * Dialog for picking how a drug is taken, from a fixed grid or from custom text, and reporting the
 * choice to the host activity. The host gets the choice only if it implements
 * OnOperationSelectedListener; otherwise selections are dropped without notice. The current choice
 * comes in through the "operation" argument so the grid can mark it.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseEditTextChoiceFragment;
import com.talmedor.doctor.catalog.UsageAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperationListFragment extends BaseDialogFragment implements View.OnClickListener {
    private OnOperationSelectedListener listener;
    private UsageAdapter operationAdapter;

    /**
     * The selected value may be null, which leaves nothing preselected in the grid.
     */
    public static OperationListFragment newInstance(String selected) {
        OperationListFragment fragment = new OperationListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("operation", selected);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked; a parent fragment cannot receive the callback.
        if (context instanceof OnOperationSelectedListener) {
            listener = (OnOperationSelectedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_operation_layout, null);

        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_add).setOnClickListener(this);
        view.findViewById(R.id.common_save).setOnClickListener(this);

        GridView operationList = view.findViewById(R.id.common_grid_id);
        String[] operations = {"\u53e3\u670d", "\u542b\u670d", "\u56bc\u670d", "\u6ce1\u670d", "\u5916\u7528",
                "\u808c\u8089\u6ce8\u5c04", "\u76ae\u4e0b\u6ce8\u5c04", "\u76ae\u5185\u6ce8\u5c04", "\u9759\u8109\u6ce8\u5c04",
                "\u9759\u8109\u6ef4\u6ce8", "\u808c\u8089\u6ce8\u5c04", "\u809b\u95e8\u585e\u5165", "\u9634\u9053\u585e\u5165",
                "\u55b7\u96fe\u5438\u5165"};
        List<String> operationsList = new ArrayList<>(operations.length);
        operationsList.addAll(Arrays.asList(operations));
        // With no arguments the preselection is null.
        operationAdapter = new UsageAdapter(getContext(), getArguments() != null ? getArguments().getString("operation") : null, operationsList);
        operationList.setAdapter(operationAdapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cancel_id:
            case R.id.common_linear_layout_id:
                // Both views dismiss without calling the listener.
                dismiss();
                break;
            case R.id.common_save:
                if (operationAdapter.getSelected() == null) {
                    showToast("\u8bf7\u9009\u62e9\u7528\u6cd5");
                } else {
                    // The dialog is dismissed before the listener is called.
                    dismiss();
                    if (listener != null) {
                        listener.onOperationSelected(operationAdapter.getSelected());
                    }
                }
                break;
            // Custom text is passed straight to the listener and is never added to the grid.
            case R.id.common_add: {//添加操作
                AddOperationFragment fragment = new AddOperationFragment();
                fragment.setOnConfirmListener(new BaseEditTextChoiceFragment.OnTextConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // Empty text, or no listener, keeps both dialogs as they are and passes
                        // nothing on.
                        if (!TextUtils.isEmpty(text) && listener != null) {
                            listener.onOperationSelected(text);
                            dismiss();
                        }
                    }
                });
                fragment.show(getChildFragmentManager(), null);
            }
            break;
        }
    }

    public interface OnOperationSelectedListener {
        void onOperationSelected(String operation);
    }
}
