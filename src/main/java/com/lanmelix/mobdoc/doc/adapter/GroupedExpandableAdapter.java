/*
 * Builds a two-level expandable list where each group G carries a name and a list of child
 * entities C, both loaded through a BeanListRequest by ExpandableDataAdapter. The base's untyped
 * create and bind hooks are bridged to typed ones: createGroupHolder2 and createItemHolder look
 * views up by id, and bindGroup and bindChild fill them after casting to G and C. Group rows show
 * the name with an expand arrow and a child count; child rows are indented names. Subclasses
 * override onChildClick, which the constructor registers on the list.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Entity;
import com.lanmelix.mobdoc.doc.bean.ItemsHolder;
import com.lanmelix.mobdoc.doc.bean.ListedItems;
import com.lanmelix.mobdoc.doc.request.BeanListRequest;

import java.util.List;

/**
 * 两级可展开adapter
 */
public abstract class GroupedExpandableAdapter<C extends Entity, G extends ListedItems<C>,
        P extends BeanListRequest<C, G>> extends ExpandableDataAdapter
        implements ExpandableListView.OnChildClickListener {

    /**
     * 15dp in pixels, used for most padding in both row types and for the gap between the arrow
     * and the group name.
     */
    private int padding = AppManager.initImageLoader().dpToPx(15);

    /**
     * 48dp left inset for child rows, so child names sit visibly under their group's name.
     */
    private int indent = AppManager.initImageLoader().dpToPx(48);

    public GroupedExpandableAdapter(View initButtons, BeanListRequest request,
                                                  ExpandableListView listView) {
        super(initButtons, request, listView);
        // Registers this adapter itself, so a subclass's onChildClick override receives child taps
        // without further setup; the default one below ignores them.
        listView.setOnChildClickListener(this);
    }

    @Override
    protected Object createGroupHolder(View convertView) {
        return createGroupHolder2(convertView);
    }

    @Override
    protected void bindChildView(Object holder, int position, int itemIndex, boolean isLastChild,
                                 View convertView, ViewGroup parent, Object data) {
        // Unchecked cast: the base hands child data as Object, and C is assumed to match what the
        // request loaded.
        bindChild((ItemViewHolder) holder, position, itemIndex, isLastChild, convertView, parent,
                (C) data);
    }

    @Override
    protected void bindGroupView(Object holder, int position, boolean isExpanded,
                                 View convertView, ViewGroup parent, ItemsHolder data) {
        bindGroup((GroupViewHolder) holder, position, isExpanded, convertView, parent,
                (G) data);
    }

    @Override
    protected Object createChildHolder(View convertView) {
        return createItemHolder(convertView);
    }

    @Override
    protected View createGroupView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView = new TextView(context);
        textView.setId(R.id.name_id);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        Drawable expandDrawable = ContextCompat.getDrawable(context, R.drawable.triangle_selector);
        // Bounds are needed because setCompoundDrawables uses the drawable's own bounds rather
        // than measuring it.
        expandDrawable.setBounds(0, 0, expandDrawable.getMinimumWidth(),
                expandDrawable.getMinimumHeight());
        textView.setCompoundDrawables(expandDrawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);

        TextView countView = new TextView(context);
        countView.setId(R.id.common_count_id);
        countView.setPadding(0, padding, padding, padding);
        countView.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for width and height, so the count sits right
        // after the name text.
        layout.addView(textView, -2, -2);
        layout.addView(countView, -2, -2);
        return layout;
    }

    @Override
    protected View createChildView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        TextView textView = new TextView(context);
        textView.setId(R.id.name_id);
        textView.setPadding(indent, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        layout.addView(textView);
        return layout;
    }

    protected GroupViewHolder createGroupHolder2(View convertView) {
        GroupViewHolder holder = new GroupViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.name_id);
        holder.countView = (TextView) convertView.findViewById(R.id.common_count_id);
        return holder;
    }

    protected ItemViewHolder createItemHolder(View convertView) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.name_id);
        return holder;
    }

    protected void bindGroup(GroupViewHolder holder, int position, boolean isExpanded,
                             View convertView, ViewGroup parent, G data) {
        holder.textView.setText(data.getName() == null? "" : data.getName());
        // Selected state follows expansion, so the state-dependent arrow set in createGroupView
        // can change when the group opens or closes.
        holder.textView.setSelected(isExpanded);
        List<C> children = data.getItems();
        // Shows the child count in brackets, e.g. three children give "(3)"; a null or empty list
        // leaves the count blank rather than "(0)".
        holder.countView.setText(children == null || children.isEmpty()? "" : String.format("(%s)",
                children.size()));
    }

    protected void bindChild(ItemViewHolder holder, int position, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent, C data) {
        holder.textView.setText(data.getName() == null? "" : data.getName());
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Returning false leaves the click unconsumed; subclasses replace this to act on taps.
        return false;
    }

    static class GroupViewHolder {

        TextView textView;

        TextView countView;
    }

    static class ItemViewHolder {

        TextView textView;
    }

}
