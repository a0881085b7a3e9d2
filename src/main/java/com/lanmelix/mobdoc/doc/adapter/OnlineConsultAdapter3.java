/*
 * Binds consultation Moment items to rows of online_consult_item_layout that show the avatar,
 * patient and disease names, creation time, question text and comment count. Loading and
 * pull-to-refresh come from PtrListAdapter, which receives the ConsultationListRequest; this class
 * only supplies row creation and binding.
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

import in.srain.cube.views.ptr.PtrFrameLayout;

public class OnlineConsultAdapter3 extends PtrListAdapter<Moment, ConsultationListRequest, OnlineConsultAdapter3.OnlineConsultHolder> {
    private DisplayImageOptions displayOptions;

    public OnlineConsultAdapter3(PtrFrameLayout ptrFrame, ListView listView, ConsultationListRequest dataRequest){
        // Passes a null observer; the avatar display options come from AppManager.
        super(ptrFrame, listView, dataRequest, null, 15);
        this.displayOptions = AppManager.getPatientAvatarOptions();
    }

    @Override
    protected void setupListView() {
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.online_consult_item_layout, null);
    }

    @Override
    protected OnlineConsultHolder createHolder(View convertView) {
        return createViewHolder(convertView);
    }

    protected OnlineConsultHolder createViewHolder(View convertView) {
        OnlineConsultHolder holder = new OnlineConsultHolder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_id);
        holder.name = (TextView) convertView.findViewById(R.id.name_id);
        holder.time = (TextView) convertView.findViewById(R.id.time_id);
        holder.question = (TextView) convertView.findViewById(R.id.ques_id);
        holder.followCount = (TextView) convertView.findViewById(R.id.common_follow_id);
        return holder;
    }

    @Override
    protected void bindView(OnlineConsultHolder holder, int position, View convertView, ViewGroup parent, Moment item) {
        bindItem(holder, position, convertView, parent, item);
    }

    protected void bindItem(OnlineConsultHolder holder, int position, View convertView, ViewGroup parent, Moment item) {
        ImageLoader.getInstance().displayImage(item.getHeadIconPath(), holder.avatar, displayOptions);
        // Patient name and disease name are shown on two lines, joined by a newline.
        holder.name.setText(String.format("%1$s\n%2$s", item.getPatientName(), item.getDiseaseName()));
        // %< reuses the previous argument, so one creation time gives the pattern yyyy-MM-dd
        // HH:mm. getCreateTime must return a type that Formatter accepts for %t, such as a long,
        // Date or Calendar.
        holder.time.setText(String.format("%tY-%<tm-%<td %<tH:%<tM", item.getCreateTime()));
        holder.question.setText(item.getContent());
        // The count is turned into text with String.valueOf before it is set on the view.
        holder.followCount.setText(String.valueOf(item.getCommentNumber()));
    }

    static class OnlineConsultHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView question;
        TextView followCount;
    }
}
