/*
 * Shows a dialog grid of dosage-frequency labels, starting from a supplied value, and passes a
 * picked or newly entered frequency to the host. newInstance stores the current value under
 * "usage", and onCreateView gives it to the adapter. Save reports the adapter's selection. The add
 * button opens AddCusTimeActivity, and onActivityResult forwards the value that activity returns
 * under the same "usage" key.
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

public class PickUsageFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Receives the frequency text from either the grid or the add screen; the host cannot tell
     * which path produced it.
     */
    public interface UsageListener{
        void onUsageSelected(String usage);
    }

    /**
     * The value stored here is only used as the adapter's starting value; it is never sent back
     * unless the user saves it.
     */
    public static PickUsageFragment newInstance(String usage){
        PickUsageFragment fragment = new PickUsageFragment();

        Bundle bundle = new Bundle(1);
        bundle.putString("usage",usage);
        fragment.setArguments(bundle);

        return fragment;
    }

    private UsageListener listener;
    private UsageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks this interface, listener stays null and both result paths end without
        // notifying anyone.
        if(context instanceof UsageListener)
            listener = (UsageListener) context;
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
        usages.add("每日1次");
        usages.add("每日2次");
        usages.add("每日3次");
        usages.add("每日4次");
        usages.add("隔日1次");
        usages.add("每周1次");
        usages.add("每周2次");
        usages.add("每小时1次");
        usages.add("每2小时1次");
        usages.add("每3小时1次");

        // Without arguments the adapter gets null as the starting frequency.
        gridView.setAdapter(adapter = new UsageAdapter(getContext(),getArguments() != null ? getArguments().getString("usage"):null,usages));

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
                    showToast("请选择用量");
                else {
                    // Dismiss comes before the callback here, unlike the order used in
                    // PickOpUsageFragment.
                    dismiss();
                    if(listener != null){
                        listener.onUsageSelected(adapter.getSelected());
                    }
                }
                break;
            case R.id.common_add:
                // 401 is the code that onActivityResult matches to read the typed frequency.
                startActivityForResult(new Intent(v.getContext(),AddCusTimeActivity.class), 401);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a back press on the add screen, leave the dialog
        // as it was.
        if(resultCode != Activity.RESULT_OK)return;

        switch (requestCode){
            case 401:
                String val = data.getStringExtra("usage");
                // The typed value is reported and the dialog closed only when it is non-empty and
                // a listener exists; otherwise the dialog stays open.
                if(!TextUtils.isEmpty(val) && null != listener){
                    listener.onUsageSelected(val);
                    dismiss();
                }
                break;
        }
    }
}
