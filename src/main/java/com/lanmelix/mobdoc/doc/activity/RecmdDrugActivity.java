/*
 * Screen for recommending drugs. It sets the layout and finds the auto-complete drug input, and
 * nothing else happens here.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

@HandleTitleBar(showCancel = true, titleRes = R.string.recommend_drugs)
public class RecmdDrugActivity extends BaseFragmentActivity {

	private AutoCompleteTextView drugInput;

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.recommend_drug_layout);
		drugInput = (AutoCompleteTextView) findViewById(R.id.recommend_drug_id);
	}
}
