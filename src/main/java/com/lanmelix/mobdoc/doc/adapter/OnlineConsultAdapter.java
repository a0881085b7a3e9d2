/*
 * Shows patient questions as rows with avatar, patient and disease names, creation time, question
 * text and comment count, loaded page by page through PagingListAdapter. It stays abstract because
 * PagingListAdapter leaves loadMore to subclasses, which decide how the request P fetches the next
 * page. The PagingListAdapter constructor registers the adapter with the request and attaches it
 * to the list view.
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
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.PagedResultRequest;

/**
 *Adapter for online question list.
 */
public abstract class OnlineConsultAdapter<P extends PagedResultRequest<Moment>> extends PagingListAdapter<Moment, P, OnlineConsultAdapter.ConsultHolder> {
    /**
     * Fetched once per adapter and reused for every avatar.
     */
    private final DisplayImageOptions imageOptions = AppManager.getPatientAvatarOptions();

    public OnlineConsultAdapter(ListView listView, P presenter, IntListener listener) {
        super(listView, presenter, listener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.online_consult_item_layout, null);
    }

    @Override
    protected ConsultHolder createHolder(View itemView) {
        ConsultHolder holder = new ConsultHolder();
        holder.avatarView = itemView.findViewById(R.id.avatar_id);
        holder.nameView = itemView.findViewById(R.id.name_id);
        holder.timeView = itemView.findViewById(R.id.time_id);
        holder.questionView = itemView.findViewById(R.id.ques_id);
        holder.followView = itemView.findViewById(R.id.common_follow_id);
        return holder;
    }

    @Override
    protected void bindView(ConsultHolder holder, int position,
                              View view, ViewGroup parent, Moment item) {
        // set question item's content
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(item.getHeadIconPath(), holder.avatarView, imageOptions);
        // Patient name and disease name go on two lines; a null value prints as the text null.
        holder.nameView.setText(String.format("%1$s\n%2$s", item.getPatientName(),
                item.getDiseaseName()));
        // %< reuses the single time argument for every field, giving year-month-day hour:minute
        // with two-digit parts. getCreateTime must return a long, Date, Calendar or temporal
        // value, or format throws.
        holder.timeView.setText(String.format("%tY-%<tm-%<td %<tH:%<tM",
                item.getCreateTime()));
        holder.questionView.setText(item.getContent());
        holder.followView.setText(String.valueOf(item.getCommentNumber()));
    }

    static class ConsultHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView questionView;
        TextView followView;
    }
}
