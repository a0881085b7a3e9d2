/*
 * Lists exam templates for one patient and opens the tapped template's info screen with that
 * patient id; the inherited bottom view is hidden.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;

import java.util.List;

/**
 * 病人检查单模板
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.title_patient_exam_tpl)
@Deprecated
public class PtnExamTpListActivity extends ExamTpListActivity {

    /** 就诊人ID */
    private int patientId;
    @Override
    public void initViews(Bundle b) {
        super.initViews(b);
        patientId = getIntent().getIntExtra("patient_id", -1);
        // A missing "patient_id" extra gives -1, which shows an error toast and finishes; the
        // bottom view below is still hidden either way.
        if(patientId < 0) {
            showToastRes(R.string.sys_data_err_common);
            finish();
        }
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void updateEmptyView(List<ExamTemplate> res) {

    }

    @Override
    public void onDataLoaded(Object data) {
        updateEmptyView((List<ExamTemplate>) data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts list headers, so with one header a tap at position 3 reads adapter
        // item 2.
        ExamTemplate et = (ExamTemplate) adapter.getItem(position - listView.getHeaderViewsCount());
        PtnExamTpInfoActivity.start(this, patientId, et);
    }
}
