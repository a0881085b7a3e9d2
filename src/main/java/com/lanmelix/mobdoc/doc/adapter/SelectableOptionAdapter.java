/*
 * Shows note categories from a NoteCategoryListRequest as selectable labels, with an extra edit
 * entry of id -2 appended as the tail item. Tapping an ordinary label stores its id as the
 * selection, redraws, and calls onSelectionChanged. Tapping the edit entry calls the
 * OnEditClickListener instead. The selected id is held by the adapter, not on the entries, and
 * rows compare against it when bound.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.SwipeableNamedEntry;
import com.lanmelix.mobdoc.doc.request.NoteCategoryListRequest;

public class SelectableOptionAdapter extends TailItemListAdapter
        implements View.OnClickListener
{
    /**
     * -1 means nothing is selected until a tap or setSelectedValue changes it.
     */
    private int selectedValue = -1;

    private OnEditClickListener editListener;

    public SelectableOptionAdapter(AbsListView listView, final OnEditClickListener listener)
    {
        // Builds a new category request for the caller.
        this(new NoteCategoryListRequest(), listView, listener);
    }

    public SelectableOptionAdapter(NoteCategoryListRequest request, AbsListView listView,
                                   final OnEditClickListener listener)
    {
        super(request, listView, null);
        editListener = listener;
    }

    @Override
    protected View createItemView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.blue_bg_item_layout, null);
    }

    protected OptionViewHolder findViews(View parent)
    {
        OptionViewHolder viewHolder = new OptionViewHolder();

        viewHolder.label = (TextView) parent.findViewById(R.id.common_text_view_id);
        // The adapter listens on every label and finds the tapped entry through the tag set in
        // bindOption.
        viewHolder.label.setOnClickListener(this);

        return viewHolder;
    }

    protected void bindOption(OptionViewHolder holder, int position, View convertView,
                              ViewGroup parent, SwipeableNamedEntry option)
    {
        holder.label.setText(option.getName() == null ? "" : option.getName());

        // Selection is compared by id, so the same id stays highlighted after the list reloads.
        holder.label.setSelected(option.getId() == selectedValue);

        holder.label.setTag(option);

        // The activated state marks only the edit entry, so it can be styled apart from the
        // categories.
        holder.label.setActivated(-2 == option.getId());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.common_text_view_id:
                SwipeableNamedEntry entry = (SwipeableNamedEntry) view.getTag();
                if (entry != null)
                {
                    //编辑
                    if(entry.getId() == -2)
                    {
                        if(editListener != null)
                        {
                            editListener.onEditClicked();
                        }
                    }
                    else
                    {
                        selectedValue = entry.getId();
                        notifyDataSetChanged();

                        onSelectionChanged(selectedValue);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The label comes from string resources; id -2 is the value that bindOption and onClick check
     * for.
     */
    protected SwipeableNamedEntry createEditOption()
    {
        String label = getContext().getString(R.string.common_edit);
        return new SwipeableNamedEntry(-2, label);
    }

    @Override
    protected Object createTailItem()
    {
        return createEditOption();
    }

    public int getSelectedValue()
    {
        return selectedValue;
    }

    /**
     * Unlike a tap, setting the value here redraws the rows but does not call onSelectionChanged.
     */
    public void setSelectedValue(int value)
    {
        selectedValue = value;
        notifyDataSetChanged();
    }

    /**
     * Empty hook called only after a user tap on an ordinary entry, with the new selected id.
     */
    protected void onSelectionChanged(int value)
    {

    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item)
    {
        bindOption((OptionViewHolder) holder, position, convertView, parent, (SwipeableNamedEntry) item);
    }

    @Override
    protected Object createHolder(View container)
    {
        return findViews(container);
    }

    static class OptionViewHolder
    {
        TextView label;
    }

    public interface OnEditClickListener
    {
        void onEditClicked();
    }
}
