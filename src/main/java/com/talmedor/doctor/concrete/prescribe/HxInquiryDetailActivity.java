/*
 * Inquiry detail screen that wraps the chosen item as a FriendInquiry carrying a patient id; the
 * start helper passes the url, item, title and patient id as extras, and buildTag reads the id
 * back.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.Inquiry;
import com.talmedor.doctor.bean.Prescription;
import com.talmedor.doctor.bean.TitledEnumItem;

public class HxInquiryDetailActivity extends InquiryDetailActivity {


    public static void startHxInquiry(Context context, String url, TitledEnumItem inquiry, int patientId) {
        context.startActivity(new Intent(context, HxInquiryDetailActivity.class).putExtra("url", url)
                .putExtra("inquiry", inquiry).putExtra("title", context.getString(R.string.prescription_consult_hint6)).putExtra("patient_id", patientId));
    }

    @Override
    protected Inquiry buildTag(TitledEnumItem item, Prescription prescription) {
        // Falls back to 0 when the activity was started without a "patient_id" extra.
        int patientId = getIntent().getIntExtra("patient_id", 0);
        return new FriendInquiry(item, patientId);
    }

}
