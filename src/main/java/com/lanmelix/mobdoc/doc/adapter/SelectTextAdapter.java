/*
 * Shows a single-choice list of CheckedWrapper items, each row a text view built in code with a
 * check icon on the right of the checked item. Selection lives in the items themselves:
 * setSelectedPosition and setSelectedItem clear every item's flag, set one and redraw, and
 * bindView reads isChecked to pick the icon.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.CheckedWrapper;
import com.lanmelix.mobdoc.doc.callback.IntListener;

import java.util.List;

public class SelectTextAdapter extends BaseListAdapter<CheckedWrapper, SelectTextAdapter.TextHolder> {

    private Drawable selectIcon;
    private Drawable transparentIcon;
    private int minEms;

    public SelectTextAdapter(Context context, List<CheckedWrapper> items) {
        this(context, null, items);
    }

    public SelectTextAdapter(Context context, IntListener observer, List<CheckedWrapper> items) {
        super(context, observer, items);
        // Both icons get bounds here because setCompoundDrawables needs them; unchecked rows get
        // the transparent icon in the same slot.
        selectIcon = ContextCompat.getDrawable(context, R.drawable.select_icon);
        selectIcon.setBounds(0, 0, selectIcon.getMinimumWidth(), selectIcon.getMinimumHeight());
        transparentIcon = ContextCompat.getDrawable(context, R.drawable.transparent_icon);
        transparentIcon.setBounds(0, 0, transparentIcon.getMinimumWidth(), transparentIcon.getMinimumHeight());
    }

    @Override
    protected View createItemView(Context context) {
        int padding = AppManager.initImageLoader().dpToPx(10);
        int paddingH = AppManager.initImageLoader().dpToPx(20);

        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(Color.WHITE);
        frame.setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(context);
        textView.setCompoundDrawablePadding(paddingH);
        textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // createHolder finds the text view by this id.
        textView.setId(R.id.common_text_view_id);
        // minEms is clamped to 5..15 at view creation: 0 becomes 5, 8 stays 8 and 20 becomes 15.
        // Views created before a later setMinEms call keep their old value.
        int minEms = (this.minEms <= 15 ? this.minEms < 5 ? 5 : this.minEms : 15);
        textView.setMinEms(minEms);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        frame.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return frame;
    }

    @Override
    protected TextHolder createHolder(View convertView) {
        TextHolder holder = new TextHolder();
        holder.textView = (TextView) convertView.findViewById(R.id.common_text_view_id);

        return holder;
    }

    @Override
    protected void bindView(TextHolder holder, int position, View convertView, ViewGroup parent, CheckedWrapper item) {
        String name = item.getWrapped().getName();
        // A null name shows as empty text. The icon is set on every bind, so a recycled row loses
        // the previous row's check.
        holder.textView.setText(name == null ? "" : name);
        holder.textView.setCompoundDrawables(null, null, item.isChecked() ? selectIcon : transparentIcon, null);
    }

    public void setSelectedPosition(int selectedPosition) {
        List<CheckedWrapper> items = getItems();
        // An out-of-range position returns without clearing or redrawing, so the current selection
        // stays.
        if (selectedPosition < 0 || selectedPosition >= items.size()) return;

        for (CheckedWrapper item : items) {
            item.setChecked(false);
        }
        getItems().get(selectedPosition).setChecked(true);
        notifyDataSetChanged();
    }

    public void setSelectedItem(CheckedWrapper selectedItem) {
        // There is no check that selectedItem is in the list: an outside item is checked while
        // every list item ends up unchecked, and a null item throws after the flags are already
        // cleared.
        for(CheckedWrapper item : getItems()) {
            item.setChecked(false);
        }
        selectedItem.setChecked(true);

        notifyDataSetChanged();
    }

    public void setMinEms(int minEms) {
        this.minEms = minEms;
    }

    static class TextHolder {
        TextView textView;
    }
}
