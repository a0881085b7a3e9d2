/*
 * Shows education category names as single-line rows, each ending in a forward arrow icon. The
 * constructor prepares one padding value and one arrow drawable, and every row made by
 * createItemView shares them. Each row is a bare TextView, so the holder just wraps the view
 * itself, and binding sets the category name.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.CategoryItem;
import com.lanmelix.mobdoc.doc.request.EducationCategoryRequest;

public class ForwardTextAdapter extends ListDataAdapter {

    /**
     * 15dp converted to pixels once and applied to all four sides of each row.
     */
    private int padding;
    /**
     * One drawable instance, attached to every row.
     */
    private Drawable forwardIcon;

    static class ViewHolder {
        TextView nameView;
    }

    public ForwardTextAdapter(EducationCategoryRequest request, AbsListView loadingView) {
        super(request, loadingView);

        padding = AppManager.getInstance().dpToPx(15);

        forwardIcon = ContextCompat.getDrawable(getContext(), R.drawable.forward_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here or the
        // icon would have no size.
        forwardIcon.setBounds(0, 0, forwardIcon.getMinimumWidth(), forwardIcon.getMinimumHeight());
    }

    @Override
    protected View createItemView(Context context) {
        TextView nameView = new TextView(context);

        nameView.setSingleLine(true);
        // Long names are cut with an ending ellipsis instead of wrapping onto a second line.
        nameView.setEllipsize(TextUtils.TruncateAt.END);

        nameView.setPadding(padding, padding, padding, padding);
        nameView.setCompoundDrawables(null, null, forwardIcon, null);

        return nameView;
    }

    @Override
    protected Object createHolder(View convertView) {
        return initHolder(convertView);
    }

    @Override
    protected void bindView(Object holder, int position, View convertView, ViewGroup parent, Object data) {
        bindText((ViewHolder) holder, position, convertView, parent, (CategoryItem) data);
    }

    protected ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        // The item view from createItemView is itself the TextView, so no lookup is needed.
        holder.nameView = (TextView) view;

        return holder;
    }

    protected void bindText(ViewHolder holder, int position, View convertView, ViewGroup parent, CategoryItem data) {
        holder.nameView.setText(data.getName());
    }
}
