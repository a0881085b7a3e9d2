/*
 * Custom template screen whose content is a set of check items. Tapping the content row opens
 * CustomCheckItemActivity, and its selection comes back through onActivityResult. The selection is
 * kept both as comma-joined text and as the view's tag. saveTemplate then sends that tag list
 * together with the schedule built by the base class.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.TemplateSaveRequest;
import com.lanmelix.mobdoc.doc.util.ListJoinUtil;

import java.util.ArrayList;

public class AddCheckItemTplActivity extends AddCustomTplActivity {
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        TextView label = (TextView) findViewById(R.id.custom_tpl_layout_id).findViewById(R.id.common_left_id);
        label.setText(R.string.checking_item_text);
    }

    @Override
    protected void onCustomTplClick() {
        // Passes the current selection, which is null before the first pick, so the picker can
        // preselect it.
        CustomCheckItemActivity.start(this, (ArrayList) customTplView.getTag(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is taken as a check-item selection; the request code is not checked, and
        // the base class is not called.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList tags = data.getParcelableArrayListExtra("selected_tag");
            customTplView.setText(ListJoinUtil.joinNamesByComma(tags));
            customTplView.setTag(tags);
        }
    }

    @Override
    protected void saveTemplate(String times, int period) {
        ArrayList tags = (ArrayList) customTplView.getTag();
        if (tags == null || tags.isEmpty()) {
            showToastRes(R.string.select_check_item);
            return;
        }
        // The base-class schedule fields default to zero, so only an empty period or count text
        // shows that the user never picked one.
        if (TextUtils.isEmpty(periodView.getText().toString().trim())) {
            showToastRes(R.string.select_send_period);
            return;
        }
        if (TextUtils.isEmpty(countView.getText().toString().trim())) {
            showToastRes(R.string.select_send_count);
            return;
        }
        new TemplateSaveRequest(this, this, this, tags, times, period).execute();
    }
}
