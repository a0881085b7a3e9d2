/*
 * Edit variant of the follow-up template form. It inherits the id check, load and prefill from
 * AddTplFromFollowTplActivity and hides the header label that the parent shows. It saves through
 * RadioTemplateWithIdRequest with the plan's id set to itemId. Its analytics events go to the
 * private-template page, and success shows an update toast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.request.RadioTemplateWithIdRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.title_edit_template_follow_data_track,
    rightTextRes = R.string.common_save, showCancel = true)
public class AddTplFromMyFollowTplActivity extends AddTplFromFollowTplActivity {

  @Override public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // Runs after super.initViews, so it replaces the VISIBLE state set there.
    headerView.findViewById(R.id.common_text_view_id).setVisibility(View.GONE);
  }

  public static void startEdit(Context context, int id) {
    context.startActivity(
        new Intent(context, AddTplFromMyFollowTplActivity.class).putExtra("id", id));
  }

  @Override protected void submitTemplate(Plan plan) {
    // Sets itemId on the plan before the update request is sent with this activity as all three
    // listeners.
    plan.setId(itemId);
    new RadioTemplateWithIdRequest(plan, this, this, this).execute();
  }

  @Override protected void showSuccessToast() {
    showToastRes(R.string.common_success_to_update);
  }

  @Override protected void dismissCurrentDialog() {
    Analytics.onEvent(this, "FUPtemplate_details_private", "FUPtemplate_save");
  }

  @Override protected void trackAdded() {
    Analytics.onEvent(this, "FUPtemplate_details_private", "FUPtemplate_saved");
  }
}
