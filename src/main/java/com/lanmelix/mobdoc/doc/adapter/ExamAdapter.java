/*
 * Lists exams by name and opens ExamInfoActivity for the tapped exam. The constructor hands the
 * list to the base adapter and installs itself on the ListView. Rows are built in code, and the
 * text view's id ties together the holder lookup and the click dispatch.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.ExamInfoActivity;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ViewExam;
import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.List;

public class ExamAdapter extends BaseListAdapter implements View.OnClickListener{

    @Override
    protected void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, Object item) {
        bindView((ViewHolder) viewHolder, position, contentView, parent, (ViewExam) item);
    }

    @Override
    protected Object createHolder(View contentView) {
        return buildViewHolder(contentView);
    }

    public ExamAdapter(ListView listView, List<ViewExam> list) {
        this(listView, null, list) ;
    }

    public ExamAdapter(ListView listView, IntListener intListener, List<ViewExam> list) {
        super(listView.getContext(), intListener, list);
        listView.setAdapter(this);
    }

    @Override
    protected View createItemView(Context context) {
        // 15dp of padding on every side, converted to pixels.
        int dimens = AppManager.getInstance().dipToPx(15) ;

        LinearLayout layout = new LinearLayout(context) ;
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(dimens, dimens, dimens, dimens);
        layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(context) ;
        // This id lets buildViewHolder find the view and lets onClick recognise it.
        textView.setId(R.id.common_text_view_id);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        // -1 is MATCH_PARENT for both width and height, so the text view, which is the click
        // target, fills the padded area.
        layout.addView(textView, -1, -1);

        return layout ;
    }

    protected ViewHolder buildViewHolder(View contentView)
    {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = (TextView)contentView.findViewById(R.id.common_text_view_id);
        // One listener per inflated row; bindView only updates the tag, so a recycled row opens
        // the exam it currently shows.
        viewHolder.title.setOnClickListener(this);
        return viewHolder;
    }

    protected void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, ViewExam item)
    {
        // A null name shows as blank.
        viewHolder.title.setText(item.getName()==null ? "" : item.getName());
        viewHolder.title.setTag(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_view_id:
                ViewExam exam = (ViewExam) v.getTag() ;
                // A null tag leaves nothing to open, so the tap is ignored.
                if(exam!=null)
                    ExamInfoActivity.start(getContext(), exam);
                break;
        }
    }


    static class ViewHolder
    {
        TextView title;
    }
}
