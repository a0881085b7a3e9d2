/*
 * Phone-consultation fee screen built on ChargeSettingActivity. It fills three preset fees of 100,
 * 200 and 300, a stop-service option and the custom-fee texts. A fee of -1 means the service is
 * off: setupFeeViews passes -1 when the allow indicator is not 1, and setFeeOption checks fee4 for
 * it. Server replies come to onResult, which writes the allow indicator and fee to the persisted
 * store and to the in-memory UserProfile, then calls resetFee.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.UserProfile;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.AllowTelephoneAskRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.TelephoneAskFeesRequest;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * Desc: 电话咨询
 */

@HandleTitleBar(rightTextRes = R.string.function_intro, showCancel = true, titleRes = R.string.mobile_consult)
public class PhoneServiceActivity extends ChargeSettingActivity {

    @Override
    protected void setupFeeViews() {
        UserProfile userProfile = getAppManager().registerListeners().registerHuaweiPush();
        // -1 when the service is disabled, otherwise the stored fee.
        resetFee(userProfile.getAllowTelephoneAskInd() == 1 ? userProfile.getTelephoneAskFees() : -1);

        String text1 = getString(R.string.one_hundred_one_time);
        ((TextView) findViewById(R.id.fee1)).setText(highlightLeadingNumber(text1,R.color.main_color));
        // The tags hold the same fee numbers that setFeeOption's cases match.
        findViewById(R.id.fee1).setTag(100);

        String text2 = getString(R.string.two_hundred_one_time);
        ((TextView) findViewById(R.id.fee2)).setText(highlightLeadingNumber(text2,R.color.main_color));
        findViewById(R.id.fee2).setTag(200);

        String text3 = getString(R.string.three_hundred_one_time);
        ((TextView) findViewById(R.id.fee3)).setText(highlightLeadingNumber(text3,R.color.main_color));
        findViewById(R.id.fee3).setTag(300);

        ((TextView) findViewById(R.id.fee4)).setText(R.string.stop_phone_consulate_service);

        ((TextView) findViewById(R.id.common_count_hint)).setText(R.string.service_time_limit);
        ((TextView) findViewById(R.id.common_count_id)).setText(R.string.fifteen_minutes);
    }

    @Override
    protected void setFeeOption(int fee) {
        switch (fee) {
            case 100:
                feeGroup.check(R.id.fee1);
                break;

            case 200:
                feeGroup.check(R.id.fee2);
                break;

            case 300:
                feeGroup.check(R.id.fee3);
                break;

            case -1:
                feeGroup.check(R.id.fee4);
                break;

            default:
                // Any fee that is not a preset fills the custom text: 150 becomes
                // format_rmb_one_time with its leading number highlighted, and 0 clears it.
                feeView.setText(fee == 0 ? "" : highlightLeadingNumber(getString(R.string.format_rmb_one_time, fee), R.color.main_color));
                break;
        }
    }

    @Override
    protected void onFunctionIntroClick() {
        Analytics.onEvent(this, "charge_setting", "goto_charge_introductions");
        // The rule page path is resolved against the base URL stored under "h5.basic.url".
        String url = DbHelper.getInstance().getAttribute("h5.basic.url");
        BaseWebActivity.start(this, "", UrlUtil.resolveUrl(url, "app/page/phone-consult/rule"));
    }

    @Override
    public void onResult(Object object, int reqType, BaseApiRequest request) {
        switch (reqType) {
            case 1:
                // Type 1 reads the new status from the request object, not from the response
                // object.
                int status = ((AllowTelephoneAskRequest)request).getAllowTelephoneAskInd();
                //更新持久化
                getAppManager().registerXiaomiPush().saveAllowTelephoneAskInd(status);
                getAppManager().registerListeners().registerHuaweiPush().setAllowTelephoneAskInd(status);

                // A status below 1 shows the service as stopped.
                if (status < 1) {
                    resetFee(-1);
                }
                break;
            case 3:
                // A successful fee change also turns the service on, so the indicator is forced to
                // 1 before the fee is saved.
                int allow = 1;
                //更新持久化
                getAppManager().registerXiaomiPush().saveAllowTelephoneAskInd(allow);
                getAppManager().registerListeners().registerHuaweiPush().setAllowTelephoneAskInd(allow);

                int feeValue = ((TelephoneAskFeesRequest) request).getTelephoneAskFees();
                getAppManager().registerXiaomiPush().saveTelephoneAskFees(feeValue);
                getAppManager().registerListeners().registerHuaweiPush().setTelephoneAskFees(feeValue);
                resetFee(feeValue);
                break;
        }
    }

    @Override
    protected void setFee(int fee) {
        // Local state changes only once onResult handles the reply.
        new TelephoneAskFeesRequest(this, this, this, fee).execute();
    }

    @Override
    protected void onCustomFeeClick() {
        // Opens the custom-fee screen with request code 0.
        startActivityForResult(new Intent(this, DefinePhoneFeeActivity.class), 0);
    }

    @Override
    protected void onFeeFourClick() {
        // The stop option sends indicator 0 and waits for the type 1 reply.
        new AllowTelephoneAskRequest(this, 0).execute();
    }
}
