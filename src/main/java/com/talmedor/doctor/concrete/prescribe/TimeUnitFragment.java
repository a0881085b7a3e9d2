/*
 * Shows a dialog list of three time units and passes the tapped one to the host at once, without a
 * save step. The adapter reports taps through onUnitClick, which this fragment registers for, and
 * onAttach supplies the host as the listener.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.talmedor.doctor.catalog.UsageUnitAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeUnitFragment extends BaseDialogFragment implements View.OnClickListener, UsageUnitAdapter.OnUnitClickListener {


    public interface TimeUnitListener{
        void onTimeUnitSelected(String unit);
    }

    /**
     * Null when the host does not implement TimeUnitListener; a tap then only closes the dialog.
     */
    private TimeUnitListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof TimeUnitListener)
            listener = (TimeUnitListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_dialog_unit_layout,null);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);

        ListView listView = (ListView) view.findViewById(R.id.common_list_view_id);

        List<String> units = new ArrayList<>(3);
        units.add("日");
        units.add("周");
        units.add("小时");

        UsageUnitAdapter adapter = new UsageUnitAdapter(getContext(),units);
        // Registering this fragment routes each row tap to onUnitClick.
        adapter.setUnitListener(this);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The outer layout is the only view wired here, so tapping it is the one way to close
            // without choosing.
            case R.id.common_linear_layout_id:
                dismiss();
                break;
        }
    }

    @Override
    public void onUnitClick(String unit) {
        // Dismisses first, then hands the unit to the host if one is attached.
        dismiss();
        if(null != listener)
            listener.onTimeUnitSelected(unit);
    }
}
