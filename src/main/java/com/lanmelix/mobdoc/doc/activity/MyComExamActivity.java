/*
 * Exam-list screen in which add opens the exam template screen and tapping a template opens its
 * detail by id, uuid and name.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.tracking.Analytics;

public class MyComExamActivity extends MyExamActivity {

	// 点击添加按钮
	@Override
	protected void onAddExam() {
		Analytics.onEvent(this, "exam", "goto_exam_template");
		startActivity(new Intent(this, ComExamActivity.class));
	}

	@Override
	public void onExamTemplate(ExamTemplate template) {
		ComExamTpInfoActivity.start(this, template.getId(), template.getUuid(),
				template.getName());
	}
}
