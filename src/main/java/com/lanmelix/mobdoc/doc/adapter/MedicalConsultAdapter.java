/*
 * Binds pharmacy consultation records into rows that show the department, the patient's gender and
 * age, the question text, the creation time and a reply state, with loading handled by the
 * pull-to-refresh base adapter. For open consultations, the reply state comes from a flag stored
 * in the local database, compared with an id obtained through AppManager. Each pull-to-refresh
 * also sends a local broadcast so other in-app components can react.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.DrugConsult;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.PharmacyConsultationListRequest;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 用于显示"药学会诊"文件的查询结果。
 */
public class MedicalConsultAdapter extends PtrListAdapter {
    /**
     * 创建一个查询结果适配器。
     *
     * @param ptrLayout 刷新布局。
     * @param listView  显示查询结果的列表视图。
     * @param request   查询请求。
     */
    public MedicalConsultAdapter(PtrFrameLayout ptrLayout, ListView listView,
                                 PharmacyConsultationListRequest request) {
        super(ptrLayout, listView, request);
    }

    @Override
    protected void bindView(Object holder, int itemType, View convertView, ViewGroup parent, Object item) {
        // Items are assumed to be DrugConsult.
        bindConsult((MedicalConsultHolder) holder, itemType, convertView, parent, (DrugConsult) item);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.medical_consult_item_layout, null);
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    @Override
    protected void setupListView() {

    }

    protected MedicalConsultHolder buildHolder(View convertView) {
        final MedicalConsultHolder holder = new MedicalConsultHolder();

        // Lookups run once per row view; bindConsult then only sets text and visibility.
        holder.departmentView = (TextView) convertView.findViewById(R.id.tvDepartment);
        holder.patientInfoView = (TextView) convertView.findViewById(R.id.tvPatientInfo);
        holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
        holder.stateView = (TextView) convertView.findViewById(R.id.tvState);

        return holder;
    }

    protected void bindConsult(MedicalConsultHolder holder, int itemType, View convertView, ViewGroup parent, DrugConsult item) {
        // 科室信息.
        holder.departmentView.setText(!TextUtils.isEmpty(item.getDepartmentName()) ? item.getDepartmentName() : "");
        // An empty department name hides the view so that no blank line takes up space.
        holder.departmentView.setVisibility(!TextUtils.isEmpty(item.getDepartmentName()) ? View.VISIBLE : View.GONE);

        // 就诊人的性别与年龄.
        StringBuilder infoBuilder = new StringBuilder();

        // Gender 1 is shown as male and every other value as female; the age is put into the
        // age_dynamic format string and joined to the gender with a vertical bar.
        String genderAndAge = (item.getGender() == 1 ? AppManager.initImageLoader().getString(R.string.common_male) : AppManager.initImageLoader().getString(R.string.common_female)) + "|" +
                String.format(AppManager.initImageLoader().getString(R.string.age_dynamic), item.getAge());
        infoBuilder.append(genderAndAge);

        // The builder holds only the gender and age text; below, the creation time is formatted as
        // year-month-day hour:minute, with %< reusing one argument.
        holder.patientInfoView.setText(infoBuilder);

        // 问题标题.
        holder.titleView.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());

        // 添加时间.
        holder.dateView.setText(String.format("%tY-%<tm-%<td %<tH:%<tM",
                item.getCreateTime()));

        // 状态文本.
        if (item.getStatus() == 1) { // 已完成
            // Status 1 shows the finished text.
            holder.stateView.setText(AppManager.initImageLoader().getString(R.string.state_finished));
        } else if (item.getStatus() == 3 || item.getStatus() == 2) {
            // Statuses 2 and 3 are both treated as open: the state reads replied only when the
            // stored reply flag for this consultation equals the id returned by
            // registerListeners(), and not replied otherwise.
            int replyId = DbHelper.getInstance().getReplyFlag(item.getId());

            holder.stateView.setText(replyId == AppManager.initImageLoader().registerListeners().getId() ? holder.stateView.getResources().getString(R.string.state_replied) :
                    holder.stateView.getResources().getString(R.string.state_not_reply));
        } else {
            // Any other status clears the text, so a recycled row shows nothing stale.
            holder.stateView.setText("");
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The base refresh starts first; the broadcast then reaches only receivers registered with
        // LocalBroadcastManager in this process.
        super.onRefreshBegin(frame);

        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(new Intent("action_pull_to_refresh"));
    }

    /**
     * 子项包含数据的使用的 ViewHolder。
     */
    public static class MedicalConsultHolder {
        /**
         * 科室.
         */
        TextView departmentView;
        /**
         * 病人信息(性别、年龄)。
         */
        TextView patientInfoView;
        /**
         * 问题标题.
         */
        TextView titleView;
        /**
         * 日期.
         */
        TextView dateView;
        /**
         * 回复状态.
         */
        TextView stateView;
    }
}
