/*
 * Saves a copy of a common surgical follow-up template as a new template. It reuses
 * AddOpTplFromTplActivity to load the template named by the "id" extra and lock the diagnosis row.
 * It overrides buildTemplate to send id -1 instead of the loaded id; otherwise only the analytics
 * category differs.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DiseaseTemplate;

/**
 * 从公共模板添加手术随访模板.
 */
@HandleTitleBar(
        titleRes = R.string.title_add_operation_data_track_template,
        showCancel = true,
        rightTextRes = R.string.common_save
)
public class AddOpTplFromComActivity extends AddOpTplFromTplActivity {

    @Override
    public void initViews(Bundle arg0) {
        super.initViews(arg0);
        // The parent disables the row only for a valid id; repeating it here also locks the row
        // when the id is negative.
        diseaseView.setClickable(false);
        diseaseView.setCompoundDrawables(null, null, null, null);
    }

    public static Intent start(Context context, int id) {
        Intent intent = new Intent(context, AddOpTplFromComActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public DiseaseTemplate buildTemplate() throws RuntimeException {
        // Calls buildTemplateWithId directly, which skips the parent's override that would send
        // the loaded template id.
        return super.buildTemplateWithId(-1);
    }

    @Override
    public void trackConfirmEvent() {
        Analytics.trackEvent(this, "surgery_template_details_common",
                "surgery_template_save");
    }

    @Override
    public void onCardAction() {
        Analytics.trackEvent(this, "surgery_template_details_common",
                "surgery_template_saved");
    }
}
