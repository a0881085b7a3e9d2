/*
 * Edit variant of the radiotherapy template form. Like its parent, it loads by the "template_id"
 * extra. It saves through FollowupTemplateEditRequest with itemId set on the plan, logs under the
 * private-template page and shows an update toast. Back press closes the screen directly and skips
 * the parent's save prompt.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TreatmentTemplate;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateEditRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.title_edit_radiotherapy_data_track_template,
    rightTextRes = R.string.common_save, showCancel = true)
public class AddTplFromMyRadioTplActivity extends AddTplFromRadioTplActivity {

  /**
   * Uses the "template_id" key, because that is the key the parent's initViews reads.
   */
  public static void start4(Context context, int id) {
    context.startActivity(
        new Intent(context, AddTplFromMyRadioTplActivity.class).putExtra("template_id", id));
  }

  @Override protected void saveTemplate(TreatmentTemplate plan) {
    plan.setId(itemId);
    new FollowupTemplateEditRequest(plan, this, this, this).execute();
  }

  @Override protected void onCardAction() {
    Analytics.onEvent(this, "treatment_radio_template_details_private", "treatment_radio_template_save");
  }

  @Override protected void dismissCurrentDialog() {
    Analytics.onEvent(this, "treatment_radio_template_details_private", "treatment_radio_template_saved");
  }

  @Override protected void showAddSuccess() {
    showToastRes(R.string.common_success_to_update);
  }

  @Override public void onBackPressed() {
    // Finishes without showing the SaveTplFragment prompt that the parent shows on back.
    this.finish();
  }
}
