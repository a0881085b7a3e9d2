/*
 * Turns the custom follow-up template screen into a free-text one. The other-content field is
 * shown and capped at 30 characters, the custom template layout is hidden, and its click hook does
 * nothing. saveTemplate checks content, then period, then count, and shows the toast for the first
 * one that is empty. Only when all three pass does it send a TemplateSaveRequest.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.TemplateSaveRequest;

/**
 * 构建其他随访模板
 */
public class AddOtherTplActivity extends AddCustomTplActivity {

    private EditText otherEdit;

    @Override
    public void initViews(Bundle arg0) {
        super.initViews(arg0);

        findViewById(R.id.other_layout_id).setVisibility(View.VISIBLE);
        otherEdit = (EditText) findViewById(R.id.other_layout_id).findViewById(R.id.other_id);
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        otherEdit.setFilters(filters);

        findViewById(R.id.custom_tpl_layout_id).setVisibility(View.GONE);
    }

    @Override
    protected void onCustomTplClick() {

    }

    @Override
    protected void saveTemplate(String period, int count) {
        String content = otherEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastRes(R.string.input_datatrack_info);
        } else if (TextUtils.isEmpty(periodView.getText().toString().trim())) {
            showToastRes(R.string.select_send_period);
        } else if (TextUtils.isEmpty(countView.getText().toString().trim())) {
            showToastRes(R.string.select_send_count);
        } else {
            new TemplateSaveRequest(this, this, this, content, period, count).execute();
        }
    }
}
