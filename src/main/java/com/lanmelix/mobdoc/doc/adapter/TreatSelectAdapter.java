/*
 * Base for expandable lists of selectable treatments. Group headers show a name and item count,
 * and each child row has a select box, a name and a time text. The untyped create and bind hooks
 * of ExpandableDataAdapter forward to typed methods that subclasses override, casting holders and
 * data to the generic types. Each child's views carry the item itself as tag, so onClick can
 * toggle its completed flag, and getSelectedItems later gathers every completed item across the
 * groups.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ItemsHolder;
import com.lanmelix.mobdoc.doc.bean.ListedItems;
import com.lanmelix.mobdoc.doc.bean.Treat;
import com.lanmelix.mobdoc.doc.request.BeanListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的治疗方式适配器基类
 *
 */

public abstract class TreatSelectAdapter<C extends Treat, G extends ListedItems<C>, P extends BeanListRequest<C, G>> extends ExpandableDataAdapter implements View.OnClickListener {

    /**
     * 15dp in pixels, computed once in the constructor and used for the group header padding.
     */
    private int padding;

    public TreatSelectAdapter(View hintView, P dataSource, ExpandableListView refreshableView) {
        super(hintView, dataSource, refreshableView);
        AppManager manager = AppManager.getInstance();
        padding = manager.dpToPx(15);
    }

    /**
     * 创建组布局
     *
     * @param context 上下文
     * @return 组布局
     */
    @Override
    protected View createGroupView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView = new TextView(context);
        textView.setId(R.id.name_id);
        textView.setPadding(padding, padding, padding, padding);

        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.triangle_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(padding);
        // The name only wraps its text, so the count follows right after it rather than sitting at
        // the row's end.
        layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView = new TextView(context);
        textView.setId(R.id.common_count_id);
        textView.setPadding(0, padding, padding, padding);

        textView.setTextColor(ContextCompat.getColor(context, R.color.main_color));

        layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return layout;
    }

    /**
     * 创建子项布局
     *
     * @param context 上下文
     * @return 子项布局
     */
    @Override
    protected View createChildView(Context context) {
        // The inflated layout must contain the select, name and time ids that createChildHolder2
        // looks up.
        return LayoutInflater.from(context).inflate(R.layout.select_item_layout_three_icon, null);
    }

    @Override
    protected Object createGroupHolder(View convertView) {
        return createGroupHolder3(convertView);
    }

    @Override
    protected Object createChildHolder(View convertView) {
        // Forwards to createChildHolder2 so subclasses can adjust the typed holder, as
        // HideTimeTreatAdapter does to hide the time view.
        return createChildHolder2(convertView);
    }

    @Override
    protected void bindGroupView(Object holder, int groupIndex, boolean isExpanded, View convertView,
                                 ViewGroup parent, ItemsHolder data) {
        // The unchecked casts rely on the holder coming from createGroupHolder3 and on the group
        // data being of type G.
        bindGroup((GroupHolder) holder, groupIndex, isExpanded, convertView, parent, (G) data);
    }

    @Override
    protected void bindChildView(Object holder, int groupIndex, int childIndex, boolean isLastChild,
                                 View convertView, ViewGroup parent, Object data) {
        // The same applies to children: the holder comes from createChildHolder2 and the data is
        // expected to be of type C.
        bindChild((ChildHolder) holder, groupIndex, childIndex, isLastChild, convertView, parent, (C) data);
    }

    static class GroupHolder {
        TextView nameView;
        TextView countView;
    }

    /**
     * Views of one child row; all three carry the bound item as tag and use this adapter as click
     * listener.
     */
    static class ChildHolder {
        TextView selectView;
        TextView nameView;
        TextView timeView;
    }

    /**
     * 创建组holder
     *
     * @param convertView convertView
     * @return 组holder
     */
    protected GroupHolder createGroupHolder3(View convertView) {
        GroupHolder holder = new GroupHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.countView = (TextView) convertView.findViewById(R.id.common_count_id);
        return holder;
    }


    /**
     * 创建子项holder
     *
     * @param convertView convertView
     * @return 子项holder
     */
    protected ChildHolder createChildHolder2(View convertView) {
        ChildHolder holder = new ChildHolder();
        Context context = getContext();
        // The check drawable is given explicit bounds because setCompoundDrawables, unlike its
        // intrinsic-bounds variant, draws using the bounds already set.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_check_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.selectView = (TextView) convertView.findViewById(R.id.common_select_id);
        holder.selectView.setCompoundDrawables(drawable, null, null, null);
        holder.selectView.setOnClickListener(this);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.nameView.setOnClickListener(this);
        holder.timeView = (TextView) convertView.findViewById(R.id.time_id);
        // Name and time taps reach onClick here too; this class ignores them, and TreatEduAdapter
        // handles them.
        holder.timeView.setOnClickListener(this);
        return holder;
    }

    /**
     * 绑定组布局内容
     *
     * @param holder      holder持有体
     * @param groupIndex  组索引
     * @param isLastGroup 是否是最后一组
     * @param view        convertView
     * @param parent      父视图
     * @param data        组数据
     */
    protected void bindGroup(GroupHolder holder, int groupIndex, boolean isLastGroup, View view, ViewGroup parent, G data) {
        String name = data.getName() == null ? "" : data.getName();
        holder.nameView.setText(name);
        // The selected state follows the flag passed in, which the triangle selector drawable on
        // this text can reflect.
        holder.nameView.setSelected(isLastGroup);

        List<C> items = data.getItems();
        int size = 0;
        if (items != null && !items.isEmpty()) {
            size = items.size();
        }
        // A null or empty item list shows no count, and four items show (4).
        name = size > 0 ? String.format("(%s)", size) : "";
        holder.countView.setText(name);
    }

    /**
     * 绑定子布局内容
     *
     * @param holder      holder持有体
     * @param groupIndex  组索引
     * @param childIndex  子项索引
     * @param isLastChild 是否是组的最后一个子项
     * @param view        convertView
     * @param parent      父视图
     * @param data      子项
     */
    protected void bindChild(ChildHolder holder, int groupIndex, int childIndex, boolean isLastChild, View view, ViewGroup parent, C data) {
        // Tags are rewritten on every bind because holders are recycled, so onClick acts on the
        // item the row shows now.
        holder.selectView.setTag(data);
        holder.selectView.setSelected(data.isCompleted());

        String name = data.getName() == null ? "" : data.getName();
        holder.nameView.setText(name);
        holder.nameView.setTag(data);
        name = data.getRemark() == null ? "" : data.getRemark();
        holder.timeView.setText(name);
        holder.timeView.setTag(data);
    }




    /**
     * 点击事件回调方法
     *
     * @param v 接收点击事件的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_select_id:
                Treat item = (Treat) v.getTag();
                if (item != null) {
                    // Flips the item's completed flag in place and redraws, so the select box
                    // shows the new state.
                    item.setCompleted(!item.isCompleted());
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    public List<C> getSelectedItems(){
        List<C> arrayList = new ArrayList<>();
        int groupCount = getGroupCount();
        // Walks the groups in order and each group's children in list order, so the result keeps
        // display order; an adapter with no groups gives an empty list.
        for (int i = 0; i < groupCount; i++) {
            G item = (G) getGroupItem(i);
            List<C> items = item.getItems();
            for (C c : items) {
                if (c.isCompleted()) {
                    arrayList.add(c);
                }
            }
        }
        return arrayList;
    }
}
