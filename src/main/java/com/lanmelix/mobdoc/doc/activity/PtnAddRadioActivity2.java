/*
 * Fills the parent's add-radiotherapy form from an existing template and submits the result for a
 * patient. initViews reads "template_id" and runs a PtnRadioLoader shown through InitLoadHolder.
 * Request code 27 fills the name, note, cycle, radiotherapy, treatment and check fields, setting
 * each view's tag and text. Submitting stamps the template id on the plan before sending it with
 * PtnRadioSubmitTask.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.PtnRadioPlan;
import com.lanmelix.mobdoc.doc.bean.RadioItem;
import com.lanmelix.mobdoc.doc.bean.RegCheck;
import com.lanmelix.mobdoc.doc.bean.TemplateDetail;
import com.lanmelix.mobdoc.doc.bean.TreatTemplate;
import com.lanmelix.mobdoc.doc.data.ChatDataManager;
import com.lanmelix.mobdoc.doc.request.PtnRadioLoader;
import com.lanmelix.mobdoc.doc.request.PtnRadioSubmitTask;
import com.lanmelix.mobdoc.doc.request.RequestInfo;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.ListUtils;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.ArrayList;
import java.util.List;

public class PtnAddRadioActivity2 extends PtnAddRadioActivity {

    /**
     * This is read from the intent in initViews and later stamped on the submitted plan.
     */
    private int templateId;

    public static void start(Context context, int patientId, int templateId) {
        // A negative patient id starts nothing; otherwise the disease id is looked up for that
        // patient from ChatDataManager.
        if (patientId >= 0) {
            int diseaseId = ChatDataManager.getInstance().getDiseaseId(patientId);
            context.startActivity(new Intent(context, PtnAddRadioActivity2.class)
                    .putExtra("disease_id", diseaseId).putExtra("patient_id", patientId)
                    .putExtra("template_id", templateId));
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        templateId = getIntent().getIntExtra("template_id", -1);
        if (templateId < 0) {
            showToastRes(R.string.common_need_id);
            finish();
        }
        PtnRadioLoader loader = new PtnRadioLoader(templateId, this);
        new InitLoadHolder<>(loader, findViewById(R.id.common_frame_layout_id));
        loader.execute();
    }

    @Override
    protected void submitPtnRadio(PtnRadioPlan rtPlan) {
        // The template id is set on the plan before the task is created, so the request includes
        // it.
        rtPlan.setTemplateId(templateId);
        new PtnRadioSubmitTask(rtPlan, this, this, this).execute();
    }

    @Override
    public void onRequestComplete(Object result, int requestCode, RequestInfo requestInfo) {
        switch (requestCode) {
            case 27:
                // Request 27 carries the loaded TemplateDetail, and any other code goes to the
                // parent class.
                TemplateDetail detail = (TemplateDetail) result;
                nameEdit.setText(detail.getName() == null ? "" : detail.getName());
                noteEdit.setText(detail.getRemark() == null ? "" : detail.getRemark());
                noteEdit.setSelection(noteEdit.getText() == null ? 0 : noteEdit.getText().length());
                // The tag holds a zero-based cycle and the text a one-based one: a cycle of 3 is
                // stored as 2 and shown as "3".
                cycleView.setTag(detail.getCycle() - 1);
                cycleView.setText(String.valueOf(detail.getCycle()));
                // Null lists from the detail become empty lists, so the tags are never null and an
                // empty row shows "无".
                List<RadioItem> radios = detail.getRadioItems() == null ? new ArrayList<RadioItem>(0) : detail.getRadioItems();
                radioItemsView.setTag(radios);
                radioItemsView.setText(ListUtils.join(radios));
                ((TextView) radioRow.findViewById(R.id.common_right_id)).setText(radios.isEmpty() ? "无" : DateUtils.displayTime(radios.get(0).getName()));
                List<TreatTemplate> treats = detail.getTreatItems() == null ? new ArrayList<TreatTemplate>(0) : detail.getTreatItems();
                treatItemsView.setTag(treats);
                treatItemsView.setText(ListUtils.join(treats));
                ((TextView) treatRow.findViewById(R.id.common_right_id)).setText(treats.isEmpty() ? "无" : DateUtils.displayTime(treats.get(0).getName()));
                List<RegCheck> checks = detail.getCheckItems() == null ? new ArrayList<RegCheck>() : detail.getCheckItems();
                checkItemsView.setTag(checks);
                checkItemsView.setText(ListUtils.join(checks));
                break;
            default:
                super.onRequestComplete(result, requestCode, requestInfo);
                break;
        }
    }
}
