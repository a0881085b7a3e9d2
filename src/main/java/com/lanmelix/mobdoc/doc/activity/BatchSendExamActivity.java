/*
 * Patient-picking step for sending an exam sheet template to several patients. It sends nothing
 * itself: after selection it passes the comma-joined patient ids and the template id on to the
 * send-type screen.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

/**
 * 批量发送检验单
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.next_step_text, titleRes = R.string.title_pick_patients)
public class BatchSendExamActivity extends BaseSelectPatientActivity {

    /**
     * 启动该界面
     * @param activity 界面
     * @param templateId 检验单模板ID
     * @param requestCode 请求代码
     */
    public static void start(Activity activity, int templateId, int requestCode){
        activity.startActivityForResult(new Intent(activity, BatchSendExamActivity.class)
                .putExtra("extra_exam_template_id", templateId), requestCode);
    }

    @Override
    protected void onPatientsChosen(List<Patient> patients) {
        // An empty or null selection only shows a hint, and the screen stays open so the user can
        // pick again.
        if (patients == null || patients.isEmpty()){
            showToastRes(R.string.common_select_patient);
        }else{
            // The template id falls back to 0 when the extra is missing.
            SelectSendExamTypeActivity.start(this, ListJoinUtil.joinIdsByComma(patients), getIntent().getIntExtra("extra_exam_template_id", 0));
        }
    }
}
