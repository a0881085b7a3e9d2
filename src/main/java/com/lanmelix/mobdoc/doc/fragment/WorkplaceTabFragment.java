/*
 * Home workstation tab. It logs an analytics open event on attach, inflates the tab layout and
 * sends taps on its entries to other screens, logging a "workstation" event before each one.
 * createView sets this fragment as click listener on nine views and fills the URL text from the
 * stored "app.domain.pc" attribute. onViewCreated then hides the dial entry that createView
 * registered. onClick switches on the view id: most entries open an activity, while remote
 * consultation and the header area only log an event.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.InHospitalActivity;
import com.lanmelix.mobdoc.doc.activity.MyComExamActivity;
import com.lanmelix.mobdoc.doc.activity.MyEduListActivity;
import com.lanmelix.mobdoc.doc.activity.PatientFollowActivity;
import com.lanmelix.mobdoc.doc.activity.SelectDialPatientActivity;
import com.lanmelix.mobdoc.doc.activity.TransferPtnWebActivity;
import com.lanmelix.mobdoc.doc.app.ExpertUrls;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 首页控制器
 */
public class WorkplaceTabFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logged on every attach, so a fragment that is attached again logs again.
        Analytics.onEvent(context, "workstation", "open_page");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied.
        View rootView = inflater.inflate(R.layout.center_tab_layout, null);

        // This id has no case in onClick, so its taps fall to default and do nothing.
        rootView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_header_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_consult_id).setOnClickListener(this);
        rootView.findViewById(R.id.dial_id).setOnClickListener(this);
        rootView.findViewById(R.id.remote_consultation).setOnClickListener(this);
        rootView.findViewById(R.id.in_hospital_icon_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_data_track).setOnClickListener(this);
        rootView.findViewById(R.id.exam_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_education_id).setOnClickListener(this);
        TextView urlView = (TextView) rootView.findViewById(R.id.url_id);
        // Shows whatever value is stored under "app.domain.pc" in the local database helper.
        urlView.setText(DbHelper.getInstance().getAttribute("app.domain.pc"));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 拨号已去掉
        view.findViewById(R.id.dial_id).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_consult_id:
                Analytics.onEvent(getActivity(), "workstation", "goto_patient_select");
                // The web screen gets three inputs: the page path from a string resource, the base
                // domain stored under "h5.basic.url", and the expert consult server URL.
                String url = getString(R.string.transfer_patient2);
                String domain = DbHelper.getInstance().getAttribute("h5.basic.url");
                String h5Server = ExpertUrls.getExpertConsultUrl();
                TransferPtnWebActivity.start(getActivity(), url, domain, h5Server);
                break;

            case R.id.exam_id:
                Analytics.onEvent(getActivity(), "workstation", "goto_exam_template");
                startActivity(new Intent(getActivity(), MyComExamActivity.class));
                break;

            case R.id.common_data_track:
                Analytics.onEvent(getActivity(), "workstation", "goto_data_tracking");
                startActivity(new Intent(getActivity(), PatientFollowActivity.class));
                break;

            case R.id.in_hospital_icon_id:
                Analytics.onEvent(getActivity(), "workstation", "goto_hospital_arrangement");
                startActivity(new Intent(getActivity(), InHospitalActivity.class));
                break;

            case R.id.dial_id:
                Analytics.onEvent(getActivity(), "workstation", "goto_patient_consultation_referral\n");
                startActivity(new Intent(getActivity(), SelectDialPatientActivity.class));
                break;

            case R.id.common_education_id:
                Analytics.onEvent(getActivity(), "workstation", "goto_education");
                startActivity(new Intent(getActivity(), MyEduListActivity.class));
                break;
            // Only logs the event and opens no screen.
            case R.id.remote_consultation:
                Analytics.onEvent(getActivity(), "workstation", "goto_remote_consult");
                break;
            // Tapping the PC address area only logs the event.
            case R.id.common_header_id:
                Analytics.onEvent(getActivity(), "workstation", "click_pc_address_area");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPermissionDenied(int requestCode) {
        // Only request code 206 reaches the base denial handling; any other code is ignored.
        switch (requestCode) {
            case 206:
                super.onPermissionDenied(requestCode);
                break;

            default:
                break;
        }
    }
}
