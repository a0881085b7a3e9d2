/*
 * Adds a plain-text note for a patient. The base class reads "patient_id" and builds the content
 * field and the category grid. This class hides the common frame, checks the content and category
 * on the save tap, and sends a SaveNoteRequest. The result tagged 47 logs an event, broadcasts
 * "refresh_note" locally, shows a toast and closes the screen. Back press with unsaved text opens
 * the base class's save prompt.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.SaveNoteRequest;
import com.lanmelix.mobdoc.tracking.Analytics;

public class AddTxtNoteActivity extends BaseAddNoteActivity {

  public static void start(Context context, int patientId) {
    context.startActivity(
        new Intent(context, AddTxtNoteActivity.class).putExtra("patient_id", patientId));
  }

  @Override public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    // The text note does not use the common frame layout, so it is hidden.
    findViewById(R.id.common_frame_layout_id).setVisibility(View.GONE);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.right_text_id:
        // The content is trimmed, so input made only of whitespace counts as empty; a null
        // Editable becomes "".
        String content = contentEdit.getText() == null ? ""
            : contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
          showToastRes(R.string.common_need_content);
        } else {
          // onCardAction returns the grid's selected category value; a negative value means no
          // category is chosen, and the save is refused.
          int catId = onCardAction();
          if (catId < 0) {
            showToastRes(R.string.require_choose_type);
          } else {
            SaveNoteRequest request =
                new SaveNoteRequest(patientId, catId, content, this, this, this);
            request.execute();
          }
        }
        break;
    }
  }

  @Override public void onResult(Object data, int identify, BaseApiRequest request) {
    switch (identify) {
      case 47:
        Analytics.onEvent(this, "doctor_note_add", "doctor_note_txt_added");
        // Sends a local broadcast with the action "refresh_note" through the app manager's
        // instance; receivers registered for that action can reload their notes.
        LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_note"));
        showToastRes(R.string.common_success_to_add);
        finish();
        break;
      default:
        super.onResult(data, identify, request);
    }
  }

  @Override public void onBackPressed() {
    String content =
        contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim();
    if (TextUtils.isEmpty(content)) {
      super.onBackPressed();
    } else {
      // Non-empty text opens the base class's SaveNoteFragment instead of leaving; confirming it
      // clicks save.
      dismissCurrentDialog();
    }
  }
}
