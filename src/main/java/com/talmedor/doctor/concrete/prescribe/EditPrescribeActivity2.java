/*
 * Runs the same prescription editor under its own activity class; the factory builds the parent's
 * intent, keeping its "inquiry" extra, and only changes the target class.
 */
package com.talmedor.doctor.concrete.prescribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talmedor.doctor.bean.Inquiry;

public class EditPrescribeActivity2 extends EditPrescribeActivity {


    public static Intent createSecondEditIntent(Context context, Inquiry inquiry) {
        Intent intent = EditPrescribeActivity.createEditIntent(context, inquiry);
        intent.setClass(context, EditPrescribeActivity2.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
