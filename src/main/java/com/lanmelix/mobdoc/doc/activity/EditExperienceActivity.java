/*
 * Edits the doctor's free-text experience on the CommonEditActivity screen. initViews loads the
 * old text from the "experience" extra, caps it at 800 characters, and sets up the sample text
 * box. submit sends UpdateExperienceRequest. On method 119 the value held by the request is copied
 * into both the cached user profile and the doctor info before the screen closes with RESULT_OK.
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
import com.lanmelix.mobdoc.doc.request.UpdateExperienceRequest;

public class EditExperienceActivity extends CommonEditActivity implements ResponseListener<Void> {
	
	
	/**
	 * 创建启动Intent
	 * @param context
	 * @param experience 旧的经历，可空
	 */
	public static Intent createIntent(Context context, CharSequence experience) {
		Intent i = new Intent(context, EditExperienceActivity.class);
		// A null experience becomes "" so the extra is always a String.
		i.putExtra("experience", experience == null ? "" : experience.toString());
		return i;
	}
	
	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		
		((TextView) findViewById(R.id.text_title_id)).setText(R.string.common_experience);
		String s = getIntent().getStringExtra("experience");
		s = s == null ? "" : s;
		// Keeps only the first 800 characters. For example, a 1000-character single-line text
		// becomes its first 800. Because "." does not match line breaks, multi-line text is cut
		// line by line, and the LengthFilter set next then caps the whole text at 800 when setText
		// runs.
		s = s.replaceAll("(.{800}+).+", "$1");
		
		EditText et = getEditText();
		
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(800)});
		et.setHint(R.string.input_experience);
		et.setText(s);
		et.setSelection(et.length());
		
		getTitleView().setText(R.string.common_sample2);
		getTitleView().setTextColor(ContextCompat.getColor(this, R.color.sample_text_color));
		
		// The 5 dp padding is converted to pixels before it is applied to all four sides.
		int padding = getAppManager().dpToPx(5);
		// The TextView returned by onCardAction is styled as a dashed sample box that shows
		// example wording.
		TextView tv = onCardAction();
		tv.setText(R.string.experience_sample);
		tv.setBackgroundResource(R.drawable.dash_rectangle_shape);
		tv.setTextColor(ContextCompat.getColor(this, R.color.sample_text_color2));
		tv.setPadding(padding, padding, padding, padding);
	}
	
	@Override
	protected void submit(String s) {
		new UpdateExperienceRequest(s == null ? "" : s, this, this, this).execute();
	}

	@Override
	public void onResult(Void response, int method, BaseApiRequest request) {
		switch (method) {
		
		case 119:
			Analytics.trackEvent(this, "doctorHomePage", "working_experience_changed");
			setResult(RESULT_OK);
			// The new value is read back from the request, because the response type is Void and
			// carries no data.
			String s = ((UpdateExperienceRequest)request).getExperience();
			getAppManager().getUserHolder().getProfile().setExperience(s);
			getAppManager().getDoctorInfo().setExperience(s);
			finish();
			break;
		}
	}
}
