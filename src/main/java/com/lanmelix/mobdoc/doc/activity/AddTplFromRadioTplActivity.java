/*
 * Prefills the radiotherapy template form from a stored template. initViews reads the
 * "template_id" extra after super.initViews, locks the disease field and sends a
 * RadioTemplateGetRequest. onResult handles the result tagged 27 by casting it to PlanTemplate. It
 * then fills the disease, name, count, education, questionnaire, check items, preparation notes
 * and time period, and passes any other tag to the parent. Back press shows a SaveTplFragment;
 * confirming it clicks the title bar's save view, so saving runs through the same click handler as
 * a direct tap.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Disease;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.PlanTemplate;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SaveTplFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.RadioTemplateGetRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(titleRes = R.string.title_add_radiotherapy_data_track_template,
    rightTextRes = R.string.common_save, showCancel = true) public class AddTplFromRadioTplActivity
    extends AddRadioTplActivity implements BaseChoiceDialog.ConfirmListener<Void> {

  /**
   * Writes the id under "template_id", the key initViews reads.
   */
  public static void start(Context context, int id) {
    context.startActivity(
        new Intent(context, AddTplFromRadioTplActivity.class).putExtra("template_id", id));
  }

  /**
   * Template id from the intent, or -1 when it is absent; the editing subclass sets it on the plan
   * it saves.
   */
  protected int itemId;

  @Override public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    itemId = getIntent().getIntExtra("template_id", -1);
    if (itemId < 0) {
      showToastRes(R.string.common_need_id);
      finish();
    }
    // Clearing clickability and drawables keeps the disease fixed to the loaded template's value.
    diseaseText.setClickable(false);
    diseaseText.setCompoundDrawables(null, null, null, null);
    RadioTemplateGetRequest request = new RadioTemplateGetRequest(itemId, this);
    new InitLoadHolder(request, findViewById(R.id.common_frame_layout_id));
    request.execute();
  }

  @Override public void onBackPressed() {
    SaveTplFragment fragment = new SaveTplFragment();
    fragment.setOnConfirmListener(this);
    fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
  }

  @Override public void onConfirm(Void object) {
    // Clicking the right title text reuses whatever that view's click listener does to save.
    findViewById(R.id.right_text_id).performClick();
  }

  @Override protected void onCardAction() {
    Analytics.onEvent(this, "treatment_radio_template_details_common", "treatment_radio_template_save");
  }

  @Override protected void dismissCurrentDialog() {
    Analytics.onEvent(this, "treatment_radio_template_details_common", "treatment_radio_template_saved");
  }

  @Override public void onResult(Object data, int identify, BaseApiRequest request) {
    switch (identify) {
      case 27:
        PlanTemplate template = (PlanTemplate) data;
        diseaseId = template.getDiseaseId();
        diseaseText.setText(template.getDiseaseName());
        diseaseText.setText(template.getDiseaseName() == null ? "" : template.getDiseaseName());
        diseaseText.setTag(new Disease(diseaseId, template.getDiseaseName()));
        planNameEdit.setText(
            template.getName() == null ? "" : template.getName());
        // The tag keeps the count minus one as a zero-based index, while the label shows the count
        // itself; for example, a count of 4 stores tag 3 and the text "4".
        timesText.setTag(template.getCount() - 1);
        timesText.setText(String.valueOf(template.getCount()));
        // A null list from the template becomes an empty list, so the tags, the joined names and
        // the first-entry lookups below get a list in every case.
        List<TreatmentPeriod> educations =
            template.getEducations() == null ? new ArrayList<>(0) : template.getEducations();
        educationText.setTag(educations);
        // Names are joined with commas for the label. The right-hand view below takes only the
        // first entry's period, passed through TreatFormat.stripUnitSuffix, or a fixed text when
        // the list is empty.
        educationText.setText(ListJoinUtil.joinNamesByComma(educations));
        ((TextView) educationLayout.findViewById(R.id.common_right_id)).setText(
            educations.isEmpty() ? "无"
                : TreatFormat.stripUnitSuffix(educations.get(0).getPeriod()));
        // Exams follow the same pattern and are stored on the questionnaire view.
        List<Medicine> exams =
            template.getExams() == null ? new ArrayList<>(0) : template.getExams();
        questionnaireText.setTag(exams);
        questionnaireText.setText(ListJoinUtil.joinNamesByComma(exams));
        ((TextView) questionnaireLayout.findViewById(R.id.common_right_id)).setText(
            exams.isEmpty() ? "无" : TreatFormat.stripUnitSuffix(exams.get(0).getPeriod()));
        List<CheckItem> checkItems =
            template.getCheckItems() == null ? new ArrayList<CheckItem>()
                : template.getCheckItems();
        checkItemText.setTag(checkItems);
        checkItemText.setText(ListJoinUtil.joinNamesByComma(checkItems));
        List notes =
            template.getPrepareNotes() == null ? new ArrayList<>(0) : template.getPrepareNotes();
        // Preparation notes go to the adapter as a raw list, empty when the template has none.
        adapter.setItems(notes);
        // Passes the time period minus one as the index; for example, period 1 selects index 0.
        onIndexSelected(template.getTimePeriod() - 1);
        break;
      default:
        // Any other result tag falls through to the parent's handling.
        super.onResult(data, identify, request);
    }
  }
}
