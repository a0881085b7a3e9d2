/*
 * Shows custom templates as swipe-menu rows, with a delete icon on the left and a single-line name
 * on the right. The icon appears only for items marked completed. Tapping it opens that row's
 * swipe menu rather than deleting anything itself, and the row position reaches onClick as the
 * icon's tag. setAllChecked sets the completed flag of every item, which shows or hides all delete
 * icons at once.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.SelectableItem;
import com.lanmelix.mobdoc.doc.request.CustomTemplateListRequest;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 可左右滑动列表适配器
 *
 */

public class SwipeTreatAdapter extends LoadingListAdapter implements View.OnClickListener {

    /**
     * The empty-list hint text is taken from the hint view's context. listView is kept so that
     * delete taps can open the swipe menu.
     */
    public SwipeTreatAdapter(ViewGroup hintView, CustomTemplateListRequest dataSource, SwipeMenuListView refreshableView) {
        super(hintView, dataSource, refreshableView, null, hintView.getContext().getString(R.string.common_click_right_square_button_to_add), null);
        listView = refreshableView;
    }

    private SwipeMenuListView listView;

    /**
     * 创建列表项视图
     *
     * @param context        上下文
     * @return 列表项视图
     */
    @Override
    protected View createItemView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);

        linearLayout.setBackgroundResource(android.R.color.white);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = AppManager.getInstance().dpToPx(15);
        TextView textView = new TextView(context);
        // The ids set here are what createHolder looks up, so the two methods must stay in step.
        textView.setId(R.id.common_delete_id);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.delete_icon_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setPadding(padding, padding, 0, padding);

        // Match-parent height lets the icon's tap area span the whole row height.
        linearLayout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        textView = new TextView(context);
        textView.setId(R.id.name_id);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        // The name fills the width left after the icon and is cut with an ellipsis when too long.
        linearLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return linearLayout;
    }

    static class SwipeHolder {
        TextView nameView;
        TextView deleteView;
    }

    /**
     * 子类复写此方法创建自己的holder持有体。
     *
     * @param convertView ItemView
     * @return ViewHolder
     */
    @Override
    protected Object createHolder(View convertView) {
        SwipeHolder holder = new SwipeHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.deleteView = (TextView) convertView.findViewById(R.id.common_delete_id);
        // The listener is set once per holder; the tapped row is identified only by the position
        // tag written in bindView.
        holder.deleteView.setOnClickListener(this);
        return holder;
    }

    /**
     * 绑定数据
     *
     * @param holder    holder持有体
     * @param position  元素索引
     * @param convertView itemView
     * @param parent    父视图
     * @param data      元素
     */
    @Override
    protected void bindView(Object viewHolder, int position, View convertView, ViewGroup parent, Object item) {
        SwipeHolder holder = (SwipeHolder) viewHolder;
        SelectableItem data = (SelectableItem) item;
        holder.nameView.setText(data.getName());
        // The completed flag alone decides whether the delete icon shows, so setAllChecked changes
        // the icon on every row.
        holder.deleteView.setVisibility(data.isCompleted() ? View.VISIBLE : View.GONE);
        // The adapter position is stored as an Integer, which onClick checks for before using it.
        holder.deleteView.setTag(position);
    }

    /**
     * 点击事件回调方法
     *
     * @param v 接收点击事件的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_delete_id:
                if (v.getTag() instanceof Integer) {
                    int index = (int) v.getTag();
                    // Adapter positions exclude header views, but the menu call takes list
                    // positions, so the header count is added: with one header, item 2 opens the
                    // menu at position 3.
                    listView.smoothOpenMenu(index + listView.getHeaderViewsCount());
                }
                break;
        }
    }

    /**
     * A null or empty item list is skipped, but the list is still redrawn.
     */
    public void setAllChecked(boolean isAllChecked) {
        List<SelectableItem> items = getItems();
        if (items != null && !items.isEmpty()) {
            for (SelectableItem item : items) {
                item.setCompleted(isAllChecked);
            }
        }
        notifyDataSetChanged();
    }
}
