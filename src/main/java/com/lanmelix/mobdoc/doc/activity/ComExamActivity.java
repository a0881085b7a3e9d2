/*
 * Supplies ComExamFragment2 as the exam content fragment. When a template is reported through
 * ExamTemplateListener, it starts SaveExamActivity with an intent built from that template.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.support.v4.app.Fragment;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.ExamTemplateListener;
import com.lanmelix.mobdoc.doc.fragment.ComExamFragment2;

public class ComExamActivity extends BaseExamActivity implements ExamTemplateListener {
    @Override
    protected Fragment createContentFragment() {
        return new ComExamFragment2();
    }

    @Override
    public void onExamTemplate(ExamTemplate examTemplate) {
        startActivity(SaveExamActivity.createIntent(this, examTemplate));
    }
}
