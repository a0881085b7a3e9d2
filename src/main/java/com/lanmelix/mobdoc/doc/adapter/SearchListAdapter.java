/*
 * Filters a contact list by keyword off the UI thread. search records the trimmed keyword, then a
 * background thread classifies it and collects matching items by name, or for pure letters by name
 * or pinyin. The matches are sorted by the PrefixComparator and posted to the ListView's thread,
 * where deliverResults drops them unless the keyword is still the latest one. lastKeyword is the
 * state the threads share, so a newer search cancels older ones both while scanning and at
 * delivery.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.ContactItem;
import com.lanmelix.mobdoc.doc.util.comparator.PrefixComparator;
import com.lanmelix.mobdoc.doc.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class SearchListAdapter<T extends ContactItem> extends AbstractListAdapter<T, SearchListAdapter.SearchHolder> {

    protected PrefixComparator searchCache = new PrefixComparator();

    private ListView listView;
    /**
     * This is written on the caller's thread and read by the worker and the posted runnable.
     * volatile makes each new keyword visible to them.
     */
    private volatile String lastKeyword;

    @Override
    public SearchHolder createHolder(View convertView) {
        return buildViewHolder(convertView);
    }

    public SearchListAdapter(Context context, ListView view, List<T> list) {
        super(context, null, list);
        view.setAdapter(this);
        this.listView = view;
    }

    @Override
    public View createItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.base_search_item_layout, null);
    }

    public SearchHolder buildViewHolder(View convertView) {
        SearchHolder holder = new SearchHolder();
        holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar_id);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_id);
        holder.contentView = (TextView) convertView.findViewById(R.id.content_id);
        holder.rightView = (TextView) convertView.findViewById(R.id.common_right_id);

        return holder;
    }

    /**
     * The listener first gets the keyword with the current count, then onDataChanged with the new
     * count once results land. aKey must be non-null, since it is trimmed here.
     */
    public void search(final String aKey, final AbstractListAdapter.ItemChangeListener itemChangeListener) {
        if (itemChangeListener != null) {
            itemChangeListener.onTextChanged2(aKey, getCount());
        }

        // Set before the thread starts so any earlier worker sees the change at its next item and
        // stops.
        lastKeyword = aKey.trim();

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> all = getItemList();

                // The mode below classifies the keyword. For example "张" gives 1, "138" gives 2,
                // "li" gives 3, "a1" gives 4, "a-b" gives 0, and a blank keyword gives -1. A
                // leading Chinese character wins even if digits follow.
                String keyword = aKey.trim();

                /*
                模式

                -1. 无输入
                1. 中文开头
                2. 全数字
                3. 全字母
                4. 数字和字母的混合
                0. 其他(含符号的组合)
                 */
                int mode = TextUtils.isEmpty(keyword) ? -1
                                /* 中文开头 */
                                : (keyword.matches("[\\u4E00-\\u9FA5].*") ? 1
                                /* 全数字 */
                                : (keyword.matches("\\d+") ? 2
                                /* 全字母 */
                                : (keyword.matches("[\\p{Alpha}]+") ? 3
                                /* 字母和数字的混合 */
                                : (keyword.matches("[\\d\\p{Alpha}]+") ? 4 : 0))));

                List<T> result = new ArrayList<>();

                for (T item : all) {
                    // Checked once per item. When a newer search has replaced lastKeyword, this
                    // worker returns without delivering anything.
                    if (!TextUtils.equals(lastKeyword, keyword)) {
                        return;
                    }
                    // Modes 1, 4 and 0 share one branch: a case-insensitive substring match on the
                    // name. The keyword is quoted so symbols match literally.
                    switch (mode) {
                        case 1:
                        default:
                        case 4:
                            // 名称包含关键字（忽略大小写）
                            if (item.getName() != null && item.getName().matches(String.format(".*(?i:%s).*", Pattern.quote(keyword)))) {
                                result.add(item);
                            }
                            break;
                        // Digits use addIfMatching, a case-sensitive contains on the name that
                        // subclasses may override.
                        case 2:
                            addIfMatching(result, item, keyword);
                            break;
                        // Letters match the name case-insensitively first and fall back to the
                        // pinyin, so "zh" also finds an item whose pinyin contains "Zh".
                        case 3:
                            // 全字母（忽略大小写）
                            if (item.getName() != null && item.getName().matches(String.format(".*(?i:%s).*", keyword))) {
                                result.add(item);
                            } else if (item.getPinyin().matches(String.format(".*(?i:%s).*", keyword))){
                                // 检查拼音（忽略大小写）
                                result.add(item);
                            }
                            break;
                        // With a blank keyword, the first item delivers an empty result unsorted.
                        // With an empty source list the loop is skipped, and the empty result
                        // still goes through sorting and delivery.
                        case -1:
                            if (TextUtils.isEmpty(keyword)) {
                                deliverResults(aKey, result, itemChangeListener);
                                return;
                            } else {
                                break;
                            }
                    }
                }

                // sort
                searchCache.sortByKeyword(keyword, result);

                deliverResults(aKey, result, itemChangeListener);
            }
        }).start();
    }

    protected void addIfMatching(List<T> result, T item, String keyword) {
        if (item.getName().contains(keyword)) {
            result.add(item);
        }
    }

    /**
     * Posts to the ListView so updateItems runs on the UI thread. The result is discarded when
     * lastKeyword no longer equals this search's trimmed key.
     */
    private void deliverResults(final String aKey, final List<T> result, final AbstractListAdapter.ItemChangeListener itemChangeListener) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.equals(lastKeyword, aKey.trim())) {
                    return;
                }
                updateItems(result);
                if (itemChangeListener != null) {
                    itemChangeListener.onDataChanged(aKey, getCount());
                }
            }
        });
    }

    public static class SearchHolder {
        public RoundedImageView avatar;
        public TextView nameView, contentView, rightView;
    }

}
