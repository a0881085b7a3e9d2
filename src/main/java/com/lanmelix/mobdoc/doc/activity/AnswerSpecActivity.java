/*
 * Shows the answer rules web page and requires agreement before going on. start joins the stored
 * "h5.basic.url" attribute with the rule page path to build the URL. onCreate wires an agree
 * toggle, which starts selected, and a forward button. Forward with agreement records it in the
 * user config, opens OnlineConsultActivity and closes; without agreement it shows a
 * SingleChoiceFragment prompt.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.fragment.SingleChoiceFragment;
import com.lanmelix.mobdoc.doc.util.UrlUtil;

public class AnswerSpecActivity extends BaseWebActivity implements View.OnClickListener {

  private View agreeView;

  public static void start(Context context) {
    context.startActivity(new Intent(context, AnswerSpecActivity.class).putExtra("url",
        UrlUtil.joinUrl(DbHelper.getInstance().getAttribute("h5.basic.url"),
            "/app/page/ask/rule"))
        .putExtra("title", context.getString(R.string.title_answer_spec)));
  }

  /**
   * Overridden to set answer_spec_layout as the content view.
   */
  @Override public void showUploadChooser() {
    setContentView(R.layout.answer_spec_layout);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    (agreeView = findViewById(R.id.common_agree_id)).setOnClickListener(this);
    agreeView.setSelected(true);
    findViewById(R.id.common_forward_id).setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.common_agree_id:
        // The clicked view is agreeView here, so this flips its own selected state.
        agreeView.setSelected(!view.isSelected());
        break;
      case R.id.common_forward_id:
        if (agreeView.isSelected()) {
          getAppManager().getUserConfig().setSpecAgreed();
          startActivity(new Intent(this, OnlineConsultActivity.class));
          finish();
        } else {
          // The tag includes the current time, so each prompt gets a distinct fragment tag.
          SingleChoiceFragment.newInstance(view.getContext().getString(R.string.require_agree_),
              view.getContext().getString(R.string.text_login_help_btn_text))
              .show(getSupportFragmentManager(),
                  String.format("answer_spec_%d", System.currentTimeMillis()));
        }
        break;
    }
  }
}
