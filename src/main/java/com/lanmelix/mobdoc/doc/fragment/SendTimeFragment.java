/*
 * Dialog with two cyclic wheels, the left from ThirtyDayWheelAdapter and the right from
 * ThreeLabelWheelAdapter. showWithTime stores the two starting indexes before showing, and
 * onCreateView clamps them onto the wheels. Confirm closes the dialog and sends both current
 * indexes to TimeListener. setupWheel gives both wheels the same look and can be overridden by
 * subclasses.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ThirtyDayWheelAdapter;
import com.lanmelix.mobdoc.doc.adapter.ThreeLabelWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

/**
 * 发送时间选择界面
 * 
 *
 */
public class SendTimeFragment extends BaseDialogFragment implements View.OnClickListener {

    private TimeListener listener;
    /**
     * Prefix for the tag built in showWithTime, where a local variable named tag shadows this
     * field.
     */
    private String tag = "send_time";
    /**
     * Starting index of the left wheel, set by showWithTime; values outside 0–29 start it at 0, so
     * 45 becomes 0.
     */
    private int hour;
    /**
     * Starting index of the right wheel; only 0–2 are kept, so 3 becomes 0.
     */
    private int minute;
    private WheelView leftWheel;
    private WheelView rightWheel;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_time_layout, null);
        leftWheel = (WheelView) view.findViewById(R.id.common_left_id);
        setupWheel(leftWheel);
        leftWheel.setViewAdapter(new ThirtyDayWheelAdapter(getActivity()));
        rightWheel = (WheelView) view.findViewById(R.id.common_right_id);
        setupWheel(rightWheel);
        rightWheel.setViewAdapter(new ThreeLabelWheelAdapter(getActivity()));
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        // container_id has no case in onClick, so taps on it neither confirm nor close.
        view.findViewById(R.id.container_id).setOnClickListener(this);
        leftWheel.setCurrentItem(hour < 0 || hour >= 30 ? 0 : hour);
        rightWheel.setCurrentItem(minute < 0 || minute >= 3 ? 0 : minute);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                dismiss();
                if (listener != null) {
                    // Both values are wheel indexes, read after dismiss is called.
                    listener.onTimeSelected(leftWheel.getCurrentItem(), rightWheel.getCurrentItem());
                }
                break;
            case R.id.common_linear_layout_id:
                dismiss();
                break;
        }
    }

    protected void setupWheel(WheelView wheelView) {
        wheelView.setVisibleItems(3);
        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        wheelView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        wheelView.setCyclic(true);
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示时间选择界面
     * 
     * @param manager Fragment manager
     * @param hour 左侧滚轮默认选中项
     * @param minute 右侧滚轮默认选中项
     */
    public void showWithTime(FragmentManager manager, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Appends the current milliseconds to "send_time" so repeated calls get distinct tags.
        String tag = String.format("%s%d", this.tag, System.currentTimeMillis());
        super.show(manager, tag);
    }

    public static interface TimeListener {
        public void onTimeSelected(int hour, int minute);
    }
}
