/*
 * Follow-up plan editor started from a common template. It reuses AddFollowPlanFromTplActivity and
 * only relabels the sync toggle as save as my template.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;

public class PtnAddComFollowPlanActivity extends AddFollowPlanFromTplActivity
{
    /**
     * Takes the template id before the patient id, and stores the template id under the plain id
     * key.
     */
    public static void startCommon(Context context, int templateId, int patientId)
    {
        Intent intent = new Intent(context, PtnAddComFollowPlanActivity.class)
                .putExtra("id", templateId)
                .putExtra("patient_id", patientId);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        asyncToggle.setText(R.string.save_as_my_template);
    }
}
