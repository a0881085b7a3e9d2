/*
 * Asks the user to confirm removing a drug from a prescription. newInstance keeps the DrugSpec in
 * the arguments, and the dialog itself shows only the layout's fixed content. The spec is read
 * back only when the confirm button is clicked, and it is then handed to the host activity.
 */
package com.talmedor.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.talmedor.doctor.bean.DrugSpec;

/**
 * 处方删除药品提示
 */

public class RemoveDrugFragment extends BaseDialogFragment implements View.OnClickListener {

    public static RemoveDrugFragment newInstance(DrugSpec spec) {

        RemoveDrugFragment instance = new RemoveDrugFragment();

        Bundle bundle = new Bundle(1);
        bundle.putParcelable("spec", spec);

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remove_drug_layout, null);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.common_confirm_id:
                dismiss();
                // If no arguments were set, onRemove still runs, with a null spec.
                DrugSpec spec = getArguments() == null ? null : (DrugSpec) getArguments().getParcelable("spec");
                // Only the hosting activity is notified, and a parent fragment implementing
                // DrugRemoveListener is not consulted. Cancel dismisses the dialog without any
                // callback.
                if (getActivity() instanceof DrugRemoveListener) {
                    ((DrugRemoveListener) getActivity()).onRemove(spec);
                }
                break;
            case R.id.common_cancel_id:
                dismiss();
                break;
        }
    }

    public interface DrugRemoveListener {
        void onRemove(DrugSpec spec);
    }
}
