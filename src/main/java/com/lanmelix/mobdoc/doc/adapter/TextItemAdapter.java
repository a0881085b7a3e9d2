/*
 * Renders each item of a LoadingListAdapter as a single padded TextView showing the item's name.
 * The row view is built in code rather than inflated, and its text view gets a fixed id so
 * buildViewHolder can find it. bindView casts the raw holder and item to this adapter's types
 * before bindItem writes the name, using an empty string for null.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Named;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.JsonListRequest;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;

/**
 * 用于加载纯文本内容
 *
 */
public abstract class TextItemAdapter<T extends Named, P extends JsonListRequest<T>> extends LoadingListAdapter {

    @Override
    protected void bindView(Object viewHolder, int which, View convertView, ViewGroup parent, Object item) {
        // The raw superclass passes untyped arguments. The casts assume the holder came from
        // createHolder and every item is a Named T.
        bindItem(((TextItemHolder) viewHolder), which, convertView, parent, ((T) item));
    }

    @Override
    protected Object createHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    public TextItemAdapter(ViewGroup contentView, P request, AbsListView view) {
        this(contentView, request, view, null);
    }

    public TextItemAdapter(ViewGroup contentView, JsonListRequest request, AbsListView view, IntListener listener) {
        // The cast to P is unchecked and erases to JsonListRequest, so it never fails at this
        // point.
        this(contentView, (P) request, view, listener, null, null);
    }

    public TextItemAdapter(ViewGroup contentView, JsonListRequest request, AbsListView view, IntListener listener,
                              String page, InitLoadHolder.OnButtonClickListener listener1) {
        // The overload above passes nulls here, so no loading message or button action is set on
        // the load holder.
        super(contentView, request, view, listener, page, listener1);
    }

    @Override
    protected View createItemView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // Gives 15 dp of padding on every side, converted to pixels by dpToPx.
        int padding = AppManager.initImageLoader().dpToPx(15);
        frameLayout.setPadding(padding, padding, padding, padding);

        TextView textView= new TextView(context);
        // The fixed id lets buildViewHolder find the text view with findViewById, since there is
        // no XML layout.
        textView.setId(R.id.common_text_view_id);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        frameLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return frameLayout;
    }

    protected TextItemHolder buildViewHolder(View itemView) {
        TextItemHolder holder = new TextItemHolder();
        holder.textView = (TextView) itemView.findViewById(R.id.common_text_view_id);

        return holder;
    }

    protected void bindItem(TextItemHolder holder, int position, View convertView, ViewGroup parent, T bean) {
        // A null name is shown as an empty string, so a recycled row never keeps the previous
        // item's text.
        holder.textView.setText(bean.getName() == null ? "" : bean.getName());
    }

    static class TextItemHolder {
        TextView textView;
    }

}
