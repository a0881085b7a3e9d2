/*
 * Shows the doctor's coin page in a web view and links to its rules page. Both URLs join a path
 * onto the base address stored as the "h5.basic.url" attribute in DbHelper. start passes the page
 * URL and title as extras for BaseWebActivity to load. The title bar's right text opens the rules
 * in a plain BaseWebActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

@HandleTitleBar(
		showCancel = true,
		rightTextRes = R.string.title_ding_coin_rule
)
public class DingCoinActivity extends BaseWebActivity implements View.OnClickListener {

	public static void start(Context context) {
		String doctorUrl = DbHelper.getInstance().getAttribute("h5.basic.url");
		String url = UrlUtil.joinUrl(doctorUrl, "app/page/dcoin/my");
		Intent intent = new Intent(context, DingCoinActivity.class)
				.putExtra("url", url)
				.putExtra("title", context.getString(R.string.title_ding_coin_mine));
		context.startActivity(intent);
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		findViewById(R.id.right_text_id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text_id:
				// The base address is read again on each click, so a changed attribute is used
				// without reopening the screen.
				String doctorUrl = DbHelper.getInstance().getAttribute("h5.basic.url");
				String url = UrlUtil.joinUrl(doctorUrl, "app/page/dcoin/rule");
				BaseWebActivity.start(DingCoinActivity.this, getString(R.string.title_ding_coin_rule), url);
				break;
		}
	}
}
