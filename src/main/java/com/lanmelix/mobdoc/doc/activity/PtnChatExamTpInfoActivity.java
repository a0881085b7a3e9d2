/*
 * After the exam is sent (result tag 52), records an analytics event and opens the patient's chat
 * in a new task; other tags go to the parent handler.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ApiRequest;

/**
 * @功能描述 :患者沟通->检查发送成功后进入会话界面
 */
public class PtnChatExamTpInfoActivity extends PtnExamTpInfoActivity {
	@Override
	public void onResult(Object result, int tag, BaseApiRequest request) {
		switch (tag) {
			case 52:
				Analytics.trackEvent(this, "exam", "exam_sent");
				ChatActivity.startNewTask(this, patientId);
				break;
			default:
				super.onResult(result, tag, request);
				break;
		}
	}
}
