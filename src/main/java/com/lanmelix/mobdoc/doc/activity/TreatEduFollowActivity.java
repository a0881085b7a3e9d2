/*
 * Follow-up education list whose tag is a period, a count and a unit chosen in
 * ItemTimeFollowPickerActivity. onClick parses the current tag into picker values and starts the
 * picker with request code 100. onActivityResult rebuilds the tag from the returned bundle.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.PeriodUtil;
import com.lanmelix.mobdoc.doc.util.TimeTagUtil;

/**
 * 随访治疗宣教
 */
@Deprecated
public class TreatEduFollowActivity extends TreatEduActivity {
    @Override
    protected void initDefaultTag() {
        // Falls back to a fixed one-day follow-up tag only when no saved tag exists.
        if (savedTag == null || savedTag.isEmpty()) {
            tagView.setTag("随访后 1日");
            tagView.setText("随访后 1日");
        } else {
            super.initDefaultTag();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request code 100, the picker started in onClick, with RESULT_OK and a "bundle"
        // extra updates the tag.
        switch (requestCode) {
        case 100:
            if (resultCode == RESULT_OK) {
                Bundle b = data.getBundleExtra("bundle");
                if (b != null) {
                    int num = b.getInt("time", 0);
                    int unit = b.getInt("unit", 0);
                    
                    // The picker's time is zero-based, so time 0 gives 1. The raw string is kept
                    // as the view's tag, while toDisplayText of it is what is shown.
                    String final_str = String.format("%1$s%2$d%3$s", 
                            PeriodUtil.getPeriodText(b.getInt("period", 0)), (num + 1), TimeTagUtil.getUnitText(unit));
                    
                    tagView.setTag(final_str);
                    tagView.setText(TimeTagUtil.toDisplayText(final_str));
                }
            }
            break;
            
        default:
            break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_follow_choose_tag: case R.id.layout_choose_tag:
            String tag = tagView.getTag() == null ? "" : tagView.getTag().toString().trim();
            int t = TextUtils.isEmpty(tag) ? 0 : TimeTagUtil.parseTime(tag);
            
            // Parsed time is one-based, so 3 becomes picker index 2, while 0 from an empty tag
            // stays 0 rather than -1. Empty tags send 0 for unit and period too.
            ItemTimeFollowPickerActivity.startForResult(this, t > 0 ? t - 1 : t, 
                    TextUtils.isEmpty(tag) ? 0 : TimeTagUtil.parseUnit(tag), 
                    TextUtils.isEmpty(tag) ? 0 : TimeTagUtil.parsePeriod(tag), 100);
            break;
            
        default:
            super.onClick(v);
            break;
        }
    }
}
