/*
 * Loads GroupInfo items through a WorkingTeamListRequest and shows each one as a name row inflated
 * from team_item_layout. Loading, the empty text and the empty-view button are handled by
 * LoadingListAdapter; this class only creates, holds and fills the row views.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.WorkingTeamListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

public class TeamAdapter extends LoadingListAdapter {

    public TeamAdapter(ViewGroup itemsContainer, WorkingTeamListRequest request,
            AbsListView listView6, String emptyText) {
        // The short form passes no index listener and no empty-view button listener.
        this(itemsContainer, request, listView6, null, emptyText, null);
    }

    public TeamAdapter(ViewGroup itemsContainer, WorkingTeamListRequest request,
            AbsListView listView6, IntListener listener, String emptyText,
            InitLoadHolder.OnButtonClickListener buttonClickListener) {
        super(itemsContainer, request, listView6, listener, emptyText, buttonClickListener);
    }

    @Override
    protected View createItemView(Context context) {
        // The row is inflated without a parent, so the list positions it when the view is added.
        View convertView = LayoutInflater.from(context).inflate(R.layout.team_item_layout, null);
        return convertView;
    }

    @Override
    protected TeamViewHolder createHolder(View convertView) {
        return findViews(convertView);
    }

    protected TeamViewHolder findViews(View convertView) {
        TeamViewHolder holder = new TeamViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        return holder;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        bindTeamItem((TeamViewHolder) holder, position, convertView, parent, (GroupInfo) item);
    }

    protected void bindTeamItem(TeamViewHolder holder, int position, View convertView,
            ViewGroup parent, GroupInfo item) {
        // A null team name shows as empty text rather than passing null to the view.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
    }

    static class TeamViewHolder {
        TextView nameView;
    }
}
