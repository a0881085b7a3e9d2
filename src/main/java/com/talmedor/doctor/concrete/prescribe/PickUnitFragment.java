/*
 * Shows a dialog grid of dosage units, starting from a supplied unit, and returns a picked or
 * newly entered unit to the host together with the request code it was created with. newInstance
 * stores the code and current unit in the arguments, and onCreateView hands that unit to the
 * adapter. Save reports the adapter's selection. The add button opens AddUnitActivity, and
 * onActivityResult reports the unit that activity sends back. The request code is echoed unchanged
 * in both paths.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.BaseDialogFragment;
import com.talmedor.doctor.catalog.UsageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickUnitFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * The requestCode argument is the value given to newInstance, not the 405 used for the add
     * screen.
     */
    public interface UnitListener{
        void onUnitSelected(int requestCode,String unit);
    }

    /**
     * Example: newInstance(3, "片") makes every callback from this instance carry 3, and passes "片"
     * to the adapter as the current unit.
     */
    public static PickUnitFragment newInstance(int requestCode,String current){
        PickUnitFragment fragment = new PickUnitFragment();

        Bundle bundle = new Bundle(2);
        bundle.putInt("requestCode",requestCode);
        bundle.putString("unit",current);
        fragment.setArguments(bundle);

        return fragment;
    }


    private UnitListener listener;
    private UsageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this interface, listener stays null and neither save nor the add result reaches
        // the host.
        if(context instanceof UnitListener)
            listener = (UnitListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pick_usage_layout,null);
        view.findViewById(R.id.common_cancel_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_add).setOnClickListener(this);
        view.findViewById(R.id.common_save).setOnClickListener(this);

        GridView gridView = (GridView) view.findViewById(R.id.common_grid_id);

        List<String> usages = new ArrayList<>(10);
        usages.add("片");
        usages.add("粒");
        usages.add("支");
        usages.add("包");
        usages.add("块");
        usages.add("枚");
        usages.add("丸");
        usages.add("袋");
        usages.add("滴");
        usages.add("喷");
        usages.add("瓶");
        usages.add("揿");
        usages.add("贴");
        usages.add("毫升");
        usages.add("克");
        usages.add("毫克");
        usages.add("微克");
        usages.add("适量");

        // When the fragment was built without arguments, the adapter receives null as the current
        // unit.
        gridView.setAdapter(adapter = new UsageAdapter(getContext(),getArguments() != null ? getArguments().getString("unit"):null,usages));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_linear_layout_id:
            case R.id.common_cancel_id:
                dismiss();
                break;
            case R.id.common_save:
                if(null == adapter.getSelected())
                    showToast("请选择单位");
                else {
                    // The dialog is dismissed before the listener runs; getRequestCode still works
                    // because the arguments remain on the fragment object.
                    dismiss();
                    if(listener != null){
                        listener.onUnitSelected(getRequestCode(),adapter.getSelected());
                    }
                }
                break;
            case R.id.common_add:
                // 405 is the code matched in onActivityResult; it is local to this fragment.
                startActivityForResult(new Intent(v.getContext(),AddUnitActivity.class), 405);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled add screen leaves this dialog open and unchanged.
        if(resultCode != Activity.RESULT_OK)return;

        switch (requestCode){
            case 405:
                String val = data.getStringExtra("unit");
                // An empty or missing unit, or a host without the listener, is ignored and the
                // dialog stays open; otherwise the typed unit is reported and the dialog closes.
                if(!TextUtils.isEmpty(val) && null != listener){
                    listener.onUnitSelected(getRequestCode(),val);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Falls back to 0 when there are no arguments or no stored code.
     */
    private int getRequestCode(){
        if(getArguments() != null)
            return getArguments().getInt("requestCode",0);
        else
            return 0;
    }
}
