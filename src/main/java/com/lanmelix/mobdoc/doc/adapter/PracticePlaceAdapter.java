/*
 * Binds work-place options loaded by a WorkPlaceOptionRequest through LoadingListAdapter, showing
 * hospital and department on each row.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DepartmentInfo2;
import com.lanmelix.mobdoc.doc.request.WorkPlaceOptionRequest;

import java.util.Locale;

public class PracticePlaceAdapter extends LoadingListAdapter {

    @Override
    protected void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, Object item) {
        bindView((ViewHolder) viewHolder, position, contentView, parent, (DepartmentInfo2) item);
    }

    @Override
    protected Object createHolder(View contentView) {
        return buildViewHolder(contentView);
    }

    public PracticePlaceAdapter(ViewGroup bindViewGroup, WorkPlaceOptionRequest request,
                                AbsListView absListView) {
        super(bindViewGroup, request, absListView, null);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pratice_place_item_layout, null) ;
    }

    protected ViewHolder buildViewHolder(View contentView) {
        ViewHolder viewHolder = new ViewHolder();
        // Views are looked up once per inflated row and reused by bindView.
        viewHolder.hospital = (TextView) contentView.findViewById(R.id.hospital_id) ;
        viewHolder.department = (TextView)contentView.findViewById(R.id.department_id) ;
        // The view with id common_forward_id is held as divider and toggled in bindView.
        viewHolder.divider = contentView.findViewById(R.id.common_forward_id) ;
        return viewHolder;
    }

    protected void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, DepartmentInfo2 item) {
        // Each line joins a label resource and a value as "label: value"; a null name prints as
        // "null" through %s.
        viewHolder.hospital.setText(String.format(Locale.CHINA, "%1$s: %2$s", getContext().getString(R.string.hospital),
            item.getHospitalName()));
        viewHolder.department.setText(String.format(Locale.CHINA, "%1$s: %2$s", getContext().getString(R.string.department),
            item.getDepartmentName()));
        // Rows with a negative id hide the forward indicator; INVISIBLE rather than GONE keeps its
        // space, so the row layout does not shift.
        viewHolder.divider.setVisibility(item.getId()<0 ? View.INVISIBLE : View.VISIBLE);
    }

    static class ViewHolder {
        TextView hospital ;
        TextView department ;
        View divider ;
    }
}
