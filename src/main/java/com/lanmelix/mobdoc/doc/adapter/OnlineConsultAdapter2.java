/*
 * Lists online consultation Moment items page by page through a ConsultationListRequest. Each row
 * shows an avatar, the patient and disease names, a creation time, the question text and a comment
 * count. createHolder caches the row's views once, and bindView fills them for each item.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.request.ConsultationListRequest;

/**
 * 在线诊疗-列表
 *
 */
public class OnlineConsultAdapter2 extends PagedListAdapter<Moment, ConsultationListRequest, OnlineConsultAdapter2.ViewHolder> {

    private DisplayImageOptions imageOptions;

    public OnlineConsultAdapter2(ListView listView, ConsultationListRequest request) {
        super(listView, request, null, 15);
        // Fetched once and reused for every avatar load in bindView.
        imageOptions = AppManager.getPatientAvatarOptions();
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.online_consult_item_layout, null);
    }

    protected ViewHolder createHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar_id);
        viewHolder.name = (TextView) convertView.findViewById(R.id.name_id);
        viewHolder.time = (TextView) convertView.findViewById(R.id.time_id);
        viewHolder.question = (TextView) convertView.findViewById(R.id.ques_id);
        viewHolder.followLabel = (TextView) convertView.findViewById(R.id.common_follow_id);
        return viewHolder;
    }

    @Override
    protected void bindView(ViewHolder holder, int position, View convertView, ViewGroup parent, Moment item) {
        ImageLoader.getInstance().displayImage(item.getHeadIconPath(), holder.avatar, imageOptions);
        // The patient name goes on the first line and the disease name on the second.
        holder.name.setText(String.format("%1$s\n%2$s", item.getPatientName(), item.getDiseaseName()));
        // Every %< reuses the same argument, giving year-month-day hour:minute with two-digit
        // fields. createTime must be a type that %t accepts, such as a long, Date or Calendar.
        holder.time.setText(String.format("%tY-%<tm-%<td %<tH:%<tM", item.getCreateTime()));
        holder.question.setText(item.getContent());
        // String.valueOf keeps setText(int) from being chosen, which would treat the count as a
        // resource id.
        holder.followLabel.setText(String.valueOf(item.getCommentNumber()));
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView question;
        TextView followLabel;
    }
}
