/*
 * Opens a follow-up exam template as a web page for one patient and records that it was sent.
 * getUrlExtra builds the page URL from the stored base address, the template uuid and the patient
 * id. Once the exam is sent, the page calls sendExamSuccess through the "javaObj" bridge. That
 * method saves a message for the patient and moves on to ExamActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

/**
 * 医生端随访调查表详情
 */
@HandleTitleBar(showCancel = true)
public class DoctorExamTpInfoActivity extends PtnExamTpInfoActivity {

	/**
	 * The template's uuid travels as "uuuid" and the patient as "patient_id". getUrlExtra reads
	 * both back.
	 */
	public static void startForEdit(Context context, int patientId, ExamTemplate tmpl) {
		context.startActivity(
				new Intent(context, DoctorExamTpInfoActivity.class)
						.putExtra("extra_exam_template", tmpl)
						.putExtra("patient_id", patientId)
						.putExtra("name", tmpl.getName())
						.putExtra("uuuid", tmpl.getUuid())
		);
	}


	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		findViewById(R.id.right_text_id).setVisibility(View.GONE);

		webView.addJavascriptInterface(this, "javaObj");
	}

	@Override
	public String getUrlExtra() {
		// For uuid "ab12" and patient 42, this gives the detail path followed by
		// ?examuuid=ab12&patientid=42; a missing patient extra becomes 0.
		return String.format("%1$s?examuuid=%2$s&patientid=%3$d",
				UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"), "app/page/exam/detail"),
				getIntent().getStringExtra("uuuid"),
				getIntent().getIntExtra("patient_id", 0)
		);
	}


	@JavascriptInterface
	public void sendExamSuccess() {
		ExamTemplate tmpl = getTemplate();
		long now = System.currentTimeMillis();
		// Start and end are the same moment. The item stores the template's string form as its
		// content and success as its media status.
		ScheduleItem item = new ScheduleItem(
				patientId, now, now, MessageType.EXAM,
				String.format("系统已发送调查表 : %s", tmpl.getName()),
				tmpl.toString(), MediaStatus.SUCCESS.getCode()
		);
		DbHelper.getInstance().saveMessage(item);
		DbHelper.getInstance().addMessage(item.getSubjectId(),
				item.getStartTime(), item.getEndTime(),
				item.getTitle(), false
		);

		ExamActivity.startClearTop(this, patientId);
	}
}
