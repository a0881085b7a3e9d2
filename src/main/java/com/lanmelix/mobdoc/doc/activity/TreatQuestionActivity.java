/*
 * Questionnaire picker dialog for a treatment plan, built on TreatListActivity. The data source is
 * a TreatQuestionModel for the disease id taken from the Intent. setupList adds a clickable
 * send-time header row above the list, then binds a TreatQuestionAdapter. The static starters pass
 * preselected items under "select" and the caller's "id"; subclasses override the starters, the
 * default send-time text and the header click.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatQuestionAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TreatQuestion;
import com.lanmelix.mobdoc.doc.bean.TreatTemplate;
import com.lanmelix.mobdoc.doc.data.TreatListModel;
import com.lanmelix.mobdoc.doc.data.TreatQuestionModel;

import java.util.ArrayList;

/**
 * 治疗方案-选择项目-对话框
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_confirm, titleRes = R.string.title_questionnaire_survey_template)
public class TreatQuestionActivity extends TreatListActivity {

    /**
     * 选择问卷
     */
    public static void startWithAnswers(Activity activity, int id, int diseaseId, int requestCode, ArrayList<TreatTemplate> data) {
        // Null data gives an empty list instead of a null extra.
        ArrayList<TreatQuestion> deft = new ArrayList<TreatQuestion>(data == null ? 0 : data.size());
        if (data != null) {
            for (TreatTemplate d : data) {
                // Only the identifier, name and scope are carried over; every item starts
                // unselected, with an empty string field.
                deft.add(new TreatQuestion(d.getIdentifier(), d.getName(), false, "", d.isScope(), false));
            }
        }
        start(activity, id, diseaseId, deft, requestCode);
    }

    /**
     * 选择问卷
     */
    public static void start(Activity activity, int id, int diseaseId, ArrayList<TreatQuestion> deftBeans, int requestCode) {
        // The "disease_id" extra is read back in createQuestionModel.
        activity.startActivityForResult(new Intent(activity, TreatQuestionActivity.class).putExtra("disease_id", diseaseId).putExtra("select", deftBeans).putExtra("id", id), requestCode);
    }

    @Override
    protected void showDefaultTreatment() {
        // With no preselected items, the send time defaults to "治疗后1周"; otherwise the parent
        // decides.
        if (selectedItems == null || selectedItems.isEmpty()) {//没默认内容
            String value = "治疗后1周";
            typeTextView.setTag(value);
            typeTextView.setText(value);
        } else {
            super.showDefaultTreatment();
        }
    }

    @Override
    protected void setupList(ViewGroup mainView, ListView listView, TreatListModel dsp) {
        // The cast holds because createDataSource here returns a TreatQuestionModel via
        // createQuestionModel.
        setupListWithHeader(mainView, listView, (TreatQuestionModel) dsp);
    }

    protected void setupListWithHeader(ViewGroup mainView, ListView listView, TreatQuestionModel dsp) {
        View header = LayoutInflater.from(this).inflate(R.layout.common_table_item_layout_simple, null);
        // The fixed id lets onClick handlers, including those in subclasses, recognise the header
        // by R.id.common_header_id.
        header.setId(R.id.common_header_id);
        header.setOnClickListener(this);
        ((TextView) header.findViewById(R.id.common_left_id)).setText(R.string.send_time);
        // Passing false makes the header non-selectable as a list item; taps still reach its own
        // click listener.
        listView.addHeaderView(header, null, false);
        new TreatQuestionAdapter(mainView, dsp, listView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_list_layout;
    }

    protected TreatQuestionModel createQuestionModel() {
        // A missing extra gives disease id 0.
        int diseaseId = getIntent().getIntExtra("disease_id", 0);
        return new TreatQuestionModel(diseaseId);
    }

    @Override
    protected TreatListModel createDataSource() {
        return createQuestionModel();
    }
}
