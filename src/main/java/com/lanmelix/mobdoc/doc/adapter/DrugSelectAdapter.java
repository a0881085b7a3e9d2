/*
 * Lists OperationName entries loaded by an OperationListRequest as rows with a check icon, and
 * tapping a row toggles that entry's checked flag. The loading base class handles fetching the
 * data. This class inflates rows, binds the name and checked state, and turns list item clicks
 * into flag changes followed by a redraw.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.OperationName;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.OperationListRequest;

public class DrugSelectAdapter extends LoadingListAdapter
        implements AdapterView.OnItemClickListener
{
    private ListView listView;

    public DrugSelectAdapter(ViewGroup parent, OperationListRequest request, ListView listView)
    {
        // Uses no count listener.
        this(parent, request, listView, null);
    }

    public DrugSelectAdapter(ViewGroup parent, OperationListRequest request, ListView listView,
                             IntListener listener)
    {
        super(parent, request, listView, listener);

        listView.setOnItemClickListener(this);
        this.listView = listView;
        listView.setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.select_item_layout_drug, null);
    }

    protected DrugViewHolder findViews(View parent)
    {
        DrugViewHolder holder = new DrugViewHolder();

        holder.nameView = (TextView) parent.findViewById(R.id.name_id);

        // The check selector becomes the left compound drawable. Its bounds are set from its
        // minimum size because setCompoundDrawables does not size the drawable itself.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_check_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.nameView.setCompoundDrawables(drawable, null, null, null);

        return holder;
    }

    protected void bindOperation(DrugViewHolder holder, int position, View convertView, ViewGroup parent, OperationName item)
    {
        holder.nameView.setText(item.getName());
        // The selected state drives the selector's checked look, so it must be reset on every bind
        // of a recycled row.
        holder.nameView.setSelected(item.isChecked());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Click positions include header rows, so the header count is subtracted to index the
        // adapter's own items.
        OperationName operationName = (OperationName) getItem(position - listView.getHeaderViewsCount());
        if (operationName != null)
        {
            // The flag is flipped on the item itself, so the choice survives scrolling and
            // rebinding. notifyDataSetChanged then redraws the rows.
            operationName.setChecked(!operationName.isChecked());
            notifyDataSetChanged();
        }
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object item)
    {
        bindOperation((DrugViewHolder) holder, position, convertView, parent, (OperationName) item);
    }

    @Override
    protected Object createHolder(View container)
    {
        return findViews(container);
    }

    static class DrugViewHolder
    {
        TextView nameView;
    }
}
