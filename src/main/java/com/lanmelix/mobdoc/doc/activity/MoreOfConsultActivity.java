/*
 * Shows a "more" screen with a link to a web rules page and an on/off switch for consultation
 * recommendation. The switch is optimistic: the view flips at once and an
 * UpdateConsultationRecommendRequest is sent. On success the new value is written to the doctor
 * model and to settings. On failure the view is set back. Action code 198 marks this request in
 * both callbacks.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.UpdateConsultationRecommendRequest;

@HandleTitleBar(showCancel = true, titleRes = R.string.common_more)
public class MoreOfConsultActivity extends LoadingActivity implements
		View.OnClickListener, ResponseListener<Object> {
	/**
	 * Its selected state mirrors the doctor's recommend status, with 1 meaning on.
	 */
	private View recommendView;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.more_consult_layout);

		findViewById(R.id.common_forward_id).setOnClickListener(this);
		recommendView = findViewById(R.id.recommend_open_id);
		recommendView.setOnClickListener(this);
		// A status of 1 starts the switch selected; any other value starts it unselected.
		recommendView.setSelected(getAppManager().getUserManager().getDoctor().getRecommendStatus() == 1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_forward_id:
			BaseWebActivity
					.startWithPath(
							this,
							getString(R.string.title_answer_spec3),
							DbHelper.getInstance().getAttribute(
									"h5.basic.url"),
							"/app/page/ask/rule-brief");
			break;
		case R.id.recommend_open_id:
			// Flipped before the request runs, so the switch responds at once and onFailure undoes
			// it if needed.
			boolean select = !recommendView.isSelected();
			recommendView.setSelected(select);
			new UpdateConsultationRecommendRequest(select, this, this, this)
					.execute();
			break;
		}
	}

	@Override
	public void onResult(Object result, int action, BaseApiRequest request) {
		switch (action) {
		case 198:
			// Takes the value from the request rather than the view, so the stored status is the
			// one sent: isRecommend true gives 1, false gives 0.
			int recommend = ((UpdateConsultationRecommendRequest) request)
					.isRecommend() ? 1 : 0;
			getAppManager().getUserManager().getDoctor().setRecommendStatus(recommend);
			getAppManager().getSettings().saveRecommendStatus(recommend);
			break;
		}
	}

	@Override
	public void onFailure(String msg, int code, int action,
			BaseApiRequest request) {
		// The inherited failure handling runs first, then the switch is reverted.
		super.onFailure(msg, code, action, request);
		switch (action) {
		case 198:
			UpdateConsultationRecommendRequest recommendRequest = (UpdateConsultationRecommendRequest) request;
			// Sets the opposite of what was requested: a request for true leaves the switch
			// unselected.
			recommendView.setSelected(!recommendRequest.isRecommend());
			break;
		}

	}

}
