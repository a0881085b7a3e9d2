/*
 * Opens a follow-up template form prefilled from an existing template whose id comes in the "id"
 * extra. initViews checks the id, reuses the parent form with the disease picker locked, and then
 * sends a FollowupTemplateGetRequest through loadData. The answer arrives in onTemplate, which
 * builds the item adapter and fills the disease, name and remind fields. buildTemplate stamps the
 * parent's Plan with itemId, and the two analytics hooks log save events under the common-template
 * page.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowUpRecordAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatTplAdapter3;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.DiseasePlan;
import com.lanmelix.mobdoc.doc.bean.Plan;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateGetRequest;
import com.lanmelix.mobdoc.doc.request.FollowupTemplateNormalizeRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.title_add_template_follow_data_track,
    rightTextRes = R.string.common_save, showCancel = true)
public class AddTplFromFollowTplActivity extends AddRawFollowTplActivity implements
    FollowupTemplateGetRequest.FollowupTemplateListener {

  public static void start(Context context, int id) {
    context.startActivity(new Intent(context, AddTplFromFollowTplActivity.class).putExtra("id", id));
  }

  /**
   * Template id read from the launching intent, or -1 when the extra is absent; subclasses reuse
   * it when they save.
   */
  protected int itemId;

  @Override public void initViews(Bundle savedInstanceState) {
    itemId = getIntent().getIntExtra("id", -1);
    // A negative id ends the activity before super.initViews, so no view is set up and no request
    // is sent.
    if (itemId < 0) {
      showToastRes(R.string.common_need_id);
      finish();
    } else {
      super.initViews(savedInstanceState);
      // Shows a header label that the editing subclass hides again after this method returns.
      headerView.findViewById(R.id.common_text_view_id).setVisibility(View.VISIBLE);
      // Clearing the drawables and clickability keeps the disease fixed to the one the loaded
      // template supplies.
      diseaseNameView.setCompoundDrawables(null, null, null, null);
      diseaseNameView.setClickable(false);
      // The form is filled later, in onTemplate, when the request answers.
      loadData();
    }
  }

  @Override public void onTemplate(DiseasePlan template) {
    diseaseId = template.getDiseaseId();
    // The adapter is built for each response from the template's items; createAdapter is the hook
    // a subclass can override to supply a different adapter.
    adapter = createAdapter(diseaseId, listView, template);
    adapter.setListener(this);
    adapter.load();
    diseaseNameView.setText(template.getDiseaseName());
    diseaseNameView.setTag(new Disease(diseaseId, template.getDiseaseName()));
    planNameEdit.setText(template.getName());
    // Moves the cursor to the end of the loaded name, or to 0 when getText returns null.
    planNameEdit.setSelection(planNameEdit.getText() == null ? 0 : planNameEdit.getText().length());
    // The tag holds an index that TreatFormat.remindIndexFromDays derives from the day count,
    // while the text shows the raw count; for example, a remind time of 3 puts 3 into the
    // formatted label.
    remindTimeView.setTag(TreatFormat.remindIndexFromDays(template.getRemindTime()));
    remindTimeView.setText(String.format("提前%d天", template.getRemindTime()));
  }

  @Override public Plan buildTemplate() throws RuntimeException {
    Plan plan = super.buildTemplate();
    // Gives the parent-built plan the id of the template that was loaded.
    plan.setId(itemId);
    return plan;
  }

  protected void loadData() {
    FollowupTemplateGetRequest request = new FollowupTemplateGetRequest(itemId, this);
    // InitLoadHolder receives the request together with the common frame layout before the request
    // runs.
    new InitLoadHolder(request, findViewById(R.id.common_frame_layout_id));
    request.execute();
  }

  protected FollowUpRecordAdapter createAdapter(int diseaseId, ListView list, DiseasePlan data) {
    return new TreatTplAdapter3(diseaseId, this, list,
        new FollowupTemplateNormalizeRequest(data.getItems()));
  }

  /**
   * Overridden only to log an analytics event; it shows no dialog.
   */
  @Override protected void dismissCurrentDialog() {
    Analytics.onEvent(this, "FUPtemplate_details_common", "FUPtemplate_save");
  }

  @Override protected void trackAdded() {
    Analytics.onEvent(this, "FUPtemplate_details_common", "FUPtemplate_saved");
  }
}
