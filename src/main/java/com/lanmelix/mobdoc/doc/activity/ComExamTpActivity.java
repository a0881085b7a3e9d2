/*
 * Exam-template tab screen with a cancel button and the questionnaire survey title. It supplies
 * ComExamFragment as the common tab, and a chosen template opens ComExamTpInfoActivity with its
 * id, uuid and name.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.support.v4.app.Fragment;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.fragment.ComExamFragment;

@HandleTitleBar(showCancel = true, titleRes = R.string.questionnaire_survey_text)
public class ComExamTpActivity extends ExamTabActivity {
	@Override
	protected Fragment createCommonFragment() {
		return new ComExamFragment();
	}

	@Override
	public void onExamTemplate(ExamTemplate examTemplate) {
		ComExamTpInfoActivity.start(this, examTemplate.getId(), examTemplate.getUuid(), examTemplate.getName());
	}
}
