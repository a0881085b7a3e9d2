/*
 * Shows a paged list of added surveys. Each row shows a name, who fills it in, an optional score
 * and a time. Paging and loading are handled by the PagedListAdapter base class, which is given
 * the request, the finish listener and a page size. The base class creates rows through
 * createItemView and createHolder/findViews, then fills them through bindView/bindItem.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ExamSurvey;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.ExamSurveyListRequest;

/**
 * 已添加的量表录列表
 */
public class ExamSurveyAdapter extends PagedListAdapter {

    @Override
    protected void bindView(Object holderObj, int position, View convertView, ViewGroup parent, Object dataObj) {
        bindItem((ViewHolder) holderObj, position, convertView, parent, (ExamSurvey) dataObj);
    }

    @Override
    protected Object createHolder(View convertView) {
        return findViews(convertView);
    }

    /**
     * Uses a default page size of 15.
     */
    public ExamSurveyAdapter(ListView listView, ExamSurveyListRequest request, IntListener loadFinishedListener) {
        this(listView, request, loadFinishedListener, 15);
    }

    public ExamSurveyAdapter(ListView listView, ExamSurveyListRequest request, IntListener loadFinishedListener, int pageSize) {
        super(listView, request, loadFinishedListener, pageSize);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.exam_item_layout, null);
    }

    protected ViewHolder findViews(View view) {
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.exam_name_id);
        holder.statusView = (TextView) view.findViewById(R.id.exam_status_id);
        holder.scoreView = (TextView) view.findViewById(R.id.score_id);
        holder.timeView = (TextView) view.findViewById(R.id.time_id);
        holder.scoreLabelView = view.findViewById(R.id.score_label_id);
        return holder;
    }

    /**
     * A missing name is shown as an empty string rather than passed through as null.
     */
    protected void bindItem(ViewHolder holder, int position, View convertView, ViewGroup parent, ExamSurvey item) {
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        // 1：医生填写，2：患者填写
        switch (item.getWriterType()) {
            case 1:
                // Both activated and selected are set in every handled case because a recycled row
                // may still carry the other case's state.
                holder.statusView.setActivated(true);
                holder.statusView.setSelected(false);
                holder.statusView.setText(R.string.write_exam_by_doctor);
                break;
            case 2:
                holder.statusView.setActivated(false);
                // For a survey the patient fills in, status 2 shows the patient-filled text in the
                // selected state. Any other status shows the not-uploaded text in the unselected
                // state.
                holder.statusView.setSelected(item.getStatus() == 2 ? true : false);
                holder.statusView.setText(item.getStatus() == 2 ? R.string.write_exam_by_patient : R.string.status_of_not_upload);
                break;
            default:
                break;
        }

        // A score of 0 is treated as no score: the value and its label are hidden. A score of 85,
        // for example, shows both with the text "85".
        int score = item.getScore();
        if ( score == 0) {
            holder.scoreView.setVisibility(View.GONE);
            holder.scoreLabelView.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because a reused row may have hidden these views
            // for a zero score.
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreLabelView.setVisibility(View.VISIBLE);
            holder.scoreView.setText(String.valueOf(score));
        }
        holder.timeView.setText(item.getTime());
    }

    static class ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView scoreView;
        View scoreLabelView;
        TextView timeView;
    }
}
