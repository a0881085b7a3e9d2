/*
 * Home page notice that takes a path, a URL and an integer tag through its arguments, opens the
 * URL in LotteryActivity when clicked, and records an analytics event on both click and dismissal.
 * The integer tag picks which pair of event names is used.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.activity.LotteryActivity;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 首页显示的通知界面<br>
 *
 */
public class HomeNoticeFragment extends BaseNotificationFragment {

    public static HomeNoticeFragment newInstance(String path, String url, int luckTag){
        HomeNoticeFragment fragment = new HomeNoticeFragment();

        Bundle args = new Bundle(3);
        args.putString("path", path);
        args.putString("url", url);
        // The integer tag is stored under the doctor_level key, which onClick and dismiss read
        // back.
        args.putInt("doctor_level", luckTag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String url = "";
        if(arguments != null && arguments.getString("url") != null){
            url = arguments.getString("url");
        }
        // The image's tag carries the URL to onClick; an absent URL becomes an empty string.
        imageView.setTag(url);
        return view;
    }

    @Override
    public void onClick(View view) {
        //参与活动,统计点击量
        switch (getArguments().getInt("doctor_level", 0)){
            // The value 1000007 selects the first event pair; any other value, including the
            // default 0 when the key is missing, selects the second.
            case 1000007:
                Analytics.trackEvent(getActivity(), "notice_luck_draw_now", "luck_draw_now");
                break;
            default:
                Analytics.trackEvent(getActivity(), "notice_luck_draw_immediately", "luck_draw_immediately");
        }

        // Reads the URL back from the clicked view's tag, falling back to an empty string.
        String url = view.getTag() == null ? "" : view.getTag().toString();
        LotteryActivity.start9(getActivity(), "活动详情", url);

        super.onClick(view);
    }

    @Override
    public void dismiss() {
        //统计关闭量
        switch (getArguments().getInt("doctor_level", 0)){
            case 1000007:
                Analytics.trackEvent(getActivity(), "notice_luck_draw_now", "notice_luck_draw_now_disappear");
                break;
            default:
                Analytics.trackEvent(getActivity(), "notice_luck_draw_immediately", "notice_luck_draw_immediately_disappear");
        }
        super.dismiss();
    }
}
