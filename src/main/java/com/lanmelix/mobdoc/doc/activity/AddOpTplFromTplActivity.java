/*
 * Loads an existing surgical template by the id in the intent and saves edits under that same id.
 * initViews reads the "id" extra. For a valid id it locks the diagnosis row, places a load holder
 * over the frame layout and fetches the template. A response with tag 71 fills the form through
 * showTemplateDetail, and every other tag goes to the parent's save handling. buildTemplate passes
 * the stored id, so the save request carries it.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DiseaseContent;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;
import com.lanmelix.mobdoc.doc.request.OperationTemplateGetRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 从构建模板中构建手术随访模板.
 */
@HandleTitleBar(
        titleRes = R.string.title_add_operation_data_track_template,
        showCancel = true,
        rightTextRes = R.string.common_save
)
public class AddOpTplFromTplActivity extends AddNewOperationTplActivity {

    /**
     * Read once in initViews, and -1 when the extra is missing.
     */
    private int templateId;

    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, AddOpTplFromTplActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void initViews(Bundle arg0) {
        super.initViews(arg0);
        templateId = getIntent().getIntExtra("id", -1);
        // A missing or negative id only shows a toast: nothing is loaded, the diagnosis row stays
        // clickable, and buildTemplate would send that negative id.
        if (templateId < 0) {
            showToastRes(R.string.common_need_id);
        } else {
            diseaseView.setClickable(false);
            diseaseView.setCompoundDrawables(null, null, null, null);

            // The request is built with this activity as listener, so the loaded template returns
            // to onResult with tag 71.
            OperationTemplateGetRequest request = new OperationTemplateGetRequest(templateId, this, this);
            new InitLoadHolder<>(request, getFrameLayout());
            request.execute();
        }
    }

    @Override
    public void onResult(Object responseBody, int tag, BaseApiRequest request) {
        switch (tag) {
            case 71:
                showTemplateDetail((DiseaseContent) responseBody);
                break;
            default:
                super.onResult(responseBody, tag, request);
                break;
        }
    }

    @Override
    public DiseaseTemplate buildTemplate() throws RuntimeException {
        return super.buildTemplateWithId(templateId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // For request code 1097, a successful result also closes this screen and the parent's
            // handler is skipped. Every other code reaches the parent, which handles the picker
            // results.
            case 1097:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void showSaveSuccess() {
        showToastRes(R.string.common_save_successed);
    }

    @Override
    public void trackConfirmEvent() {
        Analytics.trackEvent(this, "surgery_template_details_private",
                "surgery_template_save");
    }

    @Override
    public void onCardAction() {
        Analytics.trackEvent(this, "surgery_template_details_private",
                "surgery_template_saved");
    }
}
