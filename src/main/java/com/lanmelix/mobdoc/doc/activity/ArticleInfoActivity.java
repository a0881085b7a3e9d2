/*
 * Web page that shows an article with a share icon in the title bar. createIntent packs the URL,
 * title, summary and image into extras. The share click reads them back and passes them to share
 * as a DoctorExtraInfo; a null title or summary is replaced by an empty string, and the last
 * argument is -1.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.bean.DoctorExtraInfo;
import com.lanmelix.mobdoc.tracking.Analytics;

@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.ic_share)
public class ArticleInfoActivity extends BaseWebActivity implements View.OnClickListener {

  public static Intent createIntent(Context context, String title, String detail, String imageUrl,
      String url) {
    return new Intent(context, ArticleInfoActivity.class).putExtra("url", url)
        .putExtra("title", title)
        .putExtra("content", detail)
        .putExtra("image", imageUrl);
  }

  @Override public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    findViewById(R.id.right_text_id).setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.right_text_id:
        // Logs the share through both Analytics.markEvent and Analytics.onEvent.
        Analytics.markEvent(3, "comm_details_xiboladi");
        Analytics.onEvent(this, "comm_details_xiboladi", "xiboladi_share");
        String summary = getIntent().getStringExtra("content");
        String content = getTitleExtra();
        String imageUrl = getIntent().getStringExtra("image");
        // The title comes from getTitleExtra and the URL from getUrlExtra; the image URL is passed
        // as it is, and it may be null.
        share(new DoctorExtraInfo(content == null ? "" : content, summary == null ? "" : summary,
            imageUrl, getUrlExtra(), -1));
        break;
    }
  }
}
