/*
 * Shows a dialog grid of fixed medication-timing labels and reports the picked one to the host.
 * onAttach binds the host as listener if it implements TakeTimeListener, and onCreateView fills
 * the grid and stores the adapter. On save, onClick checks the adapter's selection before
 * notifying, so nothing reaches the host until a label is chosen.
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
 * 服药时间选择
 *
 */
public class PickTakeTimeFragment extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Implemented by the host to receive the chosen timing label as plain text.
     */
    public interface TakeTimeListener{
        void onTakeTimeSelected(String time);
    }


    private TakeTimeListener listener;
    private UsageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts without this interface leave listener null; the save path then only closes the
        // dialog.
        if(context instanceof TakeTimeListener)
            listener = (TakeTimeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_take_time_layout,null);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_save).setOnClickListener(this);

        GridView gridView = (GridView) view.findViewById(R.id.common_grid_id);

        List<String> usages = new ArrayList<>(8);
        usages.add("饭前");
        usages.add("饭后");
        usages.add("餐中");
        usages.add("空腹");
        usages.add("睡前");
        usages.add("需要时");
        usages.add("早晚");
        usages.add("手动输入");

        // The adapter field is what onClick later queries for the chosen label.
        gridView.setAdapter(adapter = new UsageAdapter(getContext(),"",usages));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The background layout and cancel share one branch, so either closes without a
            // result.
            case R.id.common_linear_layout_id:
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_save:
                // With no selection the toast prompts for a timing and the dialog remains open for
                // another try.
                if(null == adapter.getSelected())
                    showToast("请选择服药时间");
                else {
                    if(listener != null){
                        // The listener runs before dismiss, while the dialog is still showing.
                        listener.onTakeTimeSelected(adapter.getSelected());
                    }
                    dismiss();
                }
                break;
        }
    }
}
