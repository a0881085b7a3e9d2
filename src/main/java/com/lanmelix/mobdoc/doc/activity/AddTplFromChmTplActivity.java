/*
 * A variant of AddTplFromMyChmTplActivity, opened through start2 with an "id" extra. It shows an
 * extra header text and removes the disease field's drawables. Saving sets the template's id to
 * itemId and sends a ChemoTemplateSaveRequest. Pressing back opens a save dialog instead of
 * leaving, and confirming it clicks the save button. onCardAction and dismissCurrentDialog log
 * analytics events.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.CheckGroup;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SaveTplFragment;
import com.lanmelix.mobdoc.doc.request.ChemoTemplateSaveRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AddTplFromChmTplActivity extends AddTplFromMyChmTplActivity implements BaseChoiceDialog.ConfirmListener<Void> {

    public static void start2(Context context, int id) {
        context.startActivity(new Intent(context, AddTplFromChmTplActivity.class).putExtra("id", id));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headerLayout.findViewById(R.id.common_text_view_id).setVisibility(View.VISIBLE);
        diseaseNameView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void submitTemplate(CheckGroup checkGroup) {
        // The id is set before the request is built so that the save carries itemId.
        checkGroup.setId(itemId);
        new ChemoTemplateSaveRequest(checkGroup, this, this, this).execute();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only shows this dialog.
        SaveTplFragment fragment = new SaveTplFragment();
        fragment.setOnConfirmListener(this);
        fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
    }

    @Override
    public void onConfirm(Void data) {
        // performClick sends the confirmation through the same save path as tapping the save
        // button.
        findViewById(R.id.right_text_id).performClick();
    }

    @Override
    protected void onCardAction() {
        Analytics.onEvent(this, "treatment_chemo_template_details_common", "treatment_chemo_template_save");
    }

    @Override
    protected void dismissCurrentDialog() {
        Analytics.onEvent(this, "treatment_chemo_template_details_common", "treatment_chemo_template_saved");
    }
}
