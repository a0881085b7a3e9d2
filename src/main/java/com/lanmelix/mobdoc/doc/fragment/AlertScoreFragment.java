/*
 * Transient message dialog built on the queued dialog base. It shows the text passed to
 * newInstance, stays fully visible for 1 second, then fades out over another second.
 * onAnimationEnd then dismisses it, so it lasts about 2 seconds in all.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

/**
 * @brief 2s; 渐渐消失的弹窗
 */
public class AlertScoreFragment extends BaseQueueDialogFragment implements Animation.AnimationListener {

    public static AlertScoreFragment newInstance(String alertContent) {

        AlertScoreFragment alertScoreFragment = new AlertScoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_alert_content", alertContent);
        alertScoreFragment.setArguments(bundle);
        return alertScoreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.alert_score_layout, container, false);
        TextView contentView = (TextView) rootView.findViewById(R.id.alert_score_id);
        Bundle bundle = getArguments();
        if (bundle != null)
            contentView.setText(bundle.getString("extra_alert_content", ""));

        return rootView;
    }

    /**
     * 2秒后消失
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View rootView = view;
        // Alpha 1 to 0 fades the whole root view from opaque to invisible over the 1000 ms set
        // below.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(this);
        // 在没有消失之前，是停留在原届面，1秒钟后显示自己的消失动画
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.startAnimation(alphaAnimation);
            }
        }, 1000L);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Closing is driven by the animation ending, not by a timer, so the dialog goes away right
        // after the fade.
        dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
