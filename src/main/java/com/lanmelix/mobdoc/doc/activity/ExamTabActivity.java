/*
 * Shows the exam templates for one disease as tabs of common and personal templates, plus a link
 * to an in-app web page for adding an exam. The disease id must arrive in the intent; without it
 * the screen closes at once. Clicks on the extra link are handled here, and all other clicks go to
 * the inherited handler. Request failures are shown as toasts.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.ExamTemplate;
import com.lanmelix.mobdoc.doc.callback.ExamTemplateListener;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.ComChatExamFragment;
import com.lanmelix.mobdoc.doc.fragment.MineChatExamFragment;
import com.lanmelix.mobdoc.doc.fragment.SwipeMineTplFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 治疗-检查
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.questionnaire_survey_text)
public class ExamTabActivity extends BaseEditTabActivity implements ExamTemplateListener, RequestContext {

    private int diseaseId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // -1 marks a missing extra. Any id of 0 or more is accepted, so 0 passes the check below.
        diseaseId = getIntent().getIntExtra("disease_id", -1);
        if (diseaseId >= 0) {
            super.initViews(savedInstanceState);
            View addView = findViewById(R.id.common_add_id);
            // The inherited add button is hidden; exams are added through the web page linked
            // below instead.
            addView.setVisibility(View.GONE);
            LinearLayout rootLayout = (LinearLayout) findViewById(R.id.common_linear_layout_id);
            // The extra row is appended at the end of the root layout at full width and wrapped
            // height. Its link sends clicks back to onClick here.
            View extraView = getLayoutInflater().inflate(R.layout.apply_exam_text_layout, null);
            extraView.findViewById(R.id.apply_order_exam_id).setOnClickListener(this);
            rootLayout.addView(extraView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            showToastRes(R.string.common_need_id);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_order_exam_id:
                Analytics.trackEvent(this, "exam_template", "goto_comm_details");

                // The page address is built from the stored base URL attribute and a fixed
                // relative path.
                String basicUrl = DbHelper.getInstance().getAttribute("h5.basic.url");
                BaseWebActivity.startWithPath(this, "", basicUrl, "app/page/guide/exam/add");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onExamTemplate(ExamTemplate examTemplate) {}

    @Override
    protected Fragment createCommonFragment() {
        return ComChatExamFragment.newInstance(diseaseId);
    }

    @Override
    protected SwipeMineTplFragment createTplFragment() {
        return new MineChatExamFragment();
    }

    @Override
    protected String getFilterAction() {
        return "view_chat_exam_tag";
    }

    @Override
    public void onFailure(String content, int errorCode, int action, BaseApiRequest request) {
        showToast(content);
    }

    @Override
    public void onDialogDismissed() {
        // Runs after the inherited dismissal logic, so the add button ends up hidden even if that
        // logic showed it again.
        super.onDialogDismissed();
        addButton.setVisibility(View.GONE);
    }
}
