/*
 * Screen for changing the password; it only sets the layout, while the title, confirm text and
 * cancel button come from the title bar annotation.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.os.Bundle;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;

/**
 * Modify password
 *
 */
@HandleTitleBar(
        titleRes = R.string.title_find_psw,
        rightTextRes = R.string.common_confirm,
        showCancel = true
)
public class ModPswActivity extends LoadingActivity {

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		setContentView(R.layout.mod_psw_layout);
	}

}
