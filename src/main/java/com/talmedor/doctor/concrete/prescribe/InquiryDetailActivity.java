/*
 * Prescription detail screen started from an inquiry; the parent class handles every result, and
 * this class only changes the forward button after a prescription loads.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.talmedor.doctor.bean.Prescription;
import com.talmedor.doctor.bean.TitledEnumItem;

@HandleTitleBar(titleRes = R.string.prescription_consult_hint6, showCancel = true)
public class InquiryDetailActivity extends PrescribeDetailActivity {


    public static void startInquiry(Context context, String url, TitledEnumItem inquiry) {
        context.startActivity(new Intent(context, InquiryDetailActivity.class).putExtra("url", url)
                .putExtra("inquiry", inquiry).putExtra("title", context.getString(R.string.prescription_consult_hint6)));
    }


    @Override
    public void onResult(Object result, int requestId, BaseApiRequest request) {
        // Results that arrive while the activity is finishing are dropped, including the parent's
        // handling.
        if (!isFinishing()) {
            switch (requestId) {
                case 1012: {//处方详情
                    // The parent runs first, so the relabel and visibility set below override
                    // whatever it did to forwardButton.
                    super.onResult(result, requestId, request);
                    Prescription prescribe = (Prescription) result;
                    forwardButton.setText(R.string.prescription_consult_hint5);
                    // The forward button, relabelled with the edit screen's title, is shown only
                    // when the prescription can still be edited.
                    forwardButton.setVisibility(prescribe.isEditable() ? View.VISIBLE : View.GONE);
                }
                break;
                default:
                    super.onResult(result, requestId, request);
                    break;
            }
        }
    }
}
