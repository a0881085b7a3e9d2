/*
 * Backs an ExpandableListView with a list of groups, where each group holds its own children in
 * getItems(), so child counts and children are read straight from the group objects. Row views go
 * through a create, hold and bind cycle: a new view gets a holder built by the subclass and cached
 * in its tag, and a recycled view reuses that tag before the subclass binds data. Each
 * notifyDataSetChanged pushes the group count to an optional IntListener and AdpLoadHolder after
 * the platform refresh. replaceGroups changes the list the adapter already holds rather than
 * swapping in a new one.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.bean.ItemsHolder;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * C is the child item, G a group whose getItems() returns its children, and CH and GH are the
 * child and group view holders kept in each view's tag.
 */
public abstract class BaseGroupedAdapter<C, G extends ItemsHolder<C>, CH, GH>
        extends BaseExpandableListAdapter {

    private Context context;
    private List<G> groups;
    private IntListener observer;
    private AdpLoadHolder loadHolder;

    public BaseGroupedAdapter(Context context) {
        this(context, null, null);
    }

    public BaseGroupedAdapter(Context context, List<G> groups) {
        this(context, groups, null);
    }

    /**
     *
     * @param groups 分组列表，可以为null
     * @param observer 观察者监听组的变化
     */
    public BaseGroupedAdapter(Context context, List<G> groups, IntListener observer) {
        this.context = context;
        // A null list becomes an empty list so getGroupCount returns 0 instead of failing. A
        // non-null list is kept by reference, so changes made through the adapter, such as
        // replaceGroups, are visible to the caller that passed it.
        this.groups = groups == null ? new ArrayList<G>(0) : groups;
        this.observer = observer;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when either position is out of range. getChildrenCount
        // reads the same getItems() list, so the two stay in step.
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: after a change the
        // same id can name a different child.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                              ViewGroup parent) {
        CH holder;
        if (convertView == null) {
            // A fresh view is built and its holder cached in the tag only once. Later calls with a
            // recycled view skip the lookups and cast the tag back, so the tag must only ever hold
            // a CH.
            convertView = createChildView(context);
            holder = createChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CH) convertView.getTag();
        }
        // Binding runs on every call, new or recycled, so bindChildView must reset every field it
        // uses or a recycled row shows the previous child's state.
        bindChildView(holder, groupPosition, childPosition, isLastChild, convertView, parent,
                getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The platform refresh runs first, then the listeners receive the current group count;
        // after replaceGroups with an empty list, both get 0.
        super.notifyDataSetChanged();

        if(observer != null) {
            observer.onInt(getGroupCount());
        }
        if (loadHolder != null) {
            loadHolder.onDataCount(getGroupCount());
        }
    }

    /**
     * 数据变化后把组数告诉 holder，没有分组时它显示提示
     */
    public void setLoadHolder(AdpLoadHolder loadHolder) {
        this.loadHolder = loadHolder;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public G getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GH holder;
        if (convertView == null) {
            convertView = createGroupView(context);
            holder = createGroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Same recycling rule as for child views: the tag of a group view must hold a GH.
            holder = (GH) convertView.getTag();
        }
        bindGroupView(holder, groupPosition, isExpanded, convertView, parent, getGroupItem(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public List<G> getGroups() {
        return groups;
    }

    public Context getContext() {
        return context;
    }

    protected void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    protected abstract void bindChildView(CH holder, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent, C item);

    protected abstract CH createChildHolder(View convertView);

    protected abstract View createChildView(Context context);

    protected abstract void bindGroupView(GH holder, int groupPosition, boolean isExpanded, View convertView,
                                          ViewGroup parent, G item);

    protected abstract GH createGroupHolder(View convertView);

    protected abstract View createGroupView(Context context);

    public void setObserver(IntListener observer) {
        this.observer = observer;
    }


    public void replaceGroups(List<G> items) {
        // Precondition: items must not be getGroups() itself, because clear runs before addAll and
        // would leave the list empty. A null items fails in addAll after the old groups are
        // already cleared.
        List<G> groups = getGroups();
        groups.clear();
        groups.addAll(items);
        notifyDataSetChanged();
    }
}
