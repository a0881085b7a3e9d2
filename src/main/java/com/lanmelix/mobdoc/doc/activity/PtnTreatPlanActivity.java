/*
 * Lists one patient's treatment plans, opens the detail screen that matches a tapped plan's type,
 * and deletes plans through a swipe menu. TreatmentPlanAdapter loads the rows from the request
 * built by createListRequest. A delete runs from the swipe menu to CallbackDelFragment, then to
 * onConfirm, which sends the delete request for that type, then to onResult, which removes the
 * row. The launch helpers put patient_id, and optionally name, relationship or score, into the
 * Intent that initViews reads. The relationship value decides what the add button does.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.LoadingListAdapter;
import com.lanmelix.mobdoc.doc.adapter.TreatmentPlanAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.TaskItem;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.AlertScoreFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.CallbackDelFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideTreatPlanFragment;
import com.lanmelix.mobdoc.doc.request.ChemoPlanDeleteEventRequest;
import com.lanmelix.mobdoc.doc.request.CustomPlanDeleteRequest;
import com.lanmelix.mobdoc.doc.request.DeleteRadioPlanPatientBeanRequest;
import com.lanmelix.mobdoc.doc.request.DataTracingPatientListRequest;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.RequestContext;
import com.lanmelix.mobdoc.doc.request.FollowupPlanDeleteEventRequest;
import com.lanmelix.mobdoc.doc.request.OperationPlanDeleteEventRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 患者方案
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_function_illustrate, titleRes = R.string.title_data_track)
public class PtnTreatPlanActivity extends PtnPlanActivity implements BaseChoiceDialog.ConfirmListener<TaskItem>,
        RequestContext, ResponseListener<Object>, InitLoadHolder.OnButtonClickListener {

    /**
     * Taken from the "name" extra, so it is null unless the screen was opened through
     * launchWithName. Used only in the add-patient prompt.
     */
    private String patientName;

    /**
     * A value of 0 makes the add button offer AddPatientFragment, and any other value opens data
     * tracking. It defaults to 1 when the extra is absent, so only launchWithName can set it to 0.
     */
    private int relationship;

    @Override
    protected LoadingListAdapter createAdapter(FrameLayout frameLayout, ListView listView, int id) {
        // Delegates to createAdapter2, so overriding createAdapter2 or createListRequest changes
        // the adapter or its data source.
        return createAdapter2(frameLayout, listView, id);
    }

    /**
     * 普通打开此页面
     *
     * @param context   context
     * @param patientId patientId
     */
    public static void start(Context context, int patientId) {
        // Only patient_id is set, so patientName stays null and relationship defaults to 1.
        context.startActivity(new Intent(context, PtnTreatPlanActivity.class)
                .putExtra("patient_id", patientId));
    }

    /**
     * 有姓名，有关系，可添加业务此页面
     *
     * @param context    context
     * @param patientId  patientId
     * @param name       name
     * @param importance relationship
     */
    public static void launchWithName(Context context, int patientId, String name, int importance) {
        // The importance argument is stored under the "relationship" key.
        context.startActivity(new Intent(context, PtnTreatPlanActivity.class)
                .putExtra("patient_id", patientId)
                .putExtra("name", name)
                .putExtra("relationship", importance));
    }

    /**
     * 清除前面与该页面有关的页面打开此页面
     *
     * @param context   context
     * @param patientId patientId
     */
    public static void launchClearTop(Context context, int patientId) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance in the task,
        // and the new Intent goes to that instance.
        context.startActivity(new Intent(context, PtnTreatPlanActivity.class)
                .putExtra("patient_id", patientId)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * 添加方案后弹窗
     *
     * @param context   context
     * @param patientId patientId
     * @param score     score
     */
    public static void launchWithScore(Context context, int patientId, int score) {
        // A score above 0 makes initViews queue the success alert. Scores of 0 or below show
        // nothing.
        context.startActivity(new Intent(context, PtnTreatPlanActivity.class)
                .putExtra("patient_id", patientId)
                .putExtra("score", score)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        patientName = getIntent().getStringExtra("name");//姓名
        // Defaults to 1, so a plain start() never leads to the add-patient prompt.
        relationship = getIntent().getIntExtra("relationship", 1);

        //首次提示
        if (!getAppManager().getUserConfig().isTreatPlanGuideShown()) {
            enqueueDialog(new GuideTreatPlanFragment());
        }

        //分数提示
        int score = getIntent().getIntExtra("score", 0);
        if (score > 0) {
            // Resetting the extra to 0 means a later initViews that reads this same Intent sees 0
            // and skips the alert.
            getIntent().putExtra("score", 0);//避免重复提示
            // The score is formatted into the success text, so a score of 5 puts "5" in the
            // message.
            enqueueDialog(AlertScoreFragment.newInstance(String.format(getString(R.string.alert_add_treat_plan_success), score)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header rows, so the header count is subtracted to get the
        // adapter index. With one header, position 3 maps to item 2.
        TaskItem treatmentPlan = (TaskItem) ((TreatmentPlanAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
        // Only non-null items with isViewInd() true open a detail screen.
        if (treatmentPlan != null && treatmentPlan.isViewInd()) {
            // Types 1 to 5 each map to one detail activity, and any other type is ignored.
            switch (treatmentPlan.getType()) {
                case 1://化疗方案
                    Analytics.onEvent(this, "patient_data_tracking", "goto_treatment_chemo_plan_details");
                    ViewChemoPlanActivity.start(this, treatmentPlan.getId(), patientId, treatmentPlan.getName());
                    break;
                case 2://放疗方案
                    Analytics.onEvent(this, "patient_data_tracking", "goto_treatment_radio_plan_details");
                    // The last argument is true unless the plan's status is 3.
                    ViewRadioPlanActivity.start(this, patientId, treatmentPlan.getId(), treatmentPlan.getName(),
                            treatmentPlan.getStatus() != 3);
                    break;
                case 3://复诊方案
                    Analytics.onEvent(this, "patient_data_tracking", "goto_FUPdetails");
                    ViewFollowPlanActivity.start(this, treatmentPlan.getId(), patientId, treatmentPlan.getName());
                    break;
                case 4://手术方案
                    Analytics.onEvent(this, "patient_data_tracking", "goto_surgery_plan_details");
                    // The surgery screen takes patientId before the plan id, the reverse of the
                    // chemo, follow-up and custom starters.
                    startActivity(ViewOperationPlanActivity.buildIntent(this, patientId, treatmentPlan.getId()));
                    break;
                case 5://自定义方案
                    Analytics.onEvent(this, "patient_data_tracking", "goto_patient_custom_details");
                    ViewCustomPlanActivity.start(this, treatmentPlan.getId(), patientId, treatmentPlan.getName());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add_id:
                // When relationship is 0, the patient is offered for adding instead of opening
                // data tracking.
                if (relationship == 0) {
                    Analytics.onTypedEvent(2, "patient_data_tracking");
                    // patientName fills both format slots. If it is null, String.format writes
                    // "null" in both.
                    AddPatientFragment.newInstance(String.format(getString(R.string.format_of_add_patient), patientName, patientName),
                            patientId).show(getSupportFragmentManager(), null);
                } else {
                    Analytics.onEvent(this, "patient_data_tracking", "goto_data_tracking");
                    PtnDataTrackActivity.start(this, patientId);
                }
                break;
            case R.id.right_text_id://功能说明
                Analytics.onEvent(this, "patient_data_tracking", "data_tracking_FS");
                FuncExplainActivity.start(this, FuncExplainActivity.TREATMENT_PLAN_URL);
                break;
        }
    }

    /**
     * Builds the adapter on the list request for the given id, and this activity is passed in as
     * the adapter's last argument.
     */
    protected TreatmentPlanAdapter createAdapter2(FrameLayout frameLayout, ListView listView, int id) {
        return new TreatmentPlanAdapter(frameLayout, createListRequest(id), listView, this);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {//左滑删除
        // Uses the same header offset as onItemClick.
        TaskItem treatmentPlan = (TaskItem) ((TreatmentPlanAdapter) adapter).getItem(position - listView.getHeaderViewsCount());
        if (treatmentPlan != null) {
            CallbackDelFragment<TaskItem> callbackDelFragment = new CallbackDelFragment<>();
            callbackDelFragment.setOnConfirmListener(this);
            // The current time makes each dialog tag distinct. The plan goes into the dialog and
            // comes back to onConfirm if the user confirms.
            callbackDelFragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), treatmentPlan);
        }

        // In SwipeMenuListView, returning false closes the open menu after the click.
        return false;
    }

    @Override
    public void onFailure(String errorMessage, int code, int statusCode, BaseApiRequest request) {
        showToast(errorMessage);
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        // Each code pairs with one delete request sent from onConfirm. The request is cast back to
        // its class to recover the deleted plan and drop it from the adapter. Any other code is
        // ignored.
        switch (code) {
            case 34://删除化疗方案
                Analytics.onEvent(this, "patient_data_tracking", "treatment_chemo_plan_deleted");
                showToastRes(R.string.common_delete_success);
                ChemoPlanDeleteEventRequest chemoPlanDeleteEventRequest = (ChemoPlanDeleteEventRequest) request;
                ((TreatmentPlanAdapter) adapter).removeItem(chemoPlanDeleteEventRequest.getPlan());//更新列表
                break;
            case 35://删除放疗方案
                Analytics.onEvent(this, "patient_data_tracking", "treatment_radio_plan_deleted");
                showToastRes(R.string.common_delete_success);
                DeleteRadioPlanPatientBeanRequest deleteRadioPlanPatientBeanRequest = (DeleteRadioPlanPatientBeanRequest) request;
                ((TreatmentPlanAdapter) adapter).removeItem(deleteRadioPlanPatientBeanRequest.getRadioPlan());//更新列表
                break;
            case 46://删除复诊方案
                Analytics.onEvent(this, "patient_data_tracking", "FUPdeleted");
                showToastRes(R.string.common_delete_success);
                FollowupPlanDeleteEventRequest followupPlanDeleteEventRequest = (FollowupPlanDeleteEventRequest) request;
                ((TreatmentPlanAdapter) adapter).removeItem(followupPlanDeleteEventRequest.getPlan());//更新列表
                break;
            case 70://删除手术方案
                Analytics.onEvent(this, "patient_data_tracking", "surgery_plan_deleted");
                showToastRes(R.string.common_delete_success);
                OperationPlanDeleteEventRequest operationPlanDeleteEventRequest = (OperationPlanDeleteEventRequest) request;
                ((TreatmentPlanAdapter) adapter).removeItem(operationPlanDeleteEventRequest.getPlan());//更新列表
                break;
            case 85://删除自定义方案
                Analytics.onEvent(this, "patient_data_tracking", "patient_custom_deleted");
                showToastRes(R.string.common_delete_success);
                CustomPlanDeleteRequest customPlanDeleteRequest = (CustomPlanDeleteRequest) request;
                ((TreatmentPlanAdapter) adapter).removeItem(customPlanDeleteRequest.getPlan());//更新列表
                break;
        }
    }

    /**
     * 删除方案
     *
     * @param plan plan
     */
    @Override
    public void onConfirm(TaskItem plan) {
        // Plan types 1 to 5 each select one delete request, with this activity as both request
        // context and response listener. Any other type sends nothing.
        if (plan.getType() == 1) {//化疗方案
            new ChemoPlanDeleteEventRequest(plan, this, this).execute();
        } else if (plan.getType() == 2) { //放疗方案
            new DeleteRadioPlanPatientBeanRequest(plan, this, this).execute();
        } else if (plan.getType() == 3) { //复诊方案
            new FollowupPlanDeleteEventRequest(plan, this, this).execute();
        } else if (plan.getType() == 4) { //手术方案
            new OperationPlanDeleteEventRequest(plan, this, this).execute();
        } else if (plan.getType() == 5) { //自定义方案
            new CustomPlanDeleteRequest(plan, this, this).execute();
        }
    }

    @Override
    public void onButtonClick() {
        // Re-clicks the add button, so the InitLoadHolder button follows the same
        // relationship-based branch in onClick.
        findViewById(R.id.common_add_id).performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request code 10001 sets relationship to 1, so the next add
        // tap opens data tracking instead of the add-patient prompt.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 10001) {
                    relationship = 1;
                }
                break;
        }
    }

    /**
     * 创建该页面对应的请求
     *
     * @param patientId patientId
     * @return DataTracingPatientListRequest
     */
    public DataTracingPatientListRequest createListRequest(int patientId) {
        // The list is loaded by patient id. Overriding this changes what createAdapter2 loads.
        return new DataTracingPatientListRequest(patientId);
    }
}
