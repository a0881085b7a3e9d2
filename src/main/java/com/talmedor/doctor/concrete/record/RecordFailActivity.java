/*
 * Shows why a registration was rejected. newIntent passes the reason in the "reason" extra.
 * initViews puts a centred failure icon in front of the reason text, and the forward button opens
 * ReSendHospRecordActivity so the form can be sent again.
 */
package com.talmedor.doctor.concrete.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.widget.CenterAlignImageSpan;

@HandleTitleBar(showCancel = true,titleRes = R.string.hospital_record_hint1)
public class RecordFailActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static Intent newIntent(Context context,String reason){
        Intent i = new Intent(context,RecordFailActivity.class);
        i.putExtra("reason",reason);
        return i;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.record_fail_activity);
        findViewById(R.id.common_forward_id).setOnClickListener(this);
        String reason = getIntent().getStringExtra("reason");
        TextView reasonTV = (TextView) findViewById(R.id.common_reason);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(this,R.drawable.hospital_icon_failtip);
        builder.append("imgSpan ");
        // "imgSpan " has 8 characters, so the span covers positions 0 to 7. The icon replaces the
        // placeholder word, and the trailing space stays as a gap before the reason. Exclusive
        // bounds keep the text appended next out of the span.
        builder.setSpan(imgSpan,0,builder.length() -1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A missing reason leaves only the icon and the space.
        builder.append(reason == null? "":reason);
        reasonTV.setText(builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_forward_id:
                // The fail screen stays on the back stack beneath the resend form.
                startActivity(new Intent(this,ReSendHospRecordActivity.class));
                break;
            default:break;
        }
    }
}
