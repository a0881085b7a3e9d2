/*
 * Lets the user pick an exam template from inside a chat and send it to one patient. `start`
 * passes the template, patient id, name and uuid as extras and expects a result. `initViews` adds
 * a bottom bar with two buttons to the inherited content area. Those buttons either open the
 * template for editing or open the patient template screen. When the response with request id 52
 * arrives, the screen reports RESULT_OK to its caller and closes; all other responses go to the
 * parent handler.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 聊天界面 选取检查模板
 */
@HandleTitleBar(showCancel = true)
public class ChatExamTpInfoActivity extends PtnExamTpInfoActivity {

	/**
	 * @param patientId 发送病人的id
	 * @param template 检查模板
	 */
	public static void start(
			Activity activity, int patientId, ExamTemplate template, int requestCode) {

		// Started for a result so the chat screen learns through `onResult` below whether the
		// template was sent; `template` must be non-null because its name and uuid are read here.
		activity.startActivityForResult(
				new Intent(activity, ChatExamTpInfoActivity.class)
				.putExtra("extra_exam_template", template)
				.putExtra("patient_id", patientId)
				.putExtra("name", template.getName())
				.putExtra("uuuid", template.getUuid()),
				requestCode);
	}

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The parent must build its layout first, because `common_content_id` and `right_text_id`
        // are looked up in that layout below.
        super.initViews(savedInstanceState);

        // 添加底部按钮
        View view = getLayoutInflater().inflate(R.layout.bottom_chat_exam_tpl_info_layout, null);

        // Both buttons use this activity as their listener, so their clicks land in `onClick`
        // below next to the parent's own ids.
        view.findViewById(R.id.btn_id_0).setOnClickListener(this);
        view.findViewById(R.id.btn_id_1).setOnClickListener(this);

        // The inflated bar had no parent when inflated, so it is attached here as the last child
        // of the shared content layout.
        LinearLayout commonContent = (LinearLayout) findViewById(R.id.common_content_id);
        commonContent.addView(view);

        // Hides the parent's title-bar action, which this chat variant does not offer.
        findViewById(R.id.right_text_id).setVisibility(View.GONE);
    }

    @Override
    public void onResult(Object responser, int requestId, BaseApiRequest request) {
        switch (requestId) {
            // Request id 52 is the only response handled here: it records the analytics event,
            // returns RESULT_OK with no data and closes.
            case 52:
                Analytics.trackEvent(this, "exam", "exam_sent");
                setResult(Activity.RESULT_OK);
                finish();
                break;

            default:
                super.onResult(responser, requestId, request);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_id_0:
                Analytics.trackEvent(this, "exam", "click_edit_exam");
                // `patientId` is inherited from the parent screen; the editor receives the current
                // template from `getTemplate()`.
                DoctorExamTpInfoActivity.startForEdit(this, patientId, getTemplate());
                break;

            case R.id.btn_id_1:
                PtnExamTpInfoActivity.start(this, patientId, getTemplate());
                break;

            default:
                super.onClick(v);
                break;
        }
    }
}
