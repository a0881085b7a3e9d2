/*
 * Host hooks that ReplyListAdapter.setEditing calls to hide the add button and close swiped rows.
 */
package com.lanmelix.mobdoc.doc.adapter;

/**
 * 快捷回复列表的宿主: 编辑时隐藏添加按钮, 并收起已滑开的条目
 */
public interface ReplyListCallback<T> {

    void setAddButtonHidden(boolean hidden);

    void closeSwipeItem(T item, int position);
}
