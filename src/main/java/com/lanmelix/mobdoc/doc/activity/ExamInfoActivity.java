/*
 * Shows the details of one questionnaire in a web page. start puts the title and uuid in the
 * intent, getTitleExtra and getUrlExtra read them back for BaseWebActivity, and initViews runs the
 * base setup only when the uuid is non-empty.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;
import com.lanmelix.mobdoc.doc.bean.ViewExam;

/**
 * 问卷详细界面
 */
@HandleTitleBar(showCancel = true)
public class ExamInfoActivity extends BaseWebActivity {

  /**
   * 启动问卷详细页面
   */
  public static void start(Context context, ViewExam viewExam) {
    Intent i = new Intent(context, ExamInfoActivity.class);
    i.putExtra("extra_title", viewExam.getTitle());
    i.putExtra("extra_uuid", viewExam.getUuid());
    context.startActivity(i);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    String uuid = getIntent().getStringExtra("extra_uuid");
    // A null or empty uuid shows a toast and skips the base setup, so no page is loaded.
    if (TextUtils.isEmpty(uuid)) {
      showToastRes(R.string.common_empty_uuid);
    } else {
      super.initViews(savedInstanceState);
    }
  }

  @Override
  public String getTitleExtra() {
    return getIntent().getStringExtra("extra_title");
  }

  @Override
  public String getUrlExtra() {
    String uuid = getIntent().getStringExtra("extra_uuid");
    // The page address is the server base URL followed by "mdoctor/exam/get/" and the uuid.
    return ServerUrls.getBaseUrl() + "mdoctor/exam/get/" + uuid;
  }

}
