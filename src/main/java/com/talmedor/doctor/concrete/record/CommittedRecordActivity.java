package com.talmedor.doctor.concrete.record;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.BaseFragmentActivity;
import com.lanmelix.mobdoc.doc.activity.MainActivity;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 *<p>Description:登记申请已经提交界面</p>
 */

@HandleTitleBar(showCancel = true,titleRes = R.string.hospital_record_hint1)
public class CommittedRecordActivity extends BaseFragmentActivity{
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.committed_record_layout);
    }


    @Override
    public void onBackPressed() {
        // Back runs the inherited handling first and then always opens MainActivity.start,
        // whatever screen was behind this one.
        super.onBackPressed();
        MainActivity.start(this);
    }
}
