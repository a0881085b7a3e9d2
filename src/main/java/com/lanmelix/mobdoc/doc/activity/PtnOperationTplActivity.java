/*
 * Patient-bound variant of the operation template screen. The patient id from the launch intent
 * goes to both template fragments and to the add-plan screen, so each view it opens works on that
 * one patient. The id is stored before the base setup in super.initViews runs.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.fragment.PtnComOperationTplFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnSwipeMineOpTplFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;

/**
 * 病例夹手术页
 */
public class PtnOperationTplActivity extends OperationTplActivity {

    private int patientId;

    /**
     * Builds the launch intent, putting the id under the "patient_id" key that initViews reads
     * back.
     */
    public static Intent newIntent(Context context, int patientId) {
        Intent i = new Intent(context, PtnOperationTplActivity.class);
        i.putExtra("patient_id", patientId);
        return i;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patientId = getIntent().getIntExtra("patient_id", -1);
        super.initViews(savedInstanceState);
        // A missing extra yields the default -1, so any negative id shows a toast and closes the
        // screen.
        if (patientId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add button opens the operation plan creation screen for this patient; every
            // other click goes to the base handler.
            case R.id.common_add_id:
                Intent addIntent = AddNewOperationPlanActivity.createIntent(this, patientId);
                startActivity(addIntent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected Fragment createCommonFragment() {
        PtnComOperationTplFragment fragment = new PtnComOperationTplFragment();
        fragment.setArguments(PtnComOperationTplFragment.newArguments(patientId));
        return fragment;
    }

    @Override
    protected SwipeMineTplFragment createTplFragment() {
        PtnSwipeMineOpTplFragment f = new PtnSwipeMineOpTplFragment();
        f.setArguments(PtnSwipeMineOpTplFragment.createArguments(patientId));
        return f;
    }

}
