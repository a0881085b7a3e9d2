/*
 * Lists a patient's questionnaires and lets the user open, delete or add one. initViews reads the
 * patient from the intent, wires the swipe list to this activity's listeners, and loads data
 * through an ExamSurveyAdapter backed by the request from createExamRequest. A swipe opens a
 * delete item that shows a confirm dialog; onConfirm sends ExamPatientDeleteRequest, and onResult
 * removes the survey and broadcasts "update_patient_card" when the status is 86. Adding follows
 * relationType: 0 shows an add-patient dialog, any other value opens MyChatExamActivity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ExamSurveyAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.ExamSurvey;
import com.lanmelix.mobdoc.doc.fragment.AddPatientFragment;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.CallbackDelFragment;
import com.lanmelix.mobdoc.doc.fragment.GuideExamFragment;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.ExamPatientDeleteRequest;
import com.lanmelix.mobdoc.doc.request.ExamSurveyListRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.widget.AdpLoadHolder;
import com.lanmelix.mobdoc.doc.widget.InitLoadHolder;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanmelix.mobdoc.tracking.Analytics;

/**
 * 问卷调查列表
 */
@HandleTitleBar(showCancel = true, rightTextRes = R.string.common_function_illustrate,
    titleRes = R.string.questionnaire_survey_text)
public class ExamActivity extends LoadingActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, BaseChoiceDialog.ConfirmListener<ExamSurvey>,
    ResponseListener<Void>, InitLoadHolder.OnButtonClickListener, SwipeMenuCreator,
    SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnToggleListener {
  /**
   * Protected so subclasses can reach the id; it feeds createExamRequest and openAddFlow.
   */
  protected int patientId;

  private String patientName;

  /**
   * Chooses the add flow in openAddFlow; it defaults to 1 when the extra is missing and is set to
   * 1 after request 10001 returns RESULT_OK.
   */
  private int relationType;

  /**
   * Faded out while a swipe menu is open and faded back in when the menu closes.
   */
  private View addButton;

  private ExamSurveyAdapter adapter;

  private SwipeMenuListView listView;

  /**
   * 启动调查问卷
   */
  public static void start(Context context, int patientId, String patientName,
      int relationship) {
    Intent i = new Intent(context, ExamActivity.class);
    i.putExtra("patient_id", patientId);
    i.putExtra("name", patientName);
    i.putExtra("relationship", relationship);
    context.startActivity(i);
  }

  /**
   * Sends only the patient id, so the name is null and relationType defaults to 1;
   * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of this screen in the
   * task.
   */
  public static void startClearTop(Context context, int patientId) {
    context.startActivity(new Intent(context, ExamActivity.class).putExtra(
        "patient_id", patientId).addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP));
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    setContentView(R.layout.exam_layout);
    Intent intent = getIntent();
    patientId = intent.getIntExtra("patient_id", -1);
    patientName = intent.getStringExtra("name");
    relationType = intent.getIntExtra("relationship", 1);
    // A missing extra yields -1, and any negative id shows a toast and finishes before the list,
    // adapter and listeners are set up.
    if (patientId < 0) {
      showToastRes(R.string.common_need_id);
      finish();
    } else {
      addButton = findViewById(R.id.common_add_id);
      findViewById(R.id.common_add_id).setOnClickListener(this);
      findViewById(R.id.right_text_id).setOnClickListener(this);

      listView = (SwipeMenuListView) findViewById(R.id.common_list_view_id);
      listView.setOnItemClickListener(this);
      listView.setOnMenuItemClickListener(this);
      listView.setMenuCreator(this);
      listView.setOnToggleListener(this);

      // One request object is shared by the adapter and AdpLoadHolder, which also gets the
      // empty-state frame, the tip text and this activity as the button listener.
      ExamSurveyListRequest request = createExamRequest(patientId);
      adapter =
          new ExamSurveyAdapter(listView, request, new AdpLoadHolder(request,
              findViewById(R.id.common_frame_layout_id),
              getString(R.string.tip_of_add_exam), this));
      adapter.load();
      // The guide dialog is queued only while the settings store reports it as not yet shown.
      if (!AppManager.getInstance().getSettingsStore().hasShownExamGuide()) {
        enqueueDialog(new GuideExamFragment());
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.right_text_id:
        Analytics.onEvent(this, "exam", "examFS");
        FuncExplainActivity.start(this, FuncExplainActivity.EXAM_URL);
        break;
      case R.id.common_add_id:
        // Records the event, then chooses the add path from relationType.
        Analytics.recordType(2, "exam");
        Analytics.onEvent(this, "exam", "goto_exam_template");
        openAddFlow();
        break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Analytics.onEvent(this, "exam", "goto_exam_details");
    ExamInfoActivity.start(this, (ExamSurvey) parent.getItemAtPosition(position));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK results count: request 1 reloads the list, and request 10001 sets
    // relationType to 1 so later adds open MyChatExamActivity.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          adapter.load();
          break;
        case 10001:
          relationType = 1;
          break;
      }
    }
  }

  @Override
  public void onButtonClick() {
    // The empty-state button reuses the add button's click path, analytics included.
    findViewById(R.id.common_add_id).performClick();
  }

  @Override
  public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
    // List positions count header rows, so the header count is subtracted; with one header,
    // position 3 maps to adapter item 2.
    ExamSurvey data =
        (ExamSurvey) adapter.getItem(position - listView.getHeaderViewsCount());
    final CallbackDelFragment del =
        CallbackDelFragment.newInstance(getString(R.string.make_sure_delete_the_exam));
    del.setOnConfirmListener(this);
    // The current time in milliseconds serves as the fragment tag, and the survey passed here
    // comes back to onConfirm.
    del.show2(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()),
        data);
    return false;
  }

  @Override
  public void create(SwipeMenu menu) {
    SwipeMenuItem m1 = new SwipeMenuItem(this);
    // One delete item: red background, 85dp wide, white 14-size title.
    m1.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
    m1.setWidth(getAppManager().dpToPx(85));
    m1.setTitle(R.string.common_delete);
    m1.setTitleSize(14);
    m1.setTitleColor(Color.WHITE);
    menu.addMenuItem(m1);
  }

  @Override
  public void onToggle(boolean show) {
    // show true means the menu opened, so the button fades out and goes GONE; false fades it in
    // and makes it VISIBLE.
    addButton.startAnimation(AnimationUtils.loadAnimation(this,
        show ? R.anim.abc_fade_out : R.anim.abc_fade_in));
    addButton.setVisibility(show ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onResult(Void result, int status, BaseApiRequest request) {
    // Only status 86 is treated as a completed delete; the survey removed from the adapter is
    // taken back from the request.
    if (status == 86) {
      Analytics.onEvent(this, "exam", "exam_deleted");
      LocalBroadcastManager.getInstance(this).sendBroadcast(
          new Intent("update_patient_card"));
      adapter.removeItem(((ExamPatientDeleteRequest) request).getExam());
    }
  }

  @Override
  public void onConfirm(ExamSurvey dialog) {
    // This activity serves as context and as both listeners, so the result arrives in onResult.
    ExamPatientDeleteRequest request =
        new ExamPatientDeleteRequest(this, this, this, dialog);
    request.execute();
  }

  protected ExamSurveyListRequest createExamRequest(int patientId) {
    return new ExamSurveyListRequest(patientId);
  }

  protected void openAddFlow() {
    // relationType 0 shows AddPatientFragment with a message that puts patientName in twice; any
    // other value goes straight to MyChatExamActivity.
    if (relationType == 0) {
      AddPatientFragment.newInstance(
          String.format(getString(R.string.format_of_add_patient), patientName,
              patientName), patientId).show(getSupportFragmentManager(), null);
    } else {
      startActivity(MyChatExamActivity.createIntent(this, patientId));
    }
  }
}
