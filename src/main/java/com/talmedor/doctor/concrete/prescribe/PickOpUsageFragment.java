/*
 * Shows a dialog with a grid of fixed administration-route labels, lets the user pick one and
 * passes it to the hosting context. onAttach takes the host as the listener when it implements
 * OpUsageListener, and onCreateView builds the grid and keeps its adapter. When save is tapped,
 * onClick asks that adapter for the selection, so the view must be created before any click
 * arrives.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.talmedor.doctor.catalog.UsageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服用方法选择
 *
 */
public class PickOpUsageFragment extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Callback the host implements to receive the chosen label; without it the dialog still closes
     * on save but the choice goes nowhere.
     */
    public interface OpUsageListener{
        void onOpSelected(String op);
    }


    private OpUsageListener listener;
    private UsageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, which onClick checks
        // before every call.
        if(context instanceof OpUsageListener)
            listener = (OpUsageListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_take_time_layout,null);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_save).setOnClickListener(this);

        GridView gridView = (GridView) view.findViewById(R.id.common_grid_id);

        List<String> usages = new ArrayList<>(15);
        usages.add("口服");
        usages.add("含服");
        usages.add("嚼服");
        usages.add("泡服");
        usages.add("外用");
        usages.add("肌肉注射");
        usages.add("皮下注射");
        usages.add("皮内注射");
        usages.add("静脉注射");
        usages.add("静脉滴注");
        usages.add("肌肉注射");
        usages.add("肛门塞入");
        usages.add("阴道塞入");
        usages.add("喷雾吸入");
        usages.add("手动输入");

        // The adapter is kept in a field because onClick reads the current selection from it
        // rather than from the grid.
        gridView.setAdapter(adapter = new UsageAdapter(getContext(),"",usages));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the outer layout behaves like cancel: the dialog closes and nothing is
            // reported.
            case R.id.common_linear_layout_id:
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_save:
                // A null selection means nothing was chosen, so a toast asks for a route and the
                // dialog stays open.
                if(null == adapter.getSelected())
                    showToast("请选择服用方法");
                else {
                    if(listener != null){
                        // Here the host is told first and the dialog is dismissed afterwards.
                        listener.onOpSelected(adapter.getSelected());
                    }
                    dismiss();
                }
                break;
        }
    }
}
