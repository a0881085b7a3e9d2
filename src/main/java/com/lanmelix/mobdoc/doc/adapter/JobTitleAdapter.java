/*
 * Lists doctor job titles from a DoctorTitleListRequest as plain one-line text rows. Each row is
 * built in code rather than inflated: a white RelativeLayout padded on every side and holding one
 * TextView, whose id lets createHolder find it again. Binding only sets the name text.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.JobBean2;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.DoctorTitleListRequest;

public class JobTitleAdapter extends LoadingListAdapter<JobBean2, DoctorTitleListRequest, JobTitleAdapter.JobTitleHolder> {

    /**
     * Computed once per adapter from dpToPx(15) and reused as the padding on all four sides of
     * every row.
     */
    private int padding = AppManager.initImageLoader().dpToPx(15);

    public JobTitleAdapter(ViewGroup baseView, AbsListView target, DoctorTitleListRequest presenter) {
        this(baseView, target, presenter, null);
    }

    public JobTitleAdapter(ViewGroup baseView, AbsListView target, DoctorTitleListRequest presenter, IntListener listener) {
        // The superclass takes the request before the list view, the reverse of this constructor's
        // order.
        super(baseView, presenter, target, listener);
    }

    @Override
    protected View createItemView(Context context) {
        // Full width and text height, so the row's padding alone sets the space around the title.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout itemLayout = new RelativeLayout(context);
        itemLayout.setBackgroundColor(Color.WHITE);
        itemLayout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_list_text_color));
        // createHolder looks the text view up by this id, so the two must stay the same.
        titleView.setId(R.id.common_text_view_id);
        itemLayout.addView(titleView, textParams);

        return itemLayout;
    }

    @Override
    protected JobTitleHolder createHolder(View itemView) {
        JobTitleHolder holder = new JobTitleHolder();
        holder.titleView = itemView.findViewById(R.id.common_text_view_id);
        return holder;
    }


    /**
     * A null name shows as empty text, which clears whatever a recycled row held.
     */
    @Override
    protected void bindView(JobTitleHolder holder, int position, View view, ViewGroup parent, JobBean2 item) {
        // set job title holder's title
        holder.titleView.setText(item.getName() == null ? "" : item.getName());
    }

    static class JobTitleHolder {
        TextView titleView;
    }
}
