/*
 * Shows a confirm/cancel dialog describing one drug spec, built on SimpleDialogFragment typed to
 * DrugSpec. onAttach looks for a confirm listener, and onCreateView then relabels the base
 * dialog's buttons, reads the spec from the "spec" argument, hands it to setValue and fills the
 * content text. Callers must put the DrugSpec under the "spec" key before the dialog is shown, or
 * both lines show empty values.
 */
package com.talmedor.doctor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SimpleDialogFragment;
import com.talmedor.doctor.bean.DrugSpec;

import java.util.Locale;

public class NormalSpecFragment extends SimpleDialogFragment<DrugSpec> {

    private DrugSpec spec;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The checks run in this order and stop at the first match, so an activity listener wins
        // over a parent or target fragment that also implements ConfirmListener.
        if (context instanceof BaseChoiceDialog.ConfirmListener) {
            setOnConfirmListener((BaseChoiceDialog.ConfirmListener) context);
        } else if (getParentFragment() instanceof BaseChoiceDialog.ConfirmListener) {
            setOnConfirmListener((BaseChoiceDialog.ConfirmListener) getParentFragment());
        } else if (getTargetFragment() instanceof BaseChoiceDialog.ConfirmListener) {
            setOnConfirmListener((BaseChoiceDialog.ConfirmListener) getTargetFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // When the base view is null, all relabelling is skipped and spec stays unset.
        if (view != null){
            ((TextView) view.findViewById(R.id.common_confirm_id)).setText(R.string.prescription_consult_hint15);
            ((TextView) view.findViewById(R.id.common_cancel_id)).setText(R.string.common_cancel);
            ((TextView) view.findViewById(R.id.common_cancel_id)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.empty_data_text_color));
            spec = getArguments() == null ? null : (DrugSpec) getArguments().getParcelable("spec");
            setValue(spec);
            String name = String.format(Locale.CHINA, "药品名称 : %s", spec == null ? "" : spec.getName());
            String usage = String.format(Locale.CHINA, "用法用量 : %s", spec == null ? "" : spec.getNormalUsage());
            // Joins the two labelled lines with a newline: for name A and usage B, the first line
            // ends in A and the second in B. A null spec leaves both values blank.
            String text = String.format(Locale.CHINA, "%1$s\n%2$s", name, usage);
            ((TextView) view.findViewById(R.id.common_dialog_content_id)).setText(text);
        }

        return view;
    }
}
