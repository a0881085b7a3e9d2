/*
 * Sorts contact items so that those whose pinyin starts with the pinyin of a search keyword come
 * first. sortByKeyword stores the keyword and its pinyin form, then sorts with this comparator, so
 * compare depends on state set by that call.
 */
package com.lanmelix.mobdoc.doc.util.comparator;

import com.lanmelix.mobdoc.doc.bean.ContactItem;
import com.lanmelix.mobdoc.doc.util.PinyinUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 前缀匹配 比较器
 *
 */
public class PrefixComparator implements Comparator {
    private String keyword = "";
    private String keywordPrefix = "";
    @Override
    public int compare(Object one, Object other){
        ContactItem item1 = (ContactItem) one;
        ContactItem item2 = (ContactItem) other;

        return compareByPrefix(item1, item2);
    }

    /**
     * 根据关键字作拼音前缀匹配
     *
     * @return 匹配结果小的放前面
     */
    public int compareByPrefix(ContactItem item1, ContactItem item2){
        String prefix1 = item1.getPinyin();
        String prefix2 = item2.getPinyin();

        // Matching items rank before non-matching ones, and two matches or two non-matches compare
        // equal. Collections.sort is stable, so each group keeps its earlier order: prefix zh
        // turns zhang, li, zhou into zhang, zhou, li.
        if (prefix2.startsWith(keywordPrefix) && !prefix1.startsWith(keywordPrefix)) {
            return 1;
        }
        if (!prefix2.startsWith(keywordPrefix) && prefix1.startsWith(keywordPrefix)) {
            return -1;
        }
        return 0;
    }

    /**
     * 根据新关键字 关键字排序
     */
    public void sortByKeyword(String keyword, List<? extends ContactItem> contacts) {
        this.keyword = keyword;
        this.keywordPrefix = PinyinUtil.toPinyin(keyword);

        Collections.sort(contacts, this);
    }

    public String getKeyword() {
        return keyword;
    }

    public String getQuery() {
        return getKeyword();
    }
}
