/*
 * Loads one prescription by id and shows it as a list of drugs framed by a header and a footer.
 * initViews builds the header and footer views, sets an empty drug adapter and runs the
 * prescription request. Its result (request 173) fills the header and footer text and replaces the
 * adapter's items. Failures are shown as a toast, and both callbacks do nothing once the page is
 * finishing.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.DrugDetailAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.Prescription;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.FailureListener;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.PrescriptionRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 处方详情
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.drug_advisement)
public class PrescribeDetailActivity extends BaseFragmentActivity implements FailureListener, ResultCallback<Object> {
    /**
     * 启动方法
     *
     * @param recordId 处方id
     * @return 包含处方id的Intent
     */
    public static Intent createIntent(Context context, int recordId) {
        Intent intent = new Intent(context, PrescribeDetailActivity.class);
        intent.setClass(context, PrescribeDetailActivity.class);
        intent.putExtra("id", recordId);
        return intent;
    }

    private TextView numberView, nameView, genderView, ageView, timeView, diagnoseView, remarkView, validityView, doctorView;
    private DrugDetailAdapter adapter;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.prescribe_layout);

        // The id defaults to 0, so a missing or non-positive id closes the page before the list is
        // set up.
        int recordId = getIntent().getIntExtra("id", 0);
        if (recordId <= 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }

        ListView listView = (ListView) findViewById(R.id.common_list_view_id);

        View headerView = getLayoutInflater().inflate(R.layout.prescribe_header, null);
        numberView = (TextView) headerView.findViewById(R.id.common_number_id);
        nameView = (TextView) headerView.findViewById(R.id.name_id);
        genderView = (TextView) headerView.findViewById(R.id.common_gender_id);
        ageView = (TextView) headerView.findViewById(R.id.common_age_id);
        timeView = (TextView) headerView.findViewById(R.id.time_id);
        diagnoseView = (TextView) headerView.findViewById(R.id.common_diagnose_id);
        // The diagnosis field becomes plain display: it wraps its text, has a white background and
        // no hint, and the header's result view is hidden.
        diagnoseView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        diagnoseView.setBackgroundColor(Color.WHITE);
        diagnoseView.setHint("");
        headerView.findViewById(R.id.common_result_id).setVisibility(View.GONE);
        // Header and footer are added before setAdapter, which older platform versions require,
        // and they are not selectable.
        listView.addHeaderView(headerView, null, false);

        View footerView = getLayoutInflater().inflate(R.layout.prescribe_footer2, null);
        remarkView = (TextView) footerView.findViewById(R.id.common_remark_id);
        validityView = (TextView) footerView.findViewById(R.id.time_id);
        doctorView = (TextView) footerView.findViewById(R.id.name_id);
        listView.addFooterView(footerView, null, false);

        // The adapter starts empty and is filled only by the request result.
        adapter = new DrugDetailAdapter(this);
        listView.setAdapter(adapter);

        PrescriptionRequest request = new PrescriptionRequest(recordId, this, this);
        // The holder is tied to the request and the frame layout before execute is called.
        new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
        request.execute();
    }

    @Override
    public void onResult(Object result, int requestId, ApiRequest request) {
        // A response that arrives after the page started closing is ignored, so no views are
        // touched.
        if (isFinishing()) return;

        switch (requestId) {
            case 173:
                Prescription prescription = (Prescription) result;
                if (null != prescription) {
                    numberView.setText(String.format(Locale.CHINA, "编号 : %1$s", prescription.getNumber()));
                    // %< reuses the previous argument, so the single start time yields year, month
                    // and day joined by dashes.
                    timeView.setText(String.format(Locale.CHINA, "日期 : " + "%tY-%<tm-%<td", prescription.getStartTime()));
                    nameView.setText(String.format(Locale.CHINA, "姓名 : %1$s", prescription.getPatientName()));
                    // Gender 1 shows male; any other value shows female.
                    genderView.setText(String.format(Locale.CHINA, "性别 : %1$s", getAppManager().getString(prescription.getGender() == 1 ? R.string.common_male : R.string.common_female)));
                    ageView.setText(String.format(Locale.CHINA, "年龄 : %1$d", prescription.getAge()));
                    diagnoseView.setText(String.format(Locale.CHINA, "诊断 : %1$s", prescription.getDiagnosis()));
                    remarkView.setText(String.format(Locale.CHINA, "备 注 : %1$s", prescription.getRemark()));
                    // The effective time is printed as a whole number of days.
                    validityView.setText(String.format(Locale.CHINA, "用药建议%1$d天有效", prescription.getEffectiveTime()));
                    doctorView.setText(String.format(Locale.CHINA, "医生 : %1$s", prescription.getDoctorName()));

                    // A null recipe list becomes an empty list, so the adapter is cleared instead
                    // of being given null.
                    adapter.replaceItems(prescription.getRecipes() == null ? new ArrayList<>(0) : prescription.getRecipes());
                }

                break;
        }

    }

    @Override
    public void onFailure(String reason, int requestId, int errorCode, ApiRequest request) {
        if (isFinishing()) return;

        showToast(reason);
    }
}
