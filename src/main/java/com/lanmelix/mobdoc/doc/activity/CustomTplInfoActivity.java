/*
 * Shows one custom tracking template, loaded by id, and lets the user edit and save it. initViews
 * wires the row views and the two picker fragments, then runs the load request. onResult fills the
 * rows from the returned TreatPlan, and its type (1, 2 or 3) decides which of the exam, check-item
 * or free-text rows is made visible. The picker callbacks, onActivityResult and the text input all
 * write back into the shared template field, which the save branch of onClick validates and sends.
 * Every click handler reads template, so each one depends on the load having finished first.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.TreatExam;
import com.lanmelix.mobdoc.doc.bean.TreatPlan;
import com.lanmelix.mobdoc.doc.bean.TreatPlanWrapper;
import com.lanmelix.mobdoc.doc.fragment.AddPtnDlgFragment;
import com.lanmelix.mobdoc.doc.fragment.SendCountFragment;
import com.lanmelix.mobdoc.doc.fragment.SendPeriodFragment;
import com.lanmelix.mobdoc.doc.fragment.SendTimeFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CustomTemplateRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.TemplateSaveRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.doc.util.TreatFormat;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Title: CustomTplInfoActivity.
 * <p/>
 * Description: 自定义数据追踪计划信息.
 * </p>
 */
@HandleTitleBar(titleRes = R.string.custom_data_track_plan, showCancel = true, rightTextRes = R.string.common_save)
public class CustomTplInfoActivity extends LoadingActivity implements View.OnClickListener,
        SendCountFragment.CountListener, SendTimeFragment.TimeListener, ResponseListener<Object> {

    //id值.
    private static final String KEY_ID = "id";

    /**
     * 发送周期、发送次数.
     */
    protected TextView sendPeriodView, sendTimesView;
    /**
     * 适用检查项目项、检查项目项.
     */
    protected TextView examView, checkItemView;

    /**
     * 自定义模板内容.
     */
    private TreatPlan template;
    /**
     * 其它自定义输入.
     */
    private EditText otherInput;
    //发送时间/次数.
    private SendPeriodFragment periodFragment;
    private SendCountFragment countFragment;

    /**
     * 打开自定义追踪计划信息页面.
     *
     * @param context 应用上下文.
     * @param id      传入的itemId
     */
    public static void start(Context context, int id) {
        // The id travels as an int extra under KEY_ID, and initViews rejects -1, so callers must
        // pass a real id.
        context.startActivity((new Intent(context, CustomTplInfoActivity.class)).putExtra(KEY_ID, id));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setupLayout();
        // -1 is the default returned when the extra is absent, so a missing id and an explicit -1
        // both end the screen with a toast.
        int id = getIntent().getIntExtra(KEY_ID, -1);
        if (id == -1) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }
        // The one-key send row is checked for null before use, while the other rows are looked up
        // without a check.
        View v = findViewById(R.id.one_key_send_layout_id);
        if (v != null) {
            v.setOnClickListener(this);
        }
        findViewById(R.id.right_text_id).setOnClickListener(this);
        // The pickers are created once and reused on every click, and their selections come back
        // through onTimeSelected and onCountSelected.
        periodFragment = new SendPeriodFragment();
        periodFragment.setListener(this);
        //发送次数.
        countFragment = new SendCountFragment();
        countFragment.setListener(this);
        //适用检查项目.
        v = findViewById(R.id.custom_exam_tpl_layout_id);
        // Each row layout reuses common_left_id for its label and common_right_id for its value,
        // so the same lookup pattern repeats for all four rows.
        TextView textView = (TextView) v.findViewById(R.id.common_left_id);
        textView.setText(R.string.common_exam_survey);
        examView = (TextView) v.findViewById(R.id.common_right_id);
        v.setOnClickListener(this);
        v = findViewById(R.id.custom_check_tpl_layout_id);
        textView = (TextView) v.findViewById(R.id.common_left_id);
        textView.setText(R.string.checking_item_text);
        checkItemView = (TextView) v.findViewById(R.id.common_right_id);
        v.setOnClickListener(this);
        otherInput = (EditText) findViewById(R.id.other_layout_id).findViewById(R.id.other_id);
        // Free text for type 3 templates is capped at 30 characters.
        otherInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        //发送时间.
        v = findViewById(R.id.send_period_layout_id);
        textView = (TextView) v.findViewById(R.id.common_left_id);
        textView.setText(R.string.common_send_period);
        sendPeriodView = (TextView) v.findViewById(R.id.common_right_id);
        v.setOnClickListener(this);
        //发送次数.
        v = findViewById(R.id.send_times_layout_id);
        textView = (TextView) v.findViewById(R.id.common_left_id);
        textView.setText(R.string.common_send_times);
        sendTimesView = (TextView) v.findViewById(R.id.common_right_id);
        v.setOnClickListener(this);
        // The activity is passed as context and as listener, and InitLoadHolder is bound to the
        // request and the container view before execute runs.
        CustomTemplateRequest request = new CustomTemplateRequest(this, this, this, id);
        new InitLoadHolder<>(request, findViewById(R.id.container_id));
        request.execute();
    }

    @Override
    public void onResult(Object data, int requestCode, BaseApiRequest request) {
        // The 83 branch receives the loaded TreatPlan and the 82 branch reports a successful save;
        // any other code is ignored.
        switch (requestCode) {
            case 83:
                template = (TreatPlan) data;
                // A null result leaves every row untouched and template null.
                if (template != null) {
                    // A type other than 1, 2 or 3 shows none of the three optional rows but still
                    // fills the period and count rows.
                    switch (template.getType()) {
                        case 1:
                            findViewById(R.id.custom_exam_tpl_layout_id).setVisibility(View.VISIBLE);
                            ArrayList<TreatExam> exams = template.getExams();
                            examView.setText(ListJoinUtil.joinNamesByComma(exams));
                            break;
                        case 2:
                            findViewById(R.id.custom_check_tpl_layout_id).setVisibility(View.VISIBLE);
                            ArrayList<CheckItem> checkItems = template.getCheckItems();
                            checkItemView.setText(ListJoinUtil.joinNamesByComma(checkItems));
                            break;
                        case 3:
                            findViewById(R.id.other_layout_id).setVisibility(View.VISIBLE);
                            otherInput.setText(template.getOther());
                            break;
                    }
                    //设置间隔时间、发送次数.
                    sendPeriodView.setText(TreatFormat.formatEveryText(template.getSendPeriod()));
                    sendTimesView.setText(String.valueOf(template.getSendCount()));
                }
                break;
            case 82:
                Analytics.trackEvent(this, "custom_template_details", "custom_template_saved");
                showToastRes(R.string.common_save_successed);
                // If a CustomTplListActivity is already in the task, CLEAR_TOP closes the
                // activities above it, this one included.
                startActivity((new Intent(this, CustomTplListActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // JSON errors from serializing the template are only logged. Any other runtime exception,
        // such as one raised while template is still null, is shown as a toast with its message.
        try {
            switch (v.getId()) {
                case R.id.send_period_layout_id: //发送时间.
                    // The period string is split into its day count and unit so the picker opens
                    // on the current value.
                    String time = template.getSendPeriod();
                    periodFragment.showWithTime(getSupportFragmentManager(),
                            TreatFormat.parsePDays(time), TreatFormat.parsePUnit(time));
                    break;
                case R.id.send_times_layout_id: //发送次数.
                    // The picker uses a zero-based index while the template stores a count
                    // starting at 1, so a count of 3 opens the picker at 2, and onCountSelected
                    // adds the 1 back.
                    countFragment.showWithCount(getSupportFragmentManager(), template.getSendCount() - 1);
                    break;
                case R.id.one_key_send_layout_id:
                    Analytics.setEntrySource(1, "custom_template_details");
                    Analytics.trackTypedEvent(this, 1, "one_click_send");
                    DbHelper db = DbHelper.getInstance();
                    // With at least one contact, the template is serialized through
                    // TreatPlanWrapper and handed to the batch receive screen; with none, the
                    // add-patient dialog opens instead, tagged with the current time.
                    if (db.getContactCount() > 0) {
                        startActivity(CustomBatchRecvActivity.createIntent(this, (new TreatPlanWrapper(template)).toJson().toString()));
                    } else {
                        AddPtnDlgFragment addPatientFragment = new AddPtnDlgFragment();
                        addPatientFragment.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
                    }
                    break;
                case R.id.custom_exam_tpl_layout_id://检查/问卷列表.
                    // 101 and 102 are the request codes onActivityResult uses to tell the exam
                    // result from the check-item result.
                    ExamCustomTplTabActivity.startWithBundle(this, template.getExams(), 101);
                    break;
                case R.id.custom_check_tpl_layout_id: //检查项列表.
                    CustomCheckItemActivity.start(this, template.getCheckItems(), 102);
                    break;
                case R.id.right_text_id: //保存.
                    Analytics.trackEvent(this, "custom_template_details", "custom_template_save");
                    // Validation follows the type: type 1 needs at least one exam, type 2 at least
                    // one check item, and type 3 non-blank text. Only then is the trimmed text
                    // stored and the save request sent.
                    String other = otherInput.getText().toString().trim();
                    if (template.getType() == 1 &&
                            (template.getExams() == null || template.getExams().isEmpty())) {
                        showToastRes(R.string.select_exam);
                    } else if (template.getType() == 2 &&
                            (template.getCheckItems() == null || template.getCheckItems().isEmpty())) {
                        showToastRes(R.string.select_exam);
                    } else if (template.getType() == 3 && TextUtils.isEmpty(other)) {
                        showToastRes(R.string.input_datatrack_info);
                    } else {
                        template.setOther(other);
                        saveTemplate(template);
                    }
                    break;
            }
        } catch (JSONException e) {
            LogUtil.error(e.getMessage());
        } catch (RuntimeException e) {
            showToast(e.getMessage());
        }
    }

    @Override
    public void onCountSelected(int count) {
        // count is the zero-based picker index, so choosing index 4 shows and stores 5.
        sendTimesView.setText(String.valueOf(count + 1));
        template.setSendCount(count + 1);
    }

    @Override
    public void onTimeSelected(int days, int unit) {
        // days is also zero-based, so days 6 gives a display of 7 units and a stored code of P7
        // followed by the unit code. Both strings are built from the same values so the text and
        // the stored period stay in step.
        sendPeriodView.setText(String.format("每%1$d%2$s", days + 1, TreatFormat.toUnitText(unit)));
        template.setSendPeriod(String.format("P%1$d%2$s", days + 1, TreatFormat.toUnitCode(unit)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 returns exams inside a nested bundle under selected_bundle_tag, while 102 returns
        // check items directly on the intent. The view text and the template are updated together
        // so a later save sends what is shown.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Bundle extra = data.getBundleExtra("selected_bundle_tag");
            if (extra != null) {
                ArrayList<TreatExam> exams = extra.getParcelableArrayList("select_tag");
                examView.setText(ListJoinUtil.joinNamesByComma(exams));
                template.setExams(exams);
            }
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            ArrayList<CheckItem> selectedItems = data.getParcelableArrayListExtra("selected_tag");
            checkItemView.setText(ListJoinUtil.joinNamesByComma(selectedItems));
            template.setCheckItems(selectedItems);
        }
    }

    /**
     * 填充layout至activity.
     */
    public void setupLayout() {
        // Called from initViews before any findViewById, so an override must still inflate a
        // layout holding the same view ids.
        setContentView(R.layout.custom_tpl_info_layout);
    }

    /**
     * 保存自定义模板.
     *
     * @param template 自定义模板
     */
    public void saveTemplate(TreatPlan template) {
        (new TemplateSaveRequest(this, this, this, template)).execute();
    }
}
