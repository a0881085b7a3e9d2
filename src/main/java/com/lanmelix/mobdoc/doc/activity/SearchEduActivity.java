/*
 * Education search from ComEduSeekActivity; choosing a result opens EduInfoActivity2 with an
 * intent built from it.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.bean.SeekEducation;

public class SearchEduActivity extends ComEduSeekActivity {

	@Override
	protected void openEducation(SeekEducation education) {
		startActivity(EduInfoActivity2.createIntent(this, education));
	}
}
