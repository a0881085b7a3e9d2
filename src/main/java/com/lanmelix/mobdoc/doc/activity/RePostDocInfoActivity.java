/*
 * Second step of re-entering doctor info. It receives the InfoParam from the intent, sends the
 * final data through DoctorInfoUpdateRequest, and on a result with id 63 opens InCheckingActivity
 * through onCardAction.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanmelix.mobdoc.doc.bean.InfoParam;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.DoctorInfoUpdateRequest;

public class RePostDocInfoActivity extends PostDocInfoActivity {
	public static void start(Activity activity,InfoParam param,int requestCode){
		// The parameter travels under the "fetch_complete_info" extra, which the base class is
		// expected to read.
		activity.startActivityForResult(new Intent(activity,RePostDocInfoActivity.class).putExtra("fetch_complete_info", param)
		, requestCode);
	}

	@Override
	public void onResult(Object data, int requestId, BaseApiRequest request) {
		switch (requestId) {
		case 63:
			// Success of the update request leads to the checking screen.
			onCardAction();
			break;
		default:
			super.onResult(data, requestId, request);
			break;
		}
	}
	@Override
	protected void onCardAction(){
		startActivity(new Intent(this,InCheckingActivity.class));
	}

	@Override
	protected void submitInfo(int gender, String icon, String staffCard,
							  String qualification, InfoParam param) {
		new DoctorInfoUpdateRequest(this, this, this, gender, icon, staffCard, 
				qualification, param).execute();
	}

}
