/*
 * Treatment education list with a time-tag header. createListRequest returns a TreatEduListRequest
 * for the intent's disease id. onSetupList adds the tag header row and a TreatEduAdapter over the
 * list. RadioTreatEduActivity removes the header, and TreatEduFollowActivity replaces the default
 * tag and the header's click handling.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.TreatEduAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.request.TreatEduListRequest;
import com.lanmelix.mobdoc.doc.request.TreatListRequest;

/**
 * 治疗宣教
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.title_print_pop, titleRes = R.string.title_treat_edu)
@Deprecated
public class TreatEduActivity extends TreatListActivity {
    @Override
    protected void initDefaultTag() {
        // An absent or empty saved tag falls back to a fixed treatment-period tag; a non-empty one
        // is restored by the base class.
        if (savedTag == null || savedTag.isEmpty()) {
            tagView.setTag("治疗中");
            tagView.setText("治疗中");
        } else {
            super.initDefaultTag();
        }
    }
    protected void setupHeaderAndList(ViewGroup headView, ListView lv, TreatEduListRequest request) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_follow_time, null);
        View layout_follow_choose_tag = inflate;
        // The header takes the layout_choose_tag id, which subclass onClick handlers switch on and
        // RadioTreatEduActivity looks up to remove it. It is added as non-selectable.
        layout_follow_choose_tag.setId(R.id.layout_choose_tag);
        layout_follow_choose_tag.setOnClickListener(this);
        
        ((TextView) inflate.findViewById(R.id.tv_show_follow)).setText(R.string.select_time_no_tag);
        lv.addHeaderView(inflate, null, false);
        
        new TreatEduAdapter(headView, request, lv);
    }
    @Override
    protected void onSetupList(ViewGroup headView, ListView lv, TreatListRequest request) {
        // The cast holds because createListRequest returns createRequest's TreatEduListRequest.
        setupHeaderAndList(headView, lv, (TreatEduListRequest)request);
    }
    @Override
    public int getLayoutId() {
        return R.layout.act_follow_tag_time;
    }
    @Override
    protected TreatListRequest createListRequest() {
        return createRequest();
    }
    protected TreatEduListRequest createRequest() {
        // disease_id defaults to 0 when absent.
        return new TreatEduListRequest(getIntent().getIntExtra("disease_id", 0));
    }
}
