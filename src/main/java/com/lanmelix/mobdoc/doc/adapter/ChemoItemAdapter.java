/*
 * Abstract adapter for record rows that carry a name, an execute date, a list of checkings and a
 * list of exams. bindData fills each row and stores the record as the tag on two clickable areas,
 * and onClick reads that tag to open a screen. Empty or null lists show a "not uploaded"
 * placeholder in grey, while filled lists show their comma-joined names in the main colour. A
 * record whose status is 1 puts five of its views into the selected state so their styling
 * changes. The subclass fixes the record type T and the request type P.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.H5CheckResultActivity;
import com.lanmelix.mobdoc.doc.activity.PlanExamListActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.CheckExamRecord;
import com.lanmelix.mobdoc.doc.bean.CheckingItem2;
import com.lanmelix.mobdoc.doc.bean.ViewExam;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.List;

/**
 * 化学治疗记录
 */

public abstract class ChemoItemAdapter<T extends CheckExamRecord,P extends JsonListRequest<T>> extends LoadingListAdapter implements View.OnClickListener{

    public ChemoItemAdapter(ViewGroup emptyMsgLayout, P request, AbsListView listView) {
        this(emptyMsgLayout, request, listView, null);
    }

    /**
     * This constructor takes a raw JsonListRequest, so the P bound is enforced only by the
     * three-argument constructor. The error callback may be null.
     */
    public ChemoItemAdapter(ViewGroup emptyMsgLayout, JsonListRequest request, AbsListView listView, IntListener error) {
        super(emptyMsgLayout, request, listView, error);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.chemo_view_item_layout, null);
    }

    @Override
    protected Object createHolder(View rootView) {
        return createHolder4(rootView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindView(Object holder, int position, View itemView, ViewGroup parent, Object item) {
        // Because T is erased, this cast only checks that the item is a CheckExamRecord.
        bindData((ViewHolder) holder, position, itemView, parent, (T) item);
    }

    /**
     * 创建列表项的视图持有者
     */
    protected ViewHolder createHolder4(View rootView){
        ViewHolder holder = new ViewHolder();
        holder.stateView = (TextView) rootView.findViewById(R.id.common_state_id);
        holder.nameView = (TextView) rootView.findViewById(R.id.name_id);
        holder.timeView = (TextView) rootView.findViewById(R.id.time_id);
        holder.checkItemNameView = (TextView) rootView.findViewById(R.id.check_item_name);
        holder.checkItemContentView = (TextView) rootView.findViewById(R.id.check_item_content);
        holder.examItemNameView = (TextView) rootView.findViewById(R.id.exam_item_name);
        holder.examItemContentView = (TextView) rootView.findViewById(R.id.exam_item_content);
        holder.line0View = (TextView) rootView.findViewById(R.id.line_0_id);
        holder.checkItemLayout = rootView.findViewById(R.id.check_item_layout);
        // Only the check-item layout and the questionnaire view get click handling, and both route
        // to this adapter's onClick.
        holder.checkItemLayout.setOnClickListener(this);
        holder.questionnaireView = rootView.findViewById(R.id.questionnaire_survey_id);
        holder.questionnaireView.setOnClickListener(this);
        return holder;
    }

    protected void bindData(ViewHolder holder, int position, View itemView, ViewGroup parent, T item){
        // Null name and date fields show as empty text.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        holder.timeView.setText(item.getExecuteDate() == null ? "" : item.getExecuteDate());
        List<CheckingItem2> checkings = item.getCheckings();
        List<ViewExam> exams = item.getExams();
        // The colour test matches the text test on the next line. For example, two checkings give
        // their names joined by commas in main_color, while null or an empty list gives the
        // placeholder in grey.
        holder.checkItemContentView.setTextColor(ContextCompat.getColor(getContext(),
                (checkings != null && !checkings.isEmpty()) ? R.color.main_color : R.color.common_gray_color_prefix));
        holder.checkItemContentView.setText((checkings != null && !checkings.isEmpty()) ? ListJoinUtil.joinNamesByComma(item.getCheckings()) : AppManager.getInstance().getString(R.string.not_upload_result_yet));
        holder.examItemContentView.setText((exams != null && !exams.isEmpty()) ?  ListJoinUtil.joinNamesByComma(item.getExams()) : AppManager.getInstance().getString(R.string.not_upload_result_yet));
        holder.examItemContentView.setTextColor(ContextCompat.getColor(getContext(),
                (exams == null || exams.isEmpty()) ? R.color.common_gray_color_prefix : R.color.main_color));
        holder.checkItemLayout.setTag(item);
        holder.questionnaireView.setTag(item);
        // Only status 1 counts as read; any other value leaves all five views unselected.
        boolean isRead = item.getStatus() == 1;
        holder.stateView.setSelected(isRead);
        holder.line0View.setSelected(isRead);
        holder.nameView.setSelected(isRead);
        holder.checkItemNameView.setSelected(isRead);
        holder.examItemNameView.setSelected(isRead);
    }

    static class ViewHolder{
        TextView stateView;
        TextView nameView;
        TextView timeView;
        TextView checkItemNameView;
        TextView checkItemContentView;
        TextView examItemNameView;
        TextView examItemContentView;
        TextView line0View;
        View checkItemLayout;
        View questionnaireView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        // The tag holds the record that bindData last bound to this view.
        T item = (T) view.getTag();
        switch (view.getId()){
            case R.id.check_item_layout:
                List<CheckingItem2> checkings = item.getCheckings();
                if(checkings != null && !checkings.isEmpty()){
                    // Only the first checking's uuid is opened, even when the record has several.
                    H5CheckResultActivity.launch(getContext(), checkings.get(0).getUuid());
                }
                break;
            case R.id.questionnaire_survey_id:
                List<ViewExam> exams = item.getExams();
                if(exams != null && !exams.isEmpty()){
                    // All of the record's exams are passed at once, unlike the check path, which
                    // uses only the first checking.
                    PlanExamListActivity.launch(getContext(), exams);
                }
                break;
        }
    }
}
