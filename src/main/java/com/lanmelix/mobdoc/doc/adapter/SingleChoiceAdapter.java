/*
 * Shows patient groups as a single-choice list. The completed flag of each PatientGroup serves as
 * the selection mark. When data arrives, accept marks the group whose id matches selectedId. A tap
 * clears every mark, marks the tapped group and goes back through the hosting Activity. The caller
 * then reads the choice with getSelectedItem. setSelectedId must therefore be called before the
 * data is loaded for the default choice to appear.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.GroupListRequest;

import java.util.List;

/**
 * 患者分组管理
 */
public class SingleChoiceAdapter extends LoadingListAdapter implements AdapterView.OnItemClickListener {

    /**
     * Defaults to 0 until setSelectedId is called, so a group with id 0 would be preselected.
     */
    private int selectedId;
    /**
     * Set in the constructor, which runs before any row is created, so createItemView always sees
     * the converted value.
     */
    private int padding;

    @Override
    protected void bindView(Object holderObj, int position, View convertView, ViewGroup parent, Object dataObj) {
        bindItem((ViewHolder) holderObj, position, convertView, parent, (PatientGroup) dataObj);
    }

    @Override
    protected Object createHolder(View convertView) {
        return findViews(convertView);
    }

    public SingleChoiceAdapter(ViewGroup listLayout, GroupListRequest groupListRequest, AbsListView listView) {
        this(listLayout, groupListRequest, listView, null);
    }

    public SingleChoiceAdapter(ViewGroup listLayout, GroupListRequest groupListRequest, AbsListView listView, IntListener loadFinishedListener) {
        super(listLayout, groupListRequest, listView, loadFinishedListener);
        padding = AppManager.getInstance().dpToPx(15);
        // The adapter takes over item clicks for the list it was given.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected View createItemView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView textView = new TextView(context);
        textView.setId(R.id.common_text_view_id);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.state_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The state selector sits on the right of the text, and its look follows the TextView's
        // selected state, which bindItem sets.
        textView.setCompoundDrawables(null, null, drawable, null);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        layout.addView(textView, -1, -2);
        return layout;
    }

    protected ViewHolder findViews(View view) {
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) view.findViewById(R.id.common_text_view_id);
        return holder;
    }

    protected void bindItem(ViewHolder holder, int position, View convertView, ViewGroup parent, PatientGroup item) {
        holder.textView.setText(item.getName());
        // The row's check state mirrors the group's completed flag.
        holder.textView.setSelected(item.isCompleted());
    }

    /**
     * 设置为选中状态
     *
     * @param parent   listView
     * @param view     被点击的item
     * @param position item对应的位置
     * @param id       被点击的item的id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, such as a tap on a position without data, leaves the current selection
        // unchanged.
        PatientGroup item = (PatientGroup) getItem(position);
        if (item != null) {
            // All groups are cleared first, so at most one group stays marked after a tap.
            for (PatientGroup group : (List<PatientGroup>) getItems()) {
                // 取消所有分组的选中状态
                group.setCompleted(false);
            }
            item.setCompleted(true);
            // The list is redrawn before leaving so that the data and the views agree.
            notifyDataSetChanged();
            // 选中后返回上一页
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        }
    }

    /**
     * 数据加载后，把id与selectedId相同的分组设为选中
     *
     * @param response response
     */
    @Override
    public void accept(Object response) {
        // Only the first group with a matching id is marked; if none matches, nothing is
        // preselected.
        for (PatientGroup group : (List<PatientGroup>) response) {
            if (group.getId() == selectedId) {
                group.setCompleted(true);
                break;
            }
        }
        // The marking happens before the base class takes the response, so the first bind already
        // shows the check.
        super.accept(response);
    }

    /**
     * 设置默认选中的分组
     *
     * @param selectedId group id
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public PatientGroup getSelectedItem() {
        // Returns the first marked group, or null if none is marked.
        for (PatientGroup group : (List<PatientGroup>) getItems()) {
            if (group.isCompleted()) return group;
        }
        return null;
    }

    static class ViewHolder {
        TextView textView;
    }
}
