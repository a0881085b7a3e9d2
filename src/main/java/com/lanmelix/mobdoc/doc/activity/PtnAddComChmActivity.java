/*
 * Template-based chemotherapy editor for common templates. It starts the same flow as
 * PtnAddChmTplActivity2 under its own class and only relabels the template toggle as save as my
 * template.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;

public class PtnAddComChmActivity extends PtnAddChmTplActivity2
{
    /**
     * Uses the same extras as PtnAddChmTplActivity2.start; a negative patient id starts nothing.
     */
    public static void startCommon(Context context, int patientId, int templateId)
    {
        if (patientId >= 0)
        {
            final int diseaseId = DbHelper.getInstance().getContactFlag(patientId);

            Intent intent = new Intent(context, PtnAddComChmActivity.class)
                    .putExtra("disease_id", diseaseId)
                    .putExtra("patient_id", patientId)
                    .putExtra("template_id", templateId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        // The label is set after super.initViews, which may already have called finish for a bad
        // template id.
        super.initViews(savedInstanceState);
        templateToggleView.setText(R.string.save_as_my_template);
    }
}
