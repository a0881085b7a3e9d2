/*
 * Exam sheet template picker for a chat with one existing patient. It shows the common template
 * list, and picking a template opens the patient's exam-save screen with that template. The
 * patient id comes from the intent built by createIntent; a missing or negative id shows a toast
 * and finishes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.ExamTemplateListener;
import com.lanmelix.mobdoc.doc.fragment.ComExamFragment2;

/**
 * 聊天检验单Activity,为已存在某患者的交互创建检验单
 *
 */
public class ChatExamActivity extends BaseExamActivity implements ExamTemplateListener {

    /**患者ID*/
    private int patientId;

    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, ChatExamActivity.class);
        intent.putExtra("patient_id", id);
        return intent;
    }

    @Override
    public void initViews(Bundle args) {
        super.initViews(args);
        // The id is read after super.initViews, and defaults to -1 so that a missing extra fails
        // the check.
        patientId = getIntent().getIntExtra("patient_id", -1);
        if (patientId < 0){
            showToastRes(R.string.common_need_id);
            finish();
        }
    }

    @Override
    protected Fragment createContentFragment() {
        return new ComExamFragment2();
    }

    @Override
    public void onExamTemplate(ExamTemplate item) {
        // The patient id and the chosen template go into the save screen's intent.
        startActivity(PtnSaveExamActivity.newIntent(this, patientId, item));
    }
}
