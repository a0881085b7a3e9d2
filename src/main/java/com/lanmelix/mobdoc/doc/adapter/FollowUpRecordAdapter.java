/*
 * Manages the ordered list of follow-up visits for one dossier on top of TreatItemAdapter. addItem
 * appends a visit built from the previous one, removeItem deletes a visit and renumbers the rest,
 * and both redraw the list afterwards. The three setters forward check items, education items and
 * exams for the visit with a given id to the base class's setCheckItems, setSubItems and
 * setRelatedItems.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.CheckItem;
import com.lanmelix.mobdoc.doc.bean.Medicine;
import com.lanmelix.mobdoc.doc.bean.OptionalDrug;
import com.lanmelix.mobdoc.doc.bean.TreatmentPeriod;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;
import com.lanmelix.mobdoc.doc.callback.IntListener;
import com.lanmelix.mobdoc.doc.request.BaseListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示"随访记录".
 */
public class FollowUpRecordAdapter extends TreatItemAdapter {
    public FollowUpRecordAdapter(int dossierId, FragmentActivity ctx,
                                 AbsListView listView, BaseListRequest request) {
        super(dossierId, ctx, listView, request);
    }

    public FollowUpRecordAdapter(int dossierId, FragmentActivity ctx, AbsListView listView,
                                 BaseListRequest request, IntListener itemListener) {
        super(dossierId, ctx, listView, request, itemListener);
    }

    @Override
    public void removeItem(TreatmentItem item) {
        // Null input is ignored and nothing is redrawn.
        if (item != null) {
            List<TreatmentItem> itemList = getItems();

            // Accepts a date in the form written below: a year of up to four digits, then a month
            // and a day of up to two digits, each followed by its unit character.
            final String PATTERN_CONTRACT_DATE = "(\\d{1,4})年(\\d{1,2})月(\\d{1,2})日";

            int itemPosition = itemList.indexOf(item);

            // 存在与列表中的项目
            if (itemPosition > -1) {
                String executionDate = item.getExecuteDate() == null ? "" : item.getExecuteDate();
                // When the removed visit carries a full date and is not the last one, the next
                // visit takes over as the dated visit: it gets today's date and its gap text is
                // cleared.
                if (executionDate.matches(PATTERN_CONTRACT_DATE)
                        && itemPosition < itemList.size() - 1) {
                    TreatmentItem nextItem = (TreatmentItem) getItem(itemPosition + 1);
                    if (nextItem != null) {
                        // %< reuses the same argument, so year, month and day all come from one
                        // timestamp.
                        nextItem.setExecuteDate(String.format("%tY年%<tm月%<td日",
                                System.currentTimeMillis()));
                        nextItem.setItemGapTime("");
                    }
                }
            }

            // Positions used in the loop below are those after removal.
            itemList.remove(item);

            // 更改项目的标题。
            for (int i = 0; i < itemList.size(); i += 1) {
                TreatmentItem someItem = itemList.get(i);
                String title = someItem.getTitle();
                if (title != null) {
                    // Only titles made up entirely of this form are renumbered; any other title is
                    // left as it is. Example: removing the second of three visits leaves titles
                    // numbered 1 and 3, and the loop rewrites the second one to number 2 from i +
                    // 1.
                    String replacePattern = "(第)\\d+(次?随访)";
                    if (title.matches(replacePattern)) {
                        title = title.replaceAll(replacePattern,
                                String.format("$1%d$2", i + 1));
                        someItem.setTitle(title);
                    }
                }
            }

            // The base class hook runs before the redraw.
            onItemRemoved(item);

            notifyDataSetChanged();
        }
    }

    @Override
    public void addItem() {
        int itemCount = getCount();
        // The new id is one above the last item's id, or 0 for an empty list.
        int id = itemCount < 1 ? 0 :
                ((TreatmentItem) getItem(itemCount - 1)).getId() + 1;
        // Only the first visit gets today's date; later ones start with an empty date.
        String executionDate = itemCount < 1 ?
                String.format("%tY年%<tm月%<td日", System.currentTimeMillis()) : "";

        String title = String.format("第%d次随访", itemCount + 1);
        TreatmentItem lastItem = itemCount > 0 ? (TreatmentItem) getItem(itemCount - 1) : null;

        // The gap is copied from the previous visit, or set to the to_last_time_for_3_weeks string
        // when that is empty; the first visit gets no gap.
        String itemGapTime = lastItem == null ? "" : (TextUtils.isEmpty(lastItem.getItemGapTime()) ?
                AppManager.initImageLoader().getString(R.string.to_last_time_for_3_weeks) :
                lastItem.getItemGapTime());

        // 是否需要预约下次就诊时间.
        boolean bookDoctor = lastItem == null || lastItem.isBookDoctor();

        // 检查项目.
        List checkItems = lastItem == null ? new ArrayList(0) :
                new ArrayList(lastItem.getChecking());

        // 检验项目.
        List examinationList = lastItem == null ? new ArrayList(0) :
                new ArrayList(lastItem.getExam());

        // 宣教项目.
        List educationList = lastItem == null ? new ArrayList(0) :
                new ArrayList(lastItem.getEducation());

        // 药物处方.
        List<OptionalDrug> drugList = new ArrayList<>(0);

        // 创建项目.
        TreatmentItem item = new TreatmentItem(id, title, executionDate, itemGapTime,
                true, bookDoctor, -999,
                checkItems, examinationList, educationList, drugList);

        // The check, exam and education lists above are new lists holding the previous visit's
        // elements, so adding to or removing from one visit's list leaves the other's list
        // unchanged; drugs always start empty. Appending keeps the title number equal to the
        // position.
        getItems().add(item);
        notifyDataSetChanged();
    }

    /**
     * 随访中的检查项目
     */
    public void setSelectedItems(int id, List<CheckItem> checkItems) {
        setCheckItems(id, checkItems);
    }

    /**
     * 随访中的健康教育
     */
    public void setEducations(int id, List<TreatmentPeriod> educations) {
        setSubItems(id, educations);
    }

    /**
     * 随访中的问卷
     */
    public void setExams(int id, List<Medicine> exams) {
        setRelatedItems(id, exams);
    }
}
