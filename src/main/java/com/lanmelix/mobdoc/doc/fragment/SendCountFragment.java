/*
 * Dialog with one cyclic number wheel for picking a count. showWithCount stores the default before
 * showing, and onCreateView uses it as the starting item. The confirm button closes the dialog and
 * reports the wheel's current index to CountListener.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.HundredNumberWheelAdapter;
import com.lanmelix.mobdoc.doc.widget.wheel.WheelView;

public class SendCountFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * 次数选择监听
     */
    public static interface CountListener {
        /**
         * 选中次数
         * 
         * @param number 次数
         */
        public void onCountSelected(int number);
    }

    /**
     * Default set by showWithCount; values outside 0–99 start the wheel at 0, so 150 or -1 become
     * 0.
     */
    protected int count;
    protected WheelView wheelView;
    private CountListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_count_layout, null);
        wheelView = (WheelView) view.findViewById(R.id.common_wheel_id);
        wheelView.setVisibleItems(3);
        wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
        wheelView.setWheelForeground(R.drawable.wheel_val_holo);
        wheelView.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        wheelView.setCyclic(true);
        wheelView.setViewAdapter(new HundredNumberWheelAdapter(getActivity()));
        // container_id falls to the default branch in onClick, so taps on it neither confirm nor
        // close.
        view.findViewById(R.id.container_id).setOnClickListener(this);
        view.findViewById(R.id.common_confirm_id).setOnClickListener(this);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        wheelView.setCurrentItem(count < 0 || count >= 100 ? 0 : count);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                dismiss();
                if (listener != null) {
                    // Reports the wheel's index, read after dismiss while wheelView is still
                    // referenced.
                    listener.onCountSelected(wheelView.getCurrentItem());
                }
                break;
            case R.id.common_linear_layout_id:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    /**
     * 显示次数选择框
     * 
     * @param manager Fragment manager
     * @param defaultCount 默认次数选择
     */
    public void showWithCount(FragmentManager manager, int defaultCount) {
        this.count = defaultCount;
        // The tag is "remind_time" followed by the current milliseconds, so each call gets a
        // distinct tag.
        String tag = String.format("%s%d", "remind_time", System.currentTimeMillis());
        super.show(manager, tag);
    }
}
