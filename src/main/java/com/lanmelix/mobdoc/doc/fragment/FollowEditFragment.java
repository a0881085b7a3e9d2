/*
 * Reuses ChmEditContentFragment's editing view for follow-up content, hiding its drug item row
 * once the parent has built it; a null view is returned unchanged.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmelix.mobdoc.doc.R;

/**
 * 随访内容编辑
 * 
 */
public class FollowEditFragment extends ChmEditContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v != null) {
            // 隐藏药品项
            v.findViewById(R.id.drug_item_layout).setVisibility(View.GONE);
        }
        return v;
    }
}
