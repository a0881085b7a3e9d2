/*
 * Runs only the base initialisation; no layout or views are set up here.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

public class SearchPatientActivity extends BaseFragmentActivity {

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
	}
}
