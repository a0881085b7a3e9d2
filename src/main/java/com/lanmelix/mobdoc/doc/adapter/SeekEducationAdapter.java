/*
 * Shows education search results as plain white title rows over InitLoadListAdapter's paged
 * loading. The short constructors fill in defaults down to the full one, and search resets the
 * visible list before handing the new query to the SearchEducationRequest the adapter was built
 * with. Rows are built by createItemView, wrapped by buildHolder through R.id.name_id, and filled
 * by bindHolder.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.SeekEducation;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.SearchEducationRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 搜索教育adaper
 */
public class SeekEducationAdapter extends InitLoadListAdapter {

    public SeekEducationAdapter(View initButton, ListView listView, SearchEducationRequest request) {
        this(initButton, listView, request, null);
    }

    public SeekEducationAdapter(View initButton, ListView listView, SearchEducationRequest request,
                                IntListener callback) {
        // Defaults: 15 as pageSize, the no_search_result string as the empty text, and no button
        // listener; the string is read from the list view's resources, so the ListView must not be
        // null.
        this(initButton, listView, request, callback, 15,
                listView.getResources().getString(R.string.no_search_result), null);
    }

    public SeekEducationAdapter(View initLayout, ListView listView, SearchEducationRequest
            searchEducationRequest, IntListener callback, int pageSize, String emptyText,
                                InitLoadHolder.OnButtonClickListener onButtonClickListener) {
        super(initLayout, listView, searchEducationRequest, callback, pageSize, emptyText,
                onButtonClickListener);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent,
                            Object bean) {
        bindHolder((SeekEducationViewHolder) holder, position, convertView, parent,
                (SeekEducation) bean);
    }

    @Override
    protected View createItemView(Context context) {
        // 15dp of padding inside the white frame, so the text is inset from the row edges.
        int padding = AppManager.initImageLoader().dpToPx(15);
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setId(R.id.name_id);
        // -1 is MATCH_PARENT for both sizes, so the text fills the padded frame and
        // CENTER_VERTICAL centres it in that height.
        layout.addView(textView, -1, -1);
        return layout;
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildHolder(itemView);
    }

    protected SeekEducationViewHolder buildHolder(View convertView) {
        SeekEducationViewHolder holder = new SeekEducationViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.name_id);
        return holder;
    }

    protected void bindHolder(SeekEducationViewHolder holder, int position, View convertView,
                              ViewGroup parent, SeekEducation education) {
        holder.textView.setText(education.getTitle() == null? "" : education.getTitle());
    }

    public void search(String name) {
        // Clearing and notifying first makes rows from the previous query disappear before the new
        // search starts; the cast that follows relies on the constructors, which only accept a
        // SearchEducationRequest.
        getItems().clear();
        notifyDataSetChanged();
        ((SearchEducationRequest) getRequest()).search(name);
    }

    static class SeekEducationViewHolder {

        TextView textView;
    }
}
