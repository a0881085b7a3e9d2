/*
 * Radiotherapy plan editor for common templates. It runs PtnAddRadioFromTplActivity's flow under
 * its own class and relabels the template toggle.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class PtnAddComRadioActivity extends PtnAddRadioFromTplActivity
{
    /**
     * A negative patient id starts nothing. The radio template id goes under template_id, and the
     * disease id comes from DbHelper.getContactFlag for the patient.
     */
    public static void start(Context context, int patientId, int radioId)
    {
        if (patientId >= 0)
        {
            final int diseaseId = DbHelper.getInstance().getContactFlag(patientId);
            Intent i = new Intent(context, PtnAddComRadioActivity.class)
                    .putExtra("disease_id", diseaseId)
                    .putExtra("patient_id", patientId)
                    .putExtra("template_id", radioId);
            context.startActivity(i);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        asyncToTemplateView.setText(R.string.save_as_my_template);
    }
}
