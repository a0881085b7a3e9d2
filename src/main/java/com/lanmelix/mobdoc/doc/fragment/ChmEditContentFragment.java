/*
 * Decides, when the activity is created, whether the treatment item from getContent() may be
 * edited, then uses that flag both to gate clicks on three item layouts and to color each item's
 * text. The flag comes from the item's status and its date-edit switch and is not recomputed
 * afterwards.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.TreatmentItem;

/**
 * 编辑化疗详情的执行内容界面
 */
public class ChmEditContentFragment extends ChmContentFragment {

    /**
     * 编辑状态
     */
    private boolean editable;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final TreatmentItem item = getContent();
        if (item != null) {
            int chmStatus = item.getStatus();
            int status = item.getStatus();
            boolean isExecuting = chmStatus == 3 || status == 2;
            boolean isRemoved = status == 6;
            boolean isEditDateEnabled = item.isExecuteDateEditStatus();
            // Editable only when the status is none of 2, 3 or 6 and the date-edit switch is on;
            // with no item the flag keeps its default false, so those three layouts ignore clicks.
            editable = !isExecuting && !isRemoved && isEditDateEnabled;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_layout_id:
            case R.id.drug_item_layout:
            case R.id.education_item_layout: {
                // 编辑可用的情况才能响应点击事件
                if (editable) {
                    super.onClick(v);
                }
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    @Override
    protected void setItemText(TextView textView, CharSequence text) {
        super.setItemText(textView, text);
        // Replaces whatever the parent set: empty or null text shows "无", and the color follows
        // the editable flag.
        textView.setText(TextUtils.isEmpty(text) ? "无" : text);
        textView.setTextColor(ContextCompat.getColor(getActivity(),
                editable ? R.color.main_color : R.color.common_gray_color_prefix));
    }
}
