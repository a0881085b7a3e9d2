/*
 * Base for note-adding screens. initViews reads "patient_id" and closes on a negative id;
 * otherwise it sets the note layout, hooks the title bar's save text to onClick and fills a
 * category grid through SelectableOptionAdapter. Subclasses implement the save click, use
 * onCardAction to get the selected category and call dismissCurrentDialog for a SaveNoteFragment
 * prompt whose confirm clicks save. The grid refreshes after the result tagged 46 and when
 * EditNoteCatActivity returns RESULT_OK for request 1.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Intent;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.SelectableOptionAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.SaveNoteFragment;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;

@HandleTitleBar(titleRes = R.string.title_add_note, rightTextRes = R.string.title_finish,
    showCancel = true)
public abstract class BaseAddNoteActivity extends LoadingActivity
    implements View.OnClickListener, SelectableOptionAdapter.OnEditClickListener,
    BaseChoiceDialog.ConfirmListener<Void>, ResponseListener<Object> {

  protected EditText contentEdit;
  /**
   * Patient id from the intent, or -1 when the extra is absent.
   */
  protected int patientId;
  /**
   * Created only when the patient id is valid.
   */
  private SelectableOptionAdapter gridAdapter;

  @Override public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    patientId = getIntent().getIntExtra("patient_id", -1);
    if (patientId < 0) {
      showToastRes(R.string.common_need_id);
      finish();
    } else {
      setContentView(R.layout.base_add_note_layout);
      findViewById(R.id.right_text_id).setOnClickListener(this);
      contentEdit = (EditText) findViewById(R.id.common_edit_text_id);
      GridView grid = (GridView) findViewById(R.id.common_grid_id);
      gridAdapter = new SelectableOptionAdapter(grid, this);
      gridAdapter.refresh();
    }
  }

  @Override public void onConfirm(Void extra) {
    // Simulates the save tap, so confirming the prompt reuses the subclass's save logic.
    findViewById(R.id.right_text_id).performClick();
  }

  @Override
  public void onResult(Object result, int requestCode, BaseApiRequest request) {
    switch (requestCode) {
      case 46:
        gridAdapter.refresh();
        break;
    }
  }

  @Override
  public void onFailure(String message, int requestCode, int errorCode, ApiRequest request) {
    // A failed request shows the given message as a toast.
    showToast(message);
  }

  @Override public void onEditClicked() {
    // Request code 1 is the one onActivityResult matches to refresh the category grid.
    startActivityForResult(new Intent(this, EditNoteCatActivity.class), 1);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Switches on the result code first and the request code second; results other than RESULT_OK
    // do nothing.
    switch (resultCode) {
      case RESULT_OK:
        switch (requestCode) {
          case 1:
            gridAdapter.refresh();
            break;
        }
        break;
    }
  }

  public int onCardAction() {
    // Returns the grid's selected value; AddTxtNoteActivity treats a negative value as no category
    // chosen.
    return gridAdapter.getSelectedValue();
  }

  protected void dismissCurrentDialog() {
    SaveNoteFragment fragment = new SaveNoteFragment();
    fragment.setOnConfirmListener(this);
    // A timestamp tag gives each prompt a distinct fragment tag.
    fragment.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()), null);
  }
}
