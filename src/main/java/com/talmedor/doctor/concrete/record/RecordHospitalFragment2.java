/*
 * RecordHospitalFragment variant whose goToResend opens ReSendHospRecordActivity for a fresh
 * submission.
 */
package com.talmedor.doctor.concrete.record;

import android.content.Intent;

public class RecordHospitalFragment2 extends RecordHospitalFragment {
    @Override
    protected void goToResend() {
        startActivity(new Intent(getContext(),ReSendHospRecordActivity.class));
    }
}
