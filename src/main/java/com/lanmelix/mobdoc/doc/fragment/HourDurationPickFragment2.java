/*
 * Dialog with a cyclic three-row wheel of times whose starting row comes from the duration_time
 * argument, reporting the chosen row index to a WheelSelectListener on confirm. newInstance stores
 * the index in the arguments and sets the listener on the instance.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TimeWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

/**
 * 通过传入的参数选中对应的索引<br>
 *
 */
public class HourDurationPickFragment2 extends BaseDialogFragment implements View.OnClickListener{

    protected WheelView wheelView;
    /**
     * Index read from the arguments; only 0 to 2 are used as the starting row.
     */
    protected int durationIndex;
    private WheelSelectListener listener;

    public static HourDurationPickFragment2 newInstance(int defaultTime, WheelSelectListener listener) {
        HourDurationPickFragment2 fragment = new HourDurationPickFragment2();
        Bundle args = new Bundle(1);
        args.putInt("duration_time", defaultTime);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duration_time_layout, null);
        wheelView = (WheelView) view.findViewById(R.id.common_wheel_id);
        wheelView.setVisibleItems(3);
        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        wheelView.setColors(-1, -1996488705, 16777215);
        wheelView.setCyclic(true);
        wheelView.setViewAdapter(new TimeWheelAdapter(getActivity()));

        // The container is registered but has no case in onClick, so its clicks do nothing; the
        // linear layout dismisses without a callback.
        view.findViewById(R.id.container_id).setOnClickListener(this);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        // Read unchecked, so the fragment must be created with arguments, as newInstance does.
        durationIndex = getArguments().getInt("duration_time", 0);
        // Values outside 0 to 2 start at row 0; 5 or -1 both select row 0.
        wheelView.setCurrentItem(durationIndex >= 0 && durationIndex < 3 ? durationIndex : 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_confirm_id:
                // Dismisses first and then reports the wheel's current row, which may differ from
                // the starting index.
                dismiss();
                if(listener != null){
                    listener.onIndexSelected(wheelView.getCurrentItem());
                }
                break;
            case R.id.common_linear_layout_id:
                dismiss();
                break;
        }
    }

    public void setListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public interface WheelSelectListener {
        void onIndexSelected(int index);
    }

}
