/*
 * Shows a read-only dialog with a drug spec's usage line and no confirm action. newInstance stores
 * the spec under "spec", onCreateView reads it back and writes the usage text, and onClick
 * dismisses the dialog for taps on the outer frame or the close control.
 */
package com.talmedor.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.talmedor.doctor.bean.DrugSpec;

import java.util.Locale;

/**
 * 常规药品规格用法用量提示框
 */

public class NormalSpecFragment2 extends BaseDialogFragment implements View.OnClickListener {

    private DrugSpec spec;

    /**
     * Use this factory rather than the constructor so that the spec lands in the arguments bundle
     * that onCreateView reads.
     */
    public static NormalSpecFragment2 newInstance(DrugSpec spec) {

        NormalSpecFragment2 instance = new NormalSpecFragment2();

        Bundle bundle = new Bundle(1);
        bundle.putParcelable("spec", spec);

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.normal_spec_layout, null);
        view.findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_close).setOnClickListener(this);

        spec = getArguments() == null ? null : (DrugSpec) getArguments().getParcelable("spec");
        String usage = String.format(Locale.CHINA, "用法用量 : %s", spec == null ? "" : spec.getNormalUsage());
        ((TextView) view.findViewById(R.id.common_content_id)).setText(usage);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The linear layout also sends its clicks here but matches no case, so tapping it leaves
        // the dialog open.
        switch (v.getId()) {
            case R.id.common_frame_layout_id://空白处点击取消
            case R.id.common_close:
                dismiss();
                break;
        }
    }
}
