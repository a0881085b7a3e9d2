/*
 * Lists consultation reservation records fetched with a PatientReserveRecordListRequest. If an
 * empty view is given, the constructor builds a PageAdpHolder from it with a no-subscription
 * message and installs it as the load holder. createItemView inflates each row, createHolder
 * caches the row's child views, and bindView writes one ConsultInfo into them. Each row shows the
 * patient name, the reserve time, the disease, an avatar loaded through ImageLoader, a type label
 * and a colored status text.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.lanmelix.mobdoc.doc.bean.ConsultInfo;
import com.lanmelix.mobdoc.doc.request.PatientReserveRecordListRequest;
import com.lanmelix.mobdoc.doc.widget.PageAdpHolder;

/**
 * 移动会诊列表适配器
 */
public class ConsultAdapter extends InitLoadListAdapter<ConsultInfo, PatientReserveRecordListRequest, ConsultAdapter.ViewHolder> {

    /**
     * Fetched once in the constructor and reused in every bindView call to ImageLoader.
     */
    private DisplayImageOptions imageOptions;

    public ConsultAdapter(View emptyView, PatientReserveRecordListRequest request, ListView listView) {
        super(null, listView, request, null, 15, null, null);
        // With a null emptyView no load holder is installed by this constructor.
        if (emptyView != null) {
            PageAdpHolder<PatientReserveRecordListRequest> holder =
                    new PageAdpHolder<PatientReserveRecordListRequest>(request, emptyView, listView.getContext()
                            .getString(R.string.no_mobile_consult_subscribe), null);
            // The holder is set up and its listener installed before it is handed to
            // setLoadHolder.
            holder.setupView();
            holder.setupListener();
            setLoadHolder(holder);
        }
        imageOptions = AppManager.getPatientAvatarOptions();
    }

    /**
     * The body is empty and there is no super call, so the parent's onRequestStart behaviour does not
     * run.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    protected View createItemView(Context context) {
        // With a null root, the layout_* attributes on the item layout's root are not applied
        // against a parent when it is inflated.
        return LayoutInflater.from(context).inflate(R.layout.mobile_cousult_item, null);
    }

    /**
     * Looks up the six child views once per item view. bindView then writes to these cached
     * references on every bind of a recycled view.
     */
    protected ViewHolder createHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = (TextView) convertView.findViewById(R.id.name_id);
        viewHolder.date = (TextView) convertView.findViewById(R.id.consult_date_id);
        viewHolder.status = (TextView) convertView.findViewById(R.id.status_id);
        viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar_id);
        viewHolder.disease = (TextView) convertView.findViewById(R.id.disease_id);
        viewHolder.typeName = (TextView) convertView.findViewById(R.id.type_name);
        return viewHolder;
    }

    @Override
    protected void bindView(ViewHolder holder, int position, View convertView, ViewGroup parent, ConsultInfo item) {
        holder.name.setText(item.getPatientName());
        holder.date.setText(item.getReserveTimeString());
        holder.disease.setText(item.getDiseaseName());
        // avatar
        ImageLoader.getInstance().displayImage(item.getPatientHeadIconPath(), holder.avatar, imageOptions);
        // status
        String value = item.getStatus();
        // Appends a full-width colon, so a type name "X" shows "X：". A null type name is formatted
        // as "null：".
        holder.typeName.setText(String.format("%s：", item.getTypeName()));
        // Only these three statuses set the status view. Any other value, including null, clears
        // the status text.
        if ("PAID_MONEY".equals(value)) {
            holder.status.setText(convertView.getContext().getString(R.string.completed));
            holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.green4));
        } else if ("DOING".equals(value)) {
            holder.status.setText(convertView.getContext().getString(R.string.doing));
            holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.red4));
        } else if ("REJECT".equals(value)) {
            holder.status.setText(convertView.getContext().getString(R.string.has_canceled));
            holder.status.setTextColor(ContextCompat.getColor(getContext(), R.color.my_page_hint_text_color));
        } else {
            // Clearing matters for recycled rows, which would otherwise keep the status text of
            // the previous row they showed.
            holder.status.setText("");
        }
    }

    /**
     * Created once per item view by createHolder and used to hold that row's child views.
     */
    static class ViewHolder {
        TextView name;
        TextView date;
        TextView disease;
        TextView status;
        TextView typeName;
        ImageView avatar;
    }
}
