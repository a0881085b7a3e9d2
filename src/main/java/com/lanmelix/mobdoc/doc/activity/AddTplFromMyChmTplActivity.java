/*
 * Prefills a chemotherapy template form from a stored template id. initViews reads the "id" extra,
 * locks the disease field and starts a ChemoPlanTemplateRequest. Its DrugPlan answer in onTemplate
 * builds a TreatTplExtendedAdapter over the template contents and fills the name, check items and
 * remind fields. On save, buildTemplate sets itemId on the parent's CheckGroup, and submitTemplate
 * sends the group through PlanTemplateEditRequest. Success shows an update toast instead of an add
 * toast.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatTplExtendedAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckGroup;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.DrugPlan;
import com.lanmelix.mobdoc.doc.request.ChemoPlanTemplateRequest;
import com.lanmelix.mobdoc.doc.request.PlanTemplateEditRequest;
import com.lanmelix.mobdoc.doc.request.RankedListRequest;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(titleRes = R.string.title_add_chemotherapy_data_track_template,
    rightTextRes = R.string.common_save, showCancel = true)
public class AddTplFromMyChmTplActivity extends AddNewChmTplActivity implements
    ChemoPlanTemplateRequest.ChemoPlanTemplateCallback {

  public static void start(Context context, int id) {
    context.startActivity(
        new Intent(context, AddTplFromMyChmTplActivity.class).putExtra("id", id));
  }

  protected int itemId;

  @Override public void initViews(Bundle savedInstanceState) {
    itemId = getIntent().getIntExtra("id", -1);
    if (itemId < 0) {
      showToastRes(R.string.common_need_id);
      finish();
    }
    super.initViews(savedInstanceState);
    diseaseNameView.setCompoundDrawables(null, null, null, null);
    diseaseNameView.setClickable(false);
    // The request uses the itemId read above, and its answer fills the form later through
    // onTemplate.
    ChemoPlanTemplateRequest request = new ChemoPlanTemplateRequest(itemId, this);
    new InitLoadHolder(request, findViewById(R.id.common_frame_layout_id));
    request.execute();
  }

  @Override protected void submitTemplate(CheckGroup checkGroup) {
    // Sends an edit request in place of the parent's submission and passes this activity in all
    // three callback slots.
    new PlanTemplateEditRequest(checkGroup, this, this, this).execute();
  }

  /**
   * Overridden only to log an analytics event.
   */
  @Override protected void onCardAction() {
    Analytics.onEvent(this, "treatment_chemo_template_details_private", "treatment_chemo_template_save");
  }

  @Override protected void dismissCurrentDialog() {
    Analytics.onEvent(this, "treatment_chemo_template_details_private", "treatment_chemo_template_saved");
  }

  @Override protected void showAddSuccess() {
    showToastRes(R.string.common_success_to_update);
  }

  @Override public void onTemplate(DrugPlan template) {
    diseaseId = template.getDiseaseId();
    // The list is rebuilt from the template's contents through a RankedListRequest, and this
    // activity is registered to receive the adapter's events.
    adapter = new TreatTplExtendedAdapter(diseaseId, this, listView,
        new RankedListRequest(template.getContents()));
    adapter.setListener(this);
    adapter.load();
    diseaseNameView.setText(template.getDiseaseName());
    diseaseNameView.setTag(new Disease(diseaseId, template.getDiseaseName()));
    planNameEdit.setText(template.getName());
    // Hands the template's check items to the parent form's setter.
    setCheckItems(template.getCheckItems());
    // The picker index goes into the tag and the raw day count into the label text.
    remindTimeView.setTag(TreatFormat.remindIndexFromDays(template.getRemindTime()));
    remindTimeView.setText(String.format("提前%d天", template.getRemindTime()));
  }

  @Override public CheckGroup buildTemplate() throws RuntimeException {
    CheckGroup checkGroup = super.buildTemplate();
    // Puts the id read from the intent on the parent-built group before submitTemplate sends it.
    checkGroup.setId(itemId);
    return checkGroup;
  }
}
