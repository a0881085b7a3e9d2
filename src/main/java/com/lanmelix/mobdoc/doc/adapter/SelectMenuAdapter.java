/*
 * Shows a list of strings and puts a check icon next to the selected one. The selection is held as
 * the hash code of its text. A tap on a row stores the tapped string's hash and redraws the list
 * so the icon moves. The tapped value is then passed to the OnSelectListener.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;

import java.util.List;

public class SelectMenuAdapter extends BaseListAdapter implements View.OnClickListener {
    // the selected entry is tracked by its hash code
    private int selectedHash;
    private OnSelectListener listener;

    public SelectMenuAdapter(Context context, String selected, List<String> items) {
        super(context, null, items);
        // Calls hashCode on the given selection, so it must not be null.
        this.selectedHash = selected.hashCode();
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.select_menu_item, null);
    }

    @Override
    protected SelectViewHolder createHolder(View convertView) {
        return findViews(convertView);
    }

    protected SelectViewHolder findViews(View convertView) {
        SelectViewHolder holder = new SelectViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        // Attached once per holder; the bound string travels in the view's tag.
        holder.nameView.setOnClickListener(this);
        return holder;
    }

    protected void bindText(SelectViewHolder holder, int position, View convertView,
            ViewGroup parent, String value) {
        holder.nameView.setText(value == null ? "" : value);
        holder.nameView.setTag(value);
        holder.nameView
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, value != null
                        && (value.hashCode() == selectedHash) ? R.drawable.select_icon : 0, 0);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item) {
        bindText((SelectViewHolder) holder, position, convertView, parent, (String) item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                Object item = v.getTag();
                // A null tag becomes an empty string before it is hashed and passed to the
                // listener.
                String value = item == null ? "" : item.toString();
                selectedHash = value.hashCode();
                // The list is redrawn before the listener runs, so the check mark has already
                // moved when the callback fires.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(value);
                }
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String value);
    }

    static class SelectViewHolder {
        TextView nameView;
    }
}
