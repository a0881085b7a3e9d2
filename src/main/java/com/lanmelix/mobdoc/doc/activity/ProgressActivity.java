/*
 * Lets the user review one chemotherapy plan visit and confirm it. initViews checks the three ids
 * and looks up the patient in the local database, then fills the patient and drug rows. It then
 * loads the visit (request 115), which fills the drugs, treatment time and start date and locks
 * the page if the visit is already confirmed. The start-date row keeps its chosen Date in its view
 * tag; the calendar dialog writes to it through onDateSelected, and the confirm button sends it
 * with the record id (request 116). A successful confirm opens the plan view and closes this page.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.Visit;
import com.lanmelix.mobdoc.doc.fragment.CalendarFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResultCallback;
import com.lanmelix.mobdoc.doc.request.ChemoPlanConfirmRequest;
import com.lanmelix.mobdoc.doc.request.ChemoPlanConfirmInfoRequest;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 确认进度页面
 */
@HandleTitleBar(showCancel = true, titleRes = R.string.confirm_progress)
public class ProgressActivity extends LoadingActivity implements View.OnClickListener, CalendarFragment.OnDateSelectedListener, ResultCallback<Object> {
    /**
     * 启动方法
     *
     * @param context     上下文
     * @param chemoPlanId 方案id
     * @param recordId    记录id
     * @param patientId   患者id
     * @return 包含患者id的Intent
     */
    public static Intent createIntent(Context context, int chemoPlanId, int recordId, int patientId) {
        Intent intent = new Intent(context, ProgressActivity.class);
        intent.putExtra("id", recordId);
        intent.putExtra("plan_id", chemoPlanId);
        intent.putExtra("patient_id", patientId);
        return intent;
    }

    private TextView phoneView, drugView, confirmButton;
    private View startTimeLayout;
    private TextView startTimeView;
    /**
     * Read from the intent in initViews; each must be non-negative or the page closes.
     */
    private int planId, patientId, recordId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.progress_layout);


        recordId = getIntent().getIntExtra("id", -1);
        patientId = getIntent().getIntExtra("patient_id", -1);
        planId = getIntent().getIntExtra("plan_id", -1);
        if (recordId < 0 || patientId < 0 || planId < 0) {//缺少id时不能进行操作，退出页面
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }

        Patient contact = DbHelper.getInstance().getContact(patientId);
        if (null == contact) {//查不到该联系人时退出页面
            showToastRes(R.string.no_patient_id);
            finish();
            return;
        }

        View patientLayout = findViewById(R.id.patient_container_id);
        patientLayout.setOnClickListener(this);

        ImageView avatarView = (ImageView) patientLayout.findViewById(R.id.avatar_id);
        // A null avatar path or name is replaced by an empty string before display.
        ImageLoader.getInstance().displayImage(contact.getHeadIconPath() == null ? "" : contact.getHeadIconPath(), avatarView, AppManager.getPatientAvatarOptions());
        ((TextView) patientLayout.findViewById(R.id.name_id)).setText(contact.getName() == null ? "" : contact.getName());
        phoneView = (TextView) patientLayout.findViewById(R.id.phone_id);

        View drugLayout = findViewById(R.id.drug_item_layout);
        drugLayout.setOnClickListener(this);
        ((TextView) drugLayout.findViewById(R.id.common_left_id)).setText(R.string.pharmacy_plan);
        drugView = (TextView) drugLayout.findViewById(R.id.common_right_id);
        // Drops the row's drawables and keeps the drug text on one line.
        drugView.setCompoundDrawables(null, null, null, null);
        drugView.setSingleLine();

        startTimeLayout = findViewById(R.id.start_time_layout_id);
        startTimeLayout.setOnClickListener(this);
        // Starts disabled; the visit result enables it only when the visit is not yet confirmed.
        startTimeLayout.setEnabled(false);
        ((TextView) startTimeLayout.findViewById(R.id.common_left_id)).setText(R.string.treatment_start_time);
        Date today = new Date();
        // Today is the default start date until the picker or the visit result replaces it.
        startTimeLayout.setTag(today);
        startTimeView = (TextView) startTimeLayout.findViewById(R.id.common_right_id);
        startTimeView.setText(String.format("%tY-%<tm-%<td", today));

        confirmButton = (TextView) findViewById(R.id.common_confirm_id);
        confirmButton.setOnClickListener(this);//设置到确认完成按钮上

        ChemoPlanConfirmInfoRequest request = new ChemoPlanConfirmInfoRequest(recordId, this, this);//获取步骤信息
        new InitLoadHolder<>(request, findViewById(R.id.common_frame_layout_id));
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_confirm_id:
                // If the tag is not a Date, the confirm request gets null as its start date.
                Date tag = startTimeLayout.getTag() instanceof Date ? (Date) startTimeLayout.getTag() : null;
                //确认步骤完成
                new ChemoPlanConfirmRequest(tag, recordId, this, this, this).execute();
                break;

            case R.id.patient_container_id:
                ViewChemoPlanActivity.start(this, planId, patientId, "");
                break;

            case R.id.start_time_layout_id:
                // The dialog opens on the date parsed from the shown text, and using the current
                // time as the fragment tag makes each dialog's tag different.
                CalendarFragment.newInstance(DateUtils.parseDate(startTimeView.getText() == null ? "" : startTimeView.getText().toString().trim()))
                        .show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));

                break;
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // A null date leaves both the text and the tag unchanged.
        if (date != null) {
            startTimeView.setText(String.format("%tY-%<tm-%<td", date));
            startTimeLayout.setTag(date);
        }
    }

    @Override
    public void onResult(Object result, int requestId, ApiRequest request) {
        switch (requestId) {
            case 115:
                Visit visit = (Visit) result;
                // phoneView receives the visit's treatment time text, or an empty string when it
                // is null.
                phoneView.setText(visit.getTreatmentTime() == null ? "" : visit.getTreatmentTime());
                List drugs = visit.getDrugs() == null ? new ArrayList<>(0) : visit.getDrugs();
                // Drug names are joined with "+" as separator, and a null drug list gives an empty
                // source list.
                drugView.setText(ListJoinUtil.joinNames(drugs, "+"));
                startTimeView.setText(visit.getDate() == null ? "" : visit.getDate());
                // The tag is replaced by the date parsed from the same text, so a confirm sends
                // the visit's date unless the user picks another.
                startTimeLayout.setTag(DateUtils.parseDate(visit.getDate() == null ? "" : visit.getDate()));
                // A confirmed visit disables the date row and the button, labels the button as
                // confirmed and gives it the gray background; otherwise both stay usable and the
                // button gets the blue background.
                startTimeLayout.setEnabled(!visit.isConfirmed());
                confirmButton.setText(getAppManager().getString(visit.isConfirmed() ? R.string.common_been_confirmed : R.string.common_confirm));
                confirmButton.setEnabled(!visit.isConfirmed());
                confirmButton.setBackgroundResource(visit.isConfirmed() ? R.drawable.gray_btn_selector2 : R.drawable.blue_btn_selector2);
                break;

            case 116:
                showToast(getAppManager().getString(R.string.common_been_confirmed));
                // After a successful confirm the plan view opens and this page finishes, so it
                // leaves the back stack.
                ViewChemoPlanActivity.start(this, planId, patientId, "");
                finish();
                break;
        }
    }
}
