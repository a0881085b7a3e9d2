/*
 * Edits the doctor's "good at" specialty text on the CommonEditActivity screen in the same way as
 * experience, with a 50-character cap. submit sends UpdateGoodAtRequest. On method 120 the
 * request's value is stored in the cached profile and the doctor info, and the screen returns
 * RESULT_OK.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmelix.mobdoc.analytics.Analytics;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.UpdateGoodAtRequest;

public class EditGoodAtActivity extends CommonEditActivity implements ResponseListener<Void> {
	
	/**
	 * 创建启动Intent
	 * @param context
	 * @param goodAt 旧的擅长，可空
	 */
	public static Intent createIntent(Context context, CharSequence goodAt) {
		Intent i = new Intent(context, EditGoodAtActivity.class);
		// A null value is stored as "", so initViews receives a String.
		i.putExtra("good_at", goodAt == null ? "" : goodAt.toString());
		return i;
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		
		((TextView) findViewById(R.id.text_title_id)).setText(R.string.good_at);
		String s = getIntent().getStringExtra("good_at");
		s = s == null ? "" : s;
		// Cuts the old text to its first 50 characters. For example, a 60-character line keeps its
		// first 50. Line breaks stop the regex, and for those the filter below still caps the
		// total.
		s = s.replaceAll("(.{50}+).+", "$1");
		
		EditText et = getEditText();
		
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
		et.setHint(R.string.input_good_at);
		et.setText(s);
		et.setSelection(et.length());
		
		getTitleView().setText(R.string.common_sample2);
		getTitleView().setTextColor(ContextCompat.getColor(this, R.color.sample_text_color));
		
		int padding = getAppManager().dpToPx(5);
		// This view shows the example specialty text, with the same dashed box and padding as the
		// experience screen.
		TextView tv = onCardAction();
		tv.setText(R.string.good_at_sample);
		tv.setBackgroundResource(R.drawable.dash_rectangle_shape);
		tv.setTextColor(ContextCompat.getColor(this, R.color.sample_text_color2));
		tv.setPadding(padding, padding, padding, padding);
	}
	
	@Override
	protected void submit(String s) {
		new UpdateGoodAtRequest(s == null ? "" : s, this, this, this).execute();
	}

	@Override
	public void onResult(Void response, int method, BaseApiRequest request) {
		switch (method) {
		
		case 120:
			Analytics.trackEvent(this, "doctorHomePage", "speciality_changed");
			// The submitted text is taken from the request, since the Void response holds nothing.
			String s = ((UpdateGoodAtRequest)request).getGoodAt();
			// Both cached copies are updated so that other screens show the new value without
			// reloading.
			getAppManager().getUserHolder().getProfile().setGoodAt(s);
			getAppManager().getDoctorInfo().setGoodAt(s);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
