/*
 * Treatment exam list with a time-tag header. createListRequest returns a TreatExamListRequest for
 * the intent's disease id. onSetupList adds the tag header row and a TreatExamAdapter over the
 * list. RadioTreatExamActivity and TreatExamFollowActivity replace the default tag and the
 * header's click handling.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatExamAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.TreatExamListRequest;
import com.lanmelix.mobdoc.doc.request.TreatListRequest;

/**
 * 治疗检查单
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_print_pop, titleRes = R.string.title_arrow_exam)
@Deprecated
public class TreatExamActivity extends TreatListActivity   {
    @Override
    protected void initDefaultTag() {
        // An absent or empty saved tag gives a fixed after-treatment default; otherwise the base
        // class restores the saved one.
        if (savedTag == null || savedTag.isEmpty()) {
            tagView.setTag("治疗后1周");
            tagView.setText("治疗后1周");
        } else {
            super.initDefaultTag();
        }
    }
    @Override
    protected void onSetupList(ViewGroup headView, ListView lv, TreatListRequest request) {
        // The cast holds because createListRequest returns createRequest's TreatExamListRequest.
        setupHeaderAndList(headView, lv, (TreatExamListRequest)request);
    }
    protected void setupHeaderAndList(ViewGroup headView, ListView lv, TreatExamListRequest request) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_follow_time, null);
        View layout_follow_choose_tag = inflate;
        // The layout_choose_tag id is what the subclass onClick handlers switch on to open their
        // time pickers. The header is added as non-selectable.
        layout_follow_choose_tag.setId(R.id.layout_choose_tag);
        layout_follow_choose_tag.setOnClickListener(this);
        
        ((TextView) inflate.findViewById(R.id.tv_show_follow)).setText(R.string.select_time_no_tag);
        lv.addHeaderView(inflate, null, false);
        
        new TreatExamAdapter(headView, request, lv);
    }
    @Override
    public int getLayoutId() {
        return R.layout.act_follow_tag_time;
    }
    @Override
    protected TreatListRequest createListRequest() {
        return createRequest();
    }

    protected TreatExamListRequest createRequest() {
        // disease_id defaults to 0 when absent.
        return new TreatExamListRequest(getIntent().getIntExtra("disease_id", 0));
    }
}
