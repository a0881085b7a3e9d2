/*
 * Operation plan editor for common templates. It is built on PtnAddOpPlanFromTplActivity with the
 * template toggle relabelled.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;

public class PtnAddComOpPlanActivity extends PtnAddOpPlanFromTplActivity
{
    /**
     * Uses the same extras as PtnAddOpPlanFromTplActivity.createIntent, and the caller starts the
     * returned intent.
     */
    public static Intent createIntent2(Context context, int patientId, int planId)
    {
        Intent i = new Intent(context, PtnAddComOpPlanActivity.class);
        i.putExtra("patient_id", patientId);
        i.putExtra("id", planId);
        return i;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        super.initViews(savedInstanceState);
        asyncToTemplateView.setText(R.string.save_as_my_template);
        // Locks the operation name and strips its drawables even when the parent skipped this for
        // a missing id.
        operationNameView.setClickable(false);
        operationNameValue.setCompoundDrawables(null, null, null, null);
    }
}
