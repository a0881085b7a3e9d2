/*
 * Shows a doctor's filing contract as a web page with a send button that saves the record. start
 * builds the page URL from the base URL and the doctor ID. showUploadChooser swaps in a layout
 * that holds the send button. A tap sends SaveRecordRequest, and status 101114 opens
 * CommittedRecordActivity. Other clicks and statuses go to BaseWebActivity.
 */
package com.talmedor.doctor.concrete.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseWebActivity;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.util.UrlUtil;
import com.talmedor.doctor.api.SaveRecordRequest;

public class RecordProtocolActivity extends BaseWebActivity {

    public static void start(Context context,String doctorID) {
        // For doctorID "42" the path becomes /h5/filing-contract/filing-contract.html?id=42,
        // joined onto the base URL.
        String url = UrlUtil.joinUrl(UrlUtil.getBaseUrl(), String.format("/h5/filing-contract/filing-contract.html?id=%s",doctorID));
        context.startActivity(new Intent(context,RecordProtocolActivity.class)
                .putExtra("url",url).putExtra("title",""));
    }

    @Override
    public void showUploadChooser() {
        // This replaces the whole content view with record_protocol_layout and wires its send
        // button to this activity's onClick.
        setContentView(R.layout.record_protocol_layout);
        findViewById(R.id.common_send_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_send_id:
                new SaveRecordRequest(this,this,this).execute();
                break;
            default:super.onClick(v);
        }
    }

    @Override
    public void onResult(Object result, int statu, BaseApiRequest ctr) {
        switch (statu){
            case 101114:
                // Only this success status moves on to the submitted screen; this activity itself
                // is not finished.
                startActivity(new Intent(this,CommittedRecordActivity.class));
                break;
            default:super.onResult(result, statu, ctr);
        }


    }
}
