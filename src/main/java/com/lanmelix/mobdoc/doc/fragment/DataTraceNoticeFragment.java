/*
 * A notification dialog that, when clicked, opens the data tracking screen for the patient whose
 * id was passed to newInstance. Clicks and dismissals are recorded with Analytics under the
 * DATA_TRACING_NOTICE category.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.activity.PtnDataTrackActivity;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 使用设备的患者检测数据变化提示对话框
 */
public class DataTraceNoticeFragment extends BaseNotificationFragment {
    /**
     * 跳转至该患者检测数据界面的唯一标识
     */
    private int patientId;
    /**
     * 创建并初始化DataTraceNoticeFragment实例
     * @param patientId 跳转至该患者检测数据界面的唯一标识
     * @param path      路径
     * @return DataTraceNoticeFragment实例
     */
    public static DataTraceNoticeFragment newInstance(int patientId, String path) {
        DataTraceNoticeFragment fragment = new DataTraceNoticeFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("patient_id", patientId);
        // The path value is stored in the arguments but is not read in this class.
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // patientId is read from the inherited arguments field after super.onAttach; a missing key
        // gives 0.
        super.onAttach(activity);
        // ---- 获取各初始变量 ---- //
        patientId = arguments.getInt("patient_id", 0);
    }

    /**
     * 重写父类的该方法，来实现具体的点击动作处理：
     * 跳转至该患者的检测数据界面
     * @param v 当前正在交互的视图（点击）
     */
    @Override
    public void onClick(View v) {
        Analytics.trackEvent(getActivity(), "DATA_TRACING_NOTICE", "goto_patient_data_tracking");
        PtnDataTrackActivity.start(getActivity(), patientId);
        // The parent's onClick runs only after the tracking screen has been started.
        super.onClick(v);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The disappearance event is logged after super.dismiss has run.
        Analytics.trackEvent(getActivity(), "DATA_TRACING_NOTICE", "DATA_TRACING_NOTICE_DISAPPEAR");
    }
}
