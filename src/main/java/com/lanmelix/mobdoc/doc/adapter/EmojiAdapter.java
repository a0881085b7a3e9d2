/*
 * Shows emoji names as a grid or list of icon-only cells and reports taps to a listener. The
 * constructor copies the names into the adapter's items. The base adapter then calls
 * createItemView, createHolder (which is findViews) and bindView (which is bindItem) for each
 * cell. Every cell carries its position as a tag, which onClick reads back. The last position
 * always acts as the delete key.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

import java.util.List;

/**
 * 表情列表适配器
 */
public class EmojiAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Receives taps. action is true only for the last cell, the delete key, and iconName is the
     * item at the tapped position.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(boolean action, String iconName);
    }

    private OnEmojiSelectedListener listener;

    @Override
    public void bindView(Object holderObj, int position, View convertView, ViewGroup parent, Object dataObj) {
        bindItem((ViewHolder) holderObj, position, convertView, parent, (String) dataObj);
    }

    @Override
    public Object createHolder(View convertView) {
        return findViews(convertView);
    }

    /**
     * The list should end with the entry meant for the delete key, because bindItem draws that
     * last position as the fixed delete icon whatever its name.
     */
    public EmojiAdapter(Context context, List<String> imageNames, OnEmojiSelectedListener listener) {
        super(context, null);
        this.listener = listener;
        getItems().addAll(imageNames);
    }

    @Override
    public View createItemView(Context context) {
        return new TextView(context);
    }

    public ViewHolder findViews(View view) {
        ViewHolder holder = new ViewHolder();
        holder.emojiView = (TextView) view;
        // With a text size of 0 sp no text is drawn, so the cell shows only its compound drawable.
        holder.emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 0.0f);
        holder.emojiView.setOnClickListener(this);
        return holder;
    }

    public void bindItem(ViewHolder holder, int position, View convertView, ViewGroup parent, String item) {
        // The position is stored under a resource-id key so that onClick can find which cell was
        // tapped.
        holder.emojiView.setTag(R.id.common_id, position);
        // 最后一项固定为删除图标，其余按名称查找drawable
        int imageId = position == getCount() - 1 ? R.drawable.smile_999 : getContext().getResources().getIdentifier(item, "drawable", getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has the given name.
        Drawable drawable = ContextCompat.getDrawable(getContext(), imageId);
        // setCompoundDrawables needs explicit bounds, so the drawable's intrinsic minimum size is
        // used.
        if (drawable != null) drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.emojiView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // With 20 items, tapping position 19 reports action true, and any other position reports
        // false.
        int position = (int) v.getTag(R.id.common_id);
        if (listener != null) {
            listener.onEmojiSelected(position == getCount() - 1, (String) getItem(position));
        }
    }

    public class ViewHolder {
        TextView emojiView;
    }
}
