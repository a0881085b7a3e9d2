/*
 * Fills the multi-select treatment child rows with patient education items and shows a shortened
 * remark in the time slot. Taps on the name and time views go to optional callbacks with the
 * tapped item, while other taps fall through to the parent's select toggle. renameItem updates the
 * remark of one item by id and marks that item completed.
 */
package com.lanmelix.mobdoc.doc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.EducationCategory;
import com.lanmelix.mobdoc.doc.bean.TreatEdu;
import com.lanmelix.mobdoc.doc.callback.DataReceiver;
import com.lanmelix.mobdoc.doc.callback.ResultCallback;
import com.lanmelix.mobdoc.doc.request.PatientEducationListRequest;

import java.util.List;

public class TreatEduAdapter extends TreatSelectAdapter<TreatEdu, EducationCategory, PatientEducationListRequest> {

    public TreatEduAdapter(View hintView, PatientEducationListRequest dataSource, ExpandableListView refreshableView) {
        super(hintView, dataSource, refreshableView);
    }

    /**
     * 绑定子布局内容
     *
     * @param holder      holder持有体
     * @param groupIndex  组索引
     * @param childIndex  子项索引
     * @param isLastChild 是否是组的最后一个子项
     * @param view        convertView
     * @param parent      父视图
     * @param treatEdu      子项
     */
    @Override
    protected void bindChild(ChildHolder holder, int groupIndex, int childIndex, boolean isLastChild, View view, ViewGroup parent, TreatEdu treatEdu) {
        super.bindChild(holder, groupIndex, childIndex, isLastChild, view, parent, treatEdu);
        String summary = treatEdu.getRemark() == null ? "" : treatEdu.getRemark();
        // Keeps the text up to and including the first 中 that follows at least one other
        // character, so abc中def中g shows as abc中; text without 中 is left unchanged.
        holder.timeView.setText(summary.replaceAll("([^中]+中).*", "$1"));
    }

    private DataReceiver<TreatEdu> nameClickListener;
    private ResultCallback<TreatEdu> timeClickListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_id:
                TreatEdu edu = (TreatEdu) v.getTag();
                if (edu != null && nameClickListener != null) {
                    nameClickListener.receive(edu);
                }

                break;
            case R.id.time_id:
                edu = (TreatEdu) v.getTag();
                if (edu != null && timeClickListener != null) {
                    timeClickListener.onResult(edu);
                }
                break;
            default:
                // Select-box taps and any other ids go to the parent, which flips the item's
                // completed flag.
                super.onClick(v);
                break;
        }
    }

    public void renameItem(int id, String name) {
        List<EducationCategory> groups = getGroups();
        for (EducationCategory category : groups) {
            List<TreatEdu> educations = category.getItems();
            for (TreatEdu education : educations) {
                // Stops at the first item with this id; if none matches, nothing changes and no
                // redraw happens.
                if (education.getId() == id) {
                    // The new remark also becomes the time text, after the shortening done in
                    // bindChild.
                    education.setRemark(name);
                    education.setCompleted(true);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    public void setTimeClickListener(ResultCallback<TreatEdu> timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    public void setNameClickListener(DataReceiver<TreatEdu> nameClickListener) {
        this.nameClickListener = nameClickListener;
    }
}
