/*
 * Dialog showing one thanks payment from a patient and letting the doctor accept it. newInstance
 * copies the PaymentRecord's order number, patient id, name, remark, avatar path and amount into
 * arguments; onCreateView fills the views from them with the accept button hidden and disabled,
 * and onViewCreated then asks XinyiDetailRequest for the payment's status. onResult turns the
 * reported status into the button's state, the accept tap sends AcceptXinyiRequest, and any
 * failure is shown as a toast. onCreateView must run before onViewCreated because it sets
 * patientId, which the detail request checks.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.DingCoinActivity;
import com.lanmelix.mobdoc.doc.bean.PaymentRecord;
import com.lanmelix.mobdoc.doc.request.AcceptXinyiRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.ResponseHandler;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.XinyiDetailRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * A dialog fragment presenting a patient's thanks payment, which the doctor
 * can accept. To construct the fragment use
 * <code>PtnThanksFragment.newInstance(PaymentRecord)</code>.
 */
public class PtnThanksFragment extends BaseQueueDialogFragment implements
        View.OnClickListener, FailureListener, ResultCallback<Object> {
    private int patientId;
    private String id;
    private TextView acceptButton;
    private TextView hintView;
    private ResponseHandler responseHandler;

    public static PtnThanksFragment newInstance(PaymentRecord donation) {
        PtnThanksFragment fragment = new PtnThanksFragment();
        // Bundle(1) is only a capacity hint; the six entries still fit. The amount is stored as a
        // double under update_bonus.
        Bundle args = new Bundle(1);
        args.putString("id", donation.getPaymentOrderNo());
        args.putInt("patient_id", donation.getPatientId());
        args.putString("name", donation.getPatientName());
        args.putString("content", donation.getRemark());
        args.putString("avatar", donation.getPatientHeadIconPath());
        args.putDouble("update_bonus", donation.getAmount());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a host activity that implements ResponseHandler is kept; otherwise null is passed
        // to the accept request.
        if (activity instanceof ResponseHandler) {
            responseHandler = (ResponseHandler) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout's root layout parameters.
        View root = inflater.inflate(R.layout.thank_fragment_layout, null);
        root.findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
        // The inner layout is made clickable only so taps inside the card are consumed instead of
        // reaching the outer frame, whose click dismisses the dialog.
        root.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        Bundle args = getArguments();
        String bitmap = args.getString("avatar");
        ImageView head = (ImageView) root.findViewById(R.id.avatar_id);
        ImageLoader.getInstance().displayImage(bitmap == null ? "" : bitmap, head);
        String name = args.getString("name");
        ((TextView) root.findViewById(R.id.name_id)).setText(name == null ? "" : name);
        String content = args.getString("content");
        ((TextView) root.findViewById(R.id.content_id)).setText(content == null ? ""
                : content);
        // String.valueOf prints the double as is: 12.5 shows "12.5", 10 shows "10.0", a missing
        // amount "0.0".
        double bonus = args.getDouble("update_bonus", 0);
        ((TextView) root.findViewById(R.id.common_number_id)).setText(String
                .valueOf(bonus));
        acceptButton = ((TextView) root.findViewById(R.id.common_accept));
        acceptButton.setOnClickListener(this);
        // Hidden and disabled until onResult reports the payment state.
        acceptButton.setEnabled(false);
        acceptButton.setVisibility(View.INVISIBLE);
        hintView = (TextView) root.findViewById(R.id.common_hint_id);
        root.findViewById(R.id.common_forward_id).setOnClickListener(this);
        patientId = args.getInt("patient_id", -1);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bundle.getString with a default returns "" when the key is missing or maps to null.
        id = getArguments().getString("id", "");
        // Detail lookup requires an order number and a non-negative patient id; -1 from a missing
        // argument skips it.
        if (!TextUtils.isEmpty(id) && patientId >= 0) {
            XinyiDetailRequest detailRequest = new XinyiDetailRequest(id, patientId, this, this);
            detailRequest.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_accept:
                Analytics.trackEvent(getActivity(), "comm_details", "receive_tip");
                // Accepting needs a patient id above zero, stricter than the detail check: id 0
                // shows the status but cannot accept.
                if (!TextUtils.isEmpty(id) && patientId > 0) {
                    new AcceptXinyiRequest(id, patientId, this, responseHandler, this).execute();
                }
                break;
            case R.id.common_forward_id:
                Analytics.trackEvent(getActivity(), "comm_details", "check_my_dingcoin");
                DingCoinActivity.start(getActivity());
                break;
            case R.id.common_frame_layout_id:
                dismiss();
                break;
        }
    }

    @Override
    public void onResult(Object result, int backCode, ApiRequest request) {
        // A result arriving after the fragment left its activity is ignored.
        if (getActivity() == null) return;
        switch (backCode) {
            // Code 126 shows the button in its already-accepted state with the expiry hint; codes
            // other than 126 and 127 change nothing.
            case 126:
                acceptButton.setVisibility(View.VISIBLE);
                disableAccept(getAppManager().getString(R.string.common_accept_already));
                hintView.setText(getAppManager().getString(R.string.xin_yi_expire_hint2));
                break;
            case 127:
                acceptButton.setVisibility(View.VISIBLE);
                // For 127 the result must be non-null. Its text picks the state: PAID enables
                // accepting, RECEIVED matches the 126 display, REFOUND shows the returned text
                // without a hint, and any other value leaves the button visible but disabled.
                final String status = result.toString();
                if ("PAID".equals(status)) {
                    acceptButton.setEnabled(true);
                    acceptButton.setText(getAppManager().getString(R.string.common_accept));
                } else if ("RECEIVED".equals(status)) {
                    disableAccept(getAppManager().getString(R.string.common_accept_already));
                    hintView.setText(getAppManager().getString(R.string.xin_yi_expire_hint2));
                } else if ("REFOUND".equals(status)) {
                    disableAccept(getAppManager().getString(R.string.common_returned));
                }
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, int backCode, int statusCode, ApiRequest request) {
        showToast(errMsg);
    }

    private void disableAccept(String text) {
        acceptButton.setEnabled(false);
        acceptButton.setText(text);
        acceptButton.setBackgroundColor(Color.TRANSPARENT);
        acceptButton.setTextColor(Color.WHITE);
    }
}
