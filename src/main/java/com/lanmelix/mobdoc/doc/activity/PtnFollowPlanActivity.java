/*
 * Lists a patient's follow-up plans and lets the doctor open, add or delete them. A delete runs as
 * a chain. A swipe-menu tap opens CallbackDelFragment with the plan, and its confirmation calls
 * onConfirm. That executes a DeleteFollowPlanRequest with this screen as both result and error
 * listener, and the result removes the plan from the adapter. On start, a positive "score" extra
 * and an unseen follow guide each enqueue a dialog.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.FollowPlanAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.FollowPlan;
import com.lanmelix.mobdoc.doc.fragment.AlertScoreFragment;
import com.lanmelix.mobdoc.doc.fragment.CallbackDelFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideFollowPlanFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.request.DeleteFollowPlanRequest;
import com.lanmelix.mobdoc.doc.request.ErrorListener;
import com.lanmelix.mobdoc.doc.request.FollowPlanListRequest;
import com.lanmelix.mobdoc.doc.request.RequestError;
import com.lanmelix.mobdoc.doc.request.ResultListener;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;

/**
 * 随访计划activity 适用于病人
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_walk_plan, titleRes = R.string.title_patient_follow)
@Deprecated
public class PtnFollowPlanActivity extends PtnPlanActivity
        implements BaseChoiceDialog.ConfirmListener<Object>, ErrorListener
        , ResultListener<Object>
        , InitLoadHolder.OnButtonClickListener {

    /**
     * Binds the adapter to a FollowPlanListRequest for the given patient; newAdapter delegates
     * here.
     */
    protected FollowPlanAdapter createAdapter(
            FrameLayout emptyView, ListView listView, int patientId) {

        return new FollowPlanAdapter(emptyView, new FollowPlanListRequest(patientId), listView, this);
    }

    /**
     * Routes the empty-state button through the add-template button's click, so both reach the
     * same onClick branch.
     */
    @Override
    public void onButtonClick() {
        findViewById(R.id.bt_add_follow_tpl).performClick();
    }

    @Override
    public void initViews(Bundle b) {
        super.initViews(b);

        int score = getIntent().getIntExtra("score", 0);

        // The extra is reset to 0 before the alert is queued, so a later read of this intent's
        // "score" finds 0 and the alert is not queued again.
        if(score > 0){
            getIntent().putExtra("score" , 0);
            enqueueDialog(AlertScoreFragment.newInstance(String.format(getString(R.string.follow_plan_score) , score) ));
        }
        /**
         * 随访引导
         */
        if((!getApp().getConfig().isFollowGuideShown())){
            enqueueDialog(new GuideFollowPlanFragment());
        }
    }

    public void requestDeletePlan(FollowPlan plan) {
        new DeleteFollowPlanRequest(plan, this, this).execute();
    }

    @Override
    public void onRequestResult(Object data, int requestId, RequestError error) {
        // Only requestId 46 is handled; the finished request itself arrives as error and is cast
        // back to find which plan to drop from the adapter.
        switch (requestId) {
            case 46:
                DeleteFollowPlanRequest request = (DeleteFollowPlanRequest) error;
                ((FollowPlanAdapter) adapter).removePlan(request.getPlan());
                showToastRes(R.string.follow_plan_del_succ);
                break;
        }
    }

    @Override
    public void onRequestError(String msg, int code, int requestId, RequestError error) {
        // The server's message is shown.
        showToast(msg);
    }

    @Override
    public boolean onMenuItemClick(int itemId, SwipeMenu menu, int listId) {
        // itemId includes list headers, so the header count is subtracted before the lookup, and a
        // null item opens no dialog. The fragment tag uses the current time, giving each dialog a
        // distinct tag.
        FollowPlan item = (FollowPlan) ((FollowPlanAdapter) adapter).getItem(itemId - listView.getHeaderViewsCount());
        if(item != null) {
            CallbackDelFragment fragment = new CallbackDelFragment();
            fragment.setOnConfirmListener(this);
            fragment.show2(getSupportFragmentManager(),
                    String.valueOf(System.currentTimeMillis()), item);
        }
        return false;
    }

    protected FollowPlanAdapter newAdapter(FrameLayout emptyView, ListView listView, int patientId) {

        return createAdapter(emptyView,listView,patientId);
    }

    /**
     * Called by CallbackDelFragment on confirmation; the object is the FollowPlan passed to show2.
     */
    @Override
    public void onConfirm(Object plan) {
        requestDeletePlan((FollowPlan) plan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_follow_tpl:
                Analytics.logEvent(this, "patientFUP", "goto_FUPtemplate");
                PtnFollowTplActivity.start(this, ((FollowPlanAdapter)adapter).getPatientId());
                break;

            case R.id.title_right :
                Analytics.logEvent(this, "patientFUP", "FUP_FS");
                FuncExplainActivity.start(this, FuncExplainActivity.FOLLOWUP_PLAN_URL);
                break;
        }
    }

    /**
     * 点击随访计划
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position , long id){
        Analytics.logEvent(this, "patientFUP", "goto_FUPdetails");
        // Subtracts list headers as onMenuItemClick does; the detail screen gets the plan id and
        // name plus this screen's patientId field.
        FollowPlan item = (FollowPlan) ((FollowPlanAdapter)adapter).getItem(position - listView.getHeaderViewsCount());

        if(item != null) {
            ViewFollowPlanActivity.start(this, item.getId(), patientId, item.getName());
        }
    }
}
