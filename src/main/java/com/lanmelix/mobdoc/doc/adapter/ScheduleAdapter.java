/*
 * Lays out one day as 24 fixed rows, one per hour. Each row holds a list of StepItem that callers
 * fill through getHourItems and empty with reset. getView builds a row only when there is no
 * recycled view: an hour label plus a horizontal strip of cells. bindItems rebuilds the strip on
 * every bind, with one equal-width column per progress value from 0 up to the highest one present.
 * The constructor attaches the adapter to the list and scrolls to the start hour, clamped into
 * 0..23.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.StepItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 一天的日程: 每小时一行, 行内按 progress 分列显示该小时的日程.
 * 日程的第一行显示标题, 最后一行显示患者姓名.
 */
public class ScheduleAdapter extends BaseAdapter {

    /**
     * The row count; getCount and both clamps derive from it.
     */
    private static final int HOURS = 24;

    private final Context context;
    private final List<List<StepItem>> hourItems;
    private final int padding;

    /**
     * @param startHour 列表首先显示的小时
     */
    public ScheduleAdapter(ListView listView, int startHour) {
        this.context = listView.getContext();
        this.padding = AppManager.getInstance().dpToPx(5);
        // Every hour list is created up front, so getHourItems never returns null and callers can
        // add to it directly.
        hourItems = new ArrayList<>(HOURS);
        for (int i = 0; i < HOURS; i++) {
            hourItems.add(new ArrayList<StepItem>());
        }
        // The adapter is attached before setSelection so the selection applies to these 24 rows;
        // clamping turns startHour 30 into 23 and -2 into 0.
        listView.setAdapter(this);
        listView.setSelection(Math.max(0, Math.min(HOURS - 1, startHour)));
    }

    /**
     * 该小时的日程列表, 可直接添加; 小时超出 0..23 时取最近的一行
     */
    public List<StepItem> getHourItems(int hour) {
        // For example, hour 25 gives row 23. Adding to the returned list does not redraw by
        // itself; notifyDataSetChanged is needed afterwards.
        return hourItems.get(Math.max(0, Math.min(HOURS - 1, hour)));
    }

    /**
     * 清空所有小时的日程
     */
    public void reset() {
        for (List<StepItem> items : hourItems) {
            // The lists are cleared in place, so lists handed out earlier by getHourItems stay the
            // live ones.
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return HOURS;
    }

    @Override
    public List<StepItem> getItem(int position) {
        // There is no clamp here; the ListView only asks for positions 0..23.
        return hourItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HourHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setMinimumHeight(AppManager.getInstance().dpToPx(48));

            holder = new HourHolder();
            holder.hourView = new TextView(context);
            holder.hourView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            holder.hourView.setPadding(padding, padding, padding, padding);
            holder.hourView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
            // The hour label has a fixed 56 dp width, and the item strip takes the rest through
            // weight 1.
            row.addView(holder.hourView, AppManager.getInstance().dpToPx(56),
                    ViewGroup.LayoutParams.MATCH_PARENT);

            holder.itemsLayout = new LinearLayout(context);
            holder.itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
            holder.itemsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_line_color));
            row.addView(holder.itemsLayout, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));

            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (HourHolder) convertView.getTag();
        }

        // With position 7 this gives "07:00".
        holder.hourView.setText(String.format(Locale.CHINA, "%02d:00", position));
        bindItems(holder.itemsLayout, getItem(position));
        return convertView;
    }

    private void bindItems(LinearLayout layout, List<StepItem> items) {
        // A recycled row still holds the previous hour's cells, so they are dropped first.
        layout.removeAllViews();
        int columns = 0;
        for (StepItem item : items) {
            // The column count is the highest progress plus one. Progress values 0 and 2 give 3
            // columns, with column 1 left empty. An empty list gives 0 columns and a blank strip.
            columns = Math.max(columns, item.getProgress() + 1);
        }
        // 每个 progress 一列; 没有日程的列留空
        for (int column = 0; column < columns; column++) {
            StepItem columnItem = null;
            // Only the first item with a given progress is shown; later items with the same
            // progress have no cell.
            for (StepItem item : items) {
                if (item.getProgress() == column) {
                    columnItem = item;
                    break;
                }
            }
            TextView cell = new TextView(context);
            cell.setPadding(padding, padding, padding, padding);
            cell.setTextSize(12);
            if (columnItem != null) {
                cell.setBackgroundColor(ContextCompat.getColor(context, R.color.main_color));
                cell.setTextColor(Color.WHITE);
                // A first item shows its title, a last item its remark, and a middle item nothing.
                // An item that is both first and last shows its title.
                String text = columnItem.isFirst() ? columnItem.getTitle()
                        : (columnItem.isLast() ? columnItem.getRemark() : "");
                // isEmpty also covers null, which becomes "".
                cell.setText(TextUtils.isEmpty(text) ? "" : text);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // The 1-pixel side margins let the strip's line-colour background show between cells
            // as dividers.
            params.setMargins(1, 0, 1, 0);
            layout.addView(cell, params);
        }
    }

    static class HourHolder {
        TextView hourView;
        LinearLayout itemsLayout;
    }
}
