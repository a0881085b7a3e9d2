/*
 * Shows editable drug specs with usage and delete buttons on each row and reports taps through
 * DrugSpecActionListener. Click listeners are attached once when a row's holder is built, while
 * bindView rewrites the buttons' tags on every bind so a recycled row reports the item it now
 * shows. onClick reads those tags and dispatches by view id. replaceItem lets the caller swap in
 * an updated spec at a position and redraw.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.DrugSpec;
import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.Locale;

public class DrugSpecAdapter extends BaseListAdapter implements View.OnClickListener {

    @Override
    protected void bindView(Object viewHolder, int position, View contentView, ViewGroup parent, Object item) {
        bindView((ViewHolder) viewHolder, position, contentView, parent, (DrugSpec) item);
    }

    @Override
    protected Object createHolder(View contentView) {
        return buildViewHolder(contentView);
    }

    public interface DrugSpecActionListener {
        void onUsage(DrugSpec drugSpec, int position) ;
        void onDelete(DrugSpec drugSpec) ;
    }

    /**
     * Receives usage and delete taps; while it is null, taps are ignored.
     */
    private DrugSpecActionListener actionListener ;

    public DrugSpecAdapter(Context context) {
        this(context, null) ;
    }

    public DrugSpecAdapter(Context context, IntListener intListener) {
        super(context, intListener);
    }

    @Override
    protected View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.drug_specification_item_layout, null);
    }

    protected ViewHolder buildViewHolder(View contentView) {
        ViewHolder viewHolder = new ViewHolder() ;
        viewHolder.name = (TextView) contentView.findViewById(R.id.name_id) ;
        viewHolder.count = (TextView) contentView.findViewById(R.id.common_count_id) ;
        viewHolder.usage = (TextView) contentView.findViewById(R.id.drug_usage) ;
        viewHolder.remark = (TextView) contentView.findViewById(R.id.common_remark_id) ;
        viewHolder.usageButton = (TextView) contentView.findViewById(R.id.common_usage) ;
        // Listeners are set here, not in bindView, so each button gets one registration per
        // inflated row.
        viewHolder.usageButton.setOnClickListener(this);
        viewHolder.deleteButton = (TextView) contentView.findViewById(R.id.common_delete_id) ;
        viewHolder.deleteButton.setOnClickListener(this);

        return viewHolder ;
    }

    protected void bindView(ViewHolder viewHolder, int position, View contentView, ViewGroup parent, DrugSpec item) {
        viewHolder.name.setText(item.getName()==null ? "" : item.getName());
        viewHolder.count.setText(String.format(Locale.CHINA, "数量 : %1$d", item.getCount()));
        // Empty or null usage and remark show a fixed placeholder instead of blank text.
        viewHolder.usage.setText(TextUtils.isEmpty(item.getUsage()) ? "无" : item.getUsage());
        viewHolder.remark.setText(TextUtils.isEmpty(item.getRemark()) ? "无" : item.getRemark());
        viewHolder.usageButton.setTag(item);
        // The position goes under the keyed tag common_position_id because the plain tag already
        // holds the spec; the delete button needs no position.
        viewHolder.usageButton.setTag(R.id.common_position_id, position);
        viewHolder.deleteButton.setTag(item);

    }


    @Override
    public void onClick(View v) {
        DrugSpec drugSpec = (DrugSpec) v.getTag() ;
        if(drugSpec==null)
            return;

        switch (v.getId()) {
            case R.id.common_usage:
                // Unboxes the position stored by bindView; only the usage button carries this
                // keyed tag.
                int position = (int) v.getTag(R.id.common_position_id) ;
                if(actionListener!=null)
                    actionListener.onUsage(drugSpec, position);
                break;
            case R.id.common_delete_id:
                if(actionListener!=null)
                    actionListener.onDelete(drugSpec);
                break;
        }
    }

    /**
     * position must be a valid index into the item list, or List.set throws
     * IndexOutOfBoundsException.
     */
    public void replaceItem(int position, DrugSpec spec) {
        getItems().set(position, spec);
        notifyDataSetChanged();
    }

    public void setActionListener(DrugSpecActionListener actionListener) {
        this.actionListener = actionListener;
    }

    static class ViewHolder {
        TextView name ;
        TextView count ;
        TextView usage ;
        TextView remark ;
        TextView usageButton ;
        TextView deleteButton ;
    }

}
