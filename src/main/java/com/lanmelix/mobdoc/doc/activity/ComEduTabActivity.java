/*
 * Specializes ChatEduTabActivity for common education. It supplies ComEduFragment as the common
 * tab and opens a chosen education in ComEduMainActivity. Search logs an analytics event and then
 * opens ComEduSeekActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.fragment.ComEduFragment;
import com.lanmelix.mobdoc.analytics.Analytics;

public class ComEduTabActivity  extends ChatEduTabActivity {

	@Override
	protected Fragment createCommonFragment() {
		return new ComEduFragment();
	}

	@Override
	public void onEducation(Education education) {
		ComEduMainActivity.start(this, education, 0);
	}

	@Override
	protected void startSearch() {
		Analytics.trackEvent(this, "education", "education_common_search");
		startActivity(new Intent(this, ComEduSeekActivity.class));
	}
}
