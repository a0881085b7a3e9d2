/*
 * Runs a chat screen between the doctor and one patient, whose int id arrives in the launch
 * intent. The framework initViews(Bundle) looks the patient up in the local database or, on a
 * miss, through a network request, and the private initViews() then wires the views, the
 * ChatAdapter2 list controller, a voice fragment, a local broadcast receiver and a background
 * DeleteRecordTask thread. Each outgoing text, audio, image or education message becomes a
 * ScheduleItem in SENDING state. It is handed to a send request whose listeners are the adapter,
 * appended to the adapter, and followed by a delayed scroll to the bottom. Adapter, dialog and
 * request callbacks route back into this activity, and API responses are dispatched by request
 * code in onResult and onFailure. Most view fields and both tasks stay null until the patient is
 * known and private initViews() has run.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ChatAdapter2;
import com.lanmelix.mobdoc.doc.adapter.EmojiAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.app.ExpertUrls;
import com.lanmelix.mobdoc.doc.bean.Appointment2;
import com.lanmelix.mobdoc.doc.bean.Education;
import com.lanmelix.mobdoc.doc.bean.InquiryMessage;
import com.lanmelix.mobdoc.doc.bean.InquiryRef;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PaymentRecord;
import com.lanmelix.mobdoc.doc.bean.PrescribeMessage;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.chat.ScrollToBottomTask;
import com.lanmelix.mobdoc.doc.chat.ShowKeyboardTask;
import com.lanmelix.mobdoc.doc.chat.VoicePlayer;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.ChatMoreFragment;
import com.lanmelix.mobdoc.doc.fragment.ChatNoteTypeFragment;
import com.lanmelix.mobdoc.doc.fragment.EmptyFragment;
import com.lanmelix.mobdoc.doc.fragment.FaceFragment;
import com.lanmelix.mobdoc.doc.fragment.FreeDialFragment;
import com.lanmelix.mobdoc.doc.fragment.GuidePatientCardFragment;
import com.lanmelix.mobdoc.doc.fragment.OnChatLongClickFragment;
import com.lanmelix.mobdoc.doc.fragment.PtnThanksFragment;
import com.lanmelix.mobdoc.doc.fragment.ResendChatFragment;
import com.lanmelix.mobdoc.doc.fragment.VoiceFragment;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.AppointmentRejectRequest;
import com.lanmelix.mobdoc.doc.request.AskServiceRequest;
import com.lanmelix.mobdoc.doc.request.AudioUploadRequest2;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CreateFriendInquiryRequest;
import com.lanmelix.mobdoc.doc.request.DeleteRecordTask;
import com.lanmelix.mobdoc.doc.request.ListenableRequest;
import com.lanmelix.mobdoc.doc.request.NoteImageUploadRequest;
import com.lanmelix.mobdoc.doc.request.NoteSaveRequest;
import com.lanmelix.mobdoc.doc.request.NoteSaveRequest2;
import com.lanmelix.mobdoc.doc.request.PatientInfoRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.SaveNoteRequest;
import com.lanmelix.mobdoc.doc.request.SendAudioMessageRequest;
import com.lanmelix.mobdoc.doc.request.SendEducationChatRequest;
import com.lanmelix.mobdoc.doc.request.SendImageChatRequest;
import com.lanmelix.mobdoc.doc.request.SendTextMessageRequest;
import com.lanmelix.mobdoc.doc.request.TeamListRequest2;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.DateUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;
import com.lanmelix.mobdoc.tracking.Analytics;
import com.talmedor.doctor.api.RecordCheckRequest;
import com.talmedor.doctor.bean.AuditResult;
import com.talmedor.doctor.bean.FriendInquiry;
import com.talmedor.doctor.bean.TitledEnumItem;
import com.talmedor.doctor.concrete.prescribe.EditPrescribeActivity;
import com.talmedor.doctor.concrete.prescribe.HxInquiryDetailActivity;
import com.talmedor.doctor.concrete.prescribe.HxPrescribeDetailActivity;
import com.talmedor.doctor.concrete.record.RecordHospitalFragment;
import com.talmedor.doctor.concrete.record.RecordHospitalFragment2;
import com.talmedor.doctor.model.ItemType;
import com.talmedor.doctor.model.RecordStatus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
@HandleTitleBar(showCancel = true)
public class ChatActivity extends TagFragmentActivity implements TextWatcher,
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, EmojiAdapter.OnEmojiSelectedListener,
        ChatAdapter2.AppointmentListener, ChatAdapter2.InquiryDetailListener, ChatAdapter2.PrescriptionDetailListener,
        ChatAdapter2.ThankListener, ChatAdapter2.GoToMeListener, ChatAdapter2.ResendListener, BaseChoiceDialog.ConfirmListener,
        ChatNoteTypeFragment.OnNoteTypeSelectedListener, GuidePatientCardFragment.PatientCardListener,
        OnChatLongClickFragment.AddListener, VoiceFragment.VoiceSendListener, ListenableRequest.Listener,
        ResponseListener<Object> {

    /**
     * 上下滚动到底部
     */
    private ScrollToBottomTask scrollTask;
    /**
     * 重新获取焦点的任务
     */
    private ShowKeyboardTask refocusTask;
    /**
     * 删除聊天记录的轮询任务
     */
    private DeleteRecordTask pollingTask;
    /**
     * 删除键的按键事件
     */
    private KeyEvent deleteKeyEvent;
    /**
     * 聊天列表
     */
    private ListView listView;
    /**
     * 对应的患者
     */
    private Patient patient;
    /**
     * 子面板容器
     */
    private FrameLayout subContainer;
    /**
     * 输入框
     */
    private EditText editText;
    /**
     * 点击发送按钮
     */
    private TextView sendButton;
    /**
     * 顶部面板
     */
    private View topLayout;
    /**
     * 按住说话按钮
     */
    private TextView pressToSpeak;
    /**
     * 点击切换表情面板
     */
    private TextView faceButton;
    /**
     * 更多按钮
     */
    private TextView moreButton;
    /**
     * 点击展开或收起顶部面板
     */
    private TextView expandButton;
    /**
     * 聊天列表适配器
     */
    private ChatAdapter2 chatListController;
    /**
     * 重发对话框
     */
    private ResendChatFragment resendFragment;
    /**
     * 收藏消息时选择类型的面板
     */
    private ChatNoteTypeFragment noteTypeFragment;
    /**
     * 消息接受广播
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        /*
         * 处理接受到的广播
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action handled here is one of the five registered in private initViews(), and
            // registration happens only after the patient is loaded, so patient is non-null inside
            // this method.
            String action = intent.getAction();
            // Both extras default to -1, so a broadcast missing either one is ignored. Only
            // messages from the open patient are reloaded: with sender_id 35 and time_tag 5000
            // while chatting with patient 35, the adapter loads messages for (35, 5000) and the
            // list scrolls at once.
            if ("new_dd_message".equals(action)) {
                long time = intent.getLongExtra("time_tag", -1);
                int patientId = intent.getIntExtra("sender_id", -1);
                if (time >= 0 && patientId >= 0 && patientId == patient.getId() && chatListController != null) {
                    chatListController.loadMessages(patientId, time);
                    scrollTask.run();
                }
            } else if ("file_is_downloaded".equals(action)) {
                // Here the time defaults to 0 rather than -1 and is not checked. The broadcast is
                // applied only when it targets this patient and carries a non-empty file path.
                int patientId = intent.getIntExtra("sender_id", -1);
                long time = intent.getLongExtra("loc_time", 0);
                String filePath = intent.getStringExtra("file_path");
                if (patientId == patient.getId() && patientId >= 0 && !TextUtils.isEmpty(filePath) && chatListController != null) {
                    chatListController.updateMessageContent(patientId, time, filePath);
                }
            } else if ("delete_patient".equals(action)) {
                // The default id is 0 here, and a matching id closes the chat because its patient
                // no longer exists.
                int patientId = intent.getIntExtra("patient_id", 0);
                if (patient.getId() == patientId) {
                    finish();
                }
            } else if ("update_progress".equals(action)) {
                // Unlike the other actions, this is not filtered by the open patient. Any
                // non-negative patient id is passed to the adapter, which resets that message's
                // status.
                int patientId = intent.getIntExtra("patient_id", -1);
                long time = intent.getLongExtra("chat_locale_time", 0);
                if (patientId >= 0 && chatListController != null) {
                    chatListController.resetMessageStatus(patientId, time);
                }
            } else if ("auto_reply_message".equals(action)) {
                long time = intent.getLongExtra("time_tag", -1);
                int patientId = intent.getIntExtra("sender_id", -1);
                // The sender id is compared with the logged-in user's id from the app manager, not
                // with the patient's id.
                if (time >= 0 && patientId >= 0 && patientId == getAppManager().getCurrentUser().getId() && chatListController != null) {
                    chatListController.loadMessages(patientId, time);
                    scrollTask.run();
                }
            }
        }
    };

    /**
     * 打开聊天界面
     *
     * @param context 上下文
     * @param patientId 患者id
     */
    public static void start5(Context context, int patientId) {
        // Plain launch with no extra flags.
        context.startActivity(createIntent(context, patientId));
    }

    /**
     * 清空栈顶的任务，重启一个新的聊天界面
     *
     * @param context 上下文
     * @param patientId 患者id
     */
    public static void startNewTask(Context context, int patientId) {
        // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing ChatActivity in the task
        // are removed.
        context.startActivity(createIntent(context, patientId).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * The content is read back in private initViews() to prefill the input box, which also shows
     * the send button and hides the more button.
     */
    public static void startWithContent(Context context, int patientId, String content) {
        context.startActivity(createIntent(context, patientId)
                .putExtra("extra_content", content)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * 创建跳转到聊天界面的intent
     *
     * @param context 任意的context对象
     * @param patientId 患者id
     * @return {@link Intent}
     */
    public static Intent createIntent(Context context, int patientId) {
        // "chat_patient" is the one key read by both initViews(Bundle) and onNewIntent, so every
        // launch path must set it.
        return new Intent(context, ChatActivity.class).putExtra("chat_patient", patientId);
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing id reads as -1. The code then shows a toast and finishes without touching any
        // view field.
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_chat2);
        Intent intent = getIntent();
        int patientId = intent.getIntExtra("chat_patient", -1);
        if (patientId < 0) {
            showToast(getString(R.string.need_patient_id));
            finish();
        } else {
            // The local database is tried first. On a miss, the activity acts as every listener of
            // PatientInfoRequest, so the response reaches onResult or onFailure, which either
            // wires the views or closes the screen.
            patient = DbHelper.getInstance().getContact(patientId);
            if (patient == null) {
                new PatientInfoRequest(patientId, this, this, this).execute();
            } else {
                initViews();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The id from the current intent is compared with the id in the incoming one. For the same
        // patient the intent goes to the base class. For a different patient this instance
        // finishes and a fresh one is started, so no screen shows a patient other than the one its
        // views were wired for.
        int patientId = getIntent().getIntExtra("chat_patient", -1);
        if (patientId == intent.getIntExtra("chat_patient", -1)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        // subContainer is null when private initViews() never ran, for example while the patient
        // is still loading, so hiding the panel is skipped then.
        if (subContainer != null) {
            hideKeyboardAndPanel(editText);
        }
        // Voice playback is stopped on every pause, whether or not the views were wired.
        VoicePlayer.stopCurrent();
        if (pollingTask != null) {
            // This runs the polling task synchronously on the calling thread, in addition to the
            // thread started for it in private initViews().
            pollingTask.run();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only once the patient has loaded. Both exception kinds are
        // caught and logged so teardown goes on; IllegalStateException is matched first because it
        // is a RuntimeException subclass.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        } catch (IllegalStateException e) {
            LogUtil.log(String.format("聊天界面退出IllegalStateException异常 : %s", e.getLocalizedMessage()));
        } catch (RuntimeException e) {
            LogUtil.log(String.format("聊天界面退出RuntimeException异常 : %s", e.getLocalizedMessage()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Every branch runs inside this try. A PermissionDeniedException from the camera or album
        // branch, or a runtime exception from any branch, is printed instead of being thrown out
        // of the click handler.
        try {
            switch (view.getId()) {
                case R.id.common_data_track:
                    // 进入患者诊疗计划
                    Analytics.event(this, "comm_details", "goto_patient_data_tracking");
                    // The patient's id, name and relationship status are forwarded to the
                    // treatment plan screen.
                    PtnTreatPlanActivity.launchWithName(this, patient.getId(), patient.getName(), patient.getRelationshipStatus());
                    break;
                case R.id.disease_record_id:
                    // 点击记录病程
                    Analytics.event(this, "comm_details", "goto_doctor_note");
                    startActivity(NoteActivity.newIntent(this, patient.getId(), patient.getName(),
                            patient.getRelationshipStatus()));
                    break;
                case R.id.common_education_id:
                    // 发送患教
                    Analytics.event(this, "comm_details", "goto_education");
                    startActivityForResult(ChatMyEduListActivity.newIntent(this, patient.getId()),
                            10002);
                    break;
                case R.id.transfer_id:
                    // 转诊
                    Analytics.event(this, "comm_details", "goto_patient_reservation_details");
                    // The transfer page is opened with a base URL taken from the "h5.basic.url"
                    // database attribute plus an expert consult URL built from the patient's id,
                    // name and mobile.
                    TransferPtnWebActivity.start(ChatActivity.this, getString(R.string.transfer_patient2), DbHelper
                            .getInstance().getAttribute("h5.basic.url"), ExpertUrls.buildExpertConsultUrl(patient.getId(),
                            patient.getName(), patient.getMobile()));
                    break;
                case R.id.right_text_id_first:
                    // For feature 4 the title button works as a toggle: its selected state flips,
                    // and AskServiceRequest sends 1 for selected and 0 for not. The starting state
                    // comes from getAskServiceInd() in private initViews(). Any other feature
                    // opens the patient info screen instead.
                    if (patient.getFeature() == 4) {
                        view.setSelected(!view.isSelected());
                        Analytics.event(this, "comm_details", view.isSelected() ? "xiboladi_trouble_free_open" :
                                "xiboladi_trouble_free_close");
                        new AskServiceRequest(this, this, patient.getId(), view.isSelected() ? 1 : 0).execute();
                    } else {
                        Analytics.event(this, "comm_details", "goto_patientInfo");
                        openPatientInfo();
                    }
                    break;
                case R.id.face_id:
                    // showFragment makes the panel container visible before the face panel is
                    // shown. The keyboard is then hidden, and the scroll to the bottom is posted
                    // 300 ms later rather than run at once.
                    showFragment(subContainer.getId(), "face");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    view.postDelayed(scrollTask, 300);
                    break;
                case R.id.other_id:
                    // The same sequence as the face button, but it shows the "more" panel built in
                    // createFragment.
                    showFragment(subContainer.getId(), "more");
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    view.postDelayed(scrollTask, 300);
                    break;
                case R.id.common_phone_id: // 拨打电话
                    Analytics.event(this, "comm_details", "free_call");
                    // Relation 1 dials the patient's own mobile; any other relation dials the
                    // relation's mobile.
                    FreeDialFragment.newInstance(patient.getId(), 0, patient.getRelation() == 1 ?
                            patient.getMobile() : patient.getRelationMobile()).show(getSupportFragmentManager(), null);
                    break;
                case R.id.common_send_id:        // 发送
                    // The text is trimmed before sending. The item uses the current time for both
                    // time fields, type TXT and SENDING status, and the adapter is passed as both
                    // request listeners so it can update that item's status.
                    String content = editText.getText() == null ? "" :
                            editText.getText().toString().trim();
                    long currentTime = System.currentTimeMillis();
                    ScheduleItem item = new ScheduleItem(patient.getId(), currentTime,
                            currentTime, MessageType.TXT, content, "", MediaStatus.SENDING.getCode());
                    new SendTextMessageRequest(item, chatListController, chatListController).execute();
                    chatListController.addMessage(item);
                    // Clearing the box fires afterTextChanged, which hides the send button and
                    // shows the more button again.
                    editText.setText("");
                    view.postDelayed(scrollTask, 300);
                    break;
                case R.id.press_to_speak_icon_id:
                    Analytics.event(this, "comm_details", "voice");
                    // The press-to-speak bar and the text edit layout always get opposite
                    // visibility, and the icon is selected only in voice mode.
                    pressToSpeak.setVisibility(pressToSpeak.getVisibility() == View.VISIBLE ?
                            View.GONE : View.VISIBLE);
                    findViewById(R.id.chat_edit_layout).setVisibility(pressToSpeak.getVisibility() != View.VISIBLE ?
                            View.VISIBLE : View.GONE);
                    view.setSelected(pressToSpeak.getVisibility() != View.VISIBLE ? false : true);
                    // Entering voice mode hides the keyboard and panel. Leaving it hides the
                    // panel, posts the keyboard refocus after 100 ms and the scroll after 300 ms.
                    if (pressToSpeak.getVisibility() == View.VISIBLE) {
                        hideKeyboardAndPanel(view);
                    } else {
                        subContainer.setVisibility(View.GONE);
                        view.postDelayed(refocusTask, 100);
                        view.postDelayed(scrollTask, 300);
                    }
                    break;
                case R.id.common_camera_id: // 拍照
                    // dismissCurrentDialog is the camera path: it checks permissions, records the
                    // target file path and starts the capture for request code 100.
                    dismissCurrentDialog();
                    break;
                case R.id.common_album_id: // 从相册中选取
                    pickImage();
                    break;
                case R.id.in_hospital_icon_id: // 住院(入院安排)
                    Analytics.event(this, "comm_details", "goto_patient_hospital_arrangement");
                    startActivity(PtnInHospitalActivity.createIntent(this, patient.getId(), 0,
                            patient.getName(), patient.getRelationshipStatus()));
                    break;
                // The questionnaire and prescription entries share one handler, and both open the
                // exam screen with CLEAR_TOP.
                case R.id.questionnaire_survey_id:     // 问卷
                case R.id.recommend_drug_id: // 处方
                    Analytics.event(this, "comm_details", "goto_exam");
                    ExamActivity.startClearTop(this, patient.getId());
                    break;
                case R.id.right_text_id:
                    // The expand button's selected state and the top panel's visibility are
                    // flipped together, so selected always means expanded.
                    view.setSelected(view.isSelected() ? false : true);
                    topLayout.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
                    break;
                case R.id.common_prescription:
                    // The outcome comes back to onResult as an AuditResult under code 10111.
                    new RecordCheckRequest(this, this, this).execute();
                    break;
                case R.id.common_reply_id:
                    Analytics.event(this, "comm_details", "goto_quickReply");
                    // The chosen reply comes back through onActivityResult with code 10003.
                    startActivityForResult(FastReplyActivity.createIntent(this, patient.getId()), 10003);
                    break;
                default:
                    break;
            }
        } catch (PermissionDeniedException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 101 come from dismissCurrentDialog and pickImage, and codes 10002 and
        // 10003 from the education and quick-reply clicks.
        switch (requestCode) {
            case 100: // 拍照发送
                if (resultCode == Activity.RESULT_OK) {
                    // The capture intent writes to the EXTRA_OUTPUT file and does not return a
                    // path, so the path saved on the camera button's tag is read back. A missing
                    // tag gives an empty path, whose file does not exist, so nothing is sent.
                    String filePath = findViewById(R.id.common_camera_id).getTag() == null ? "" :
                            findViewById(R.id.common_camera_id).getTag().toString();
                    File file = new File(filePath);
                    // Requiring at least one byte skips a file that exists but was left empty.
                    if (file.exists() && file.length() >= 1) {
                        sendImage(filePath);
                        Analytics.event(this, "comm_details", "send_photo");
                    }
                }
                break;
            case 101: // 从相册中选取
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // The gallery content URI is turned into a file path through AppUtils,
                        // then passes the same existence and non-empty checks as a photo.
                        String filePath = AppUtils.getRealPathFromUri(this, uri);
                        File file = new File(filePath);
                        if (file.exists() && file.length() >= 1) {
                            sendImage(filePath);
                            Analytics.event(this, "comm_details", "send_photo");
                        }
                    }
                }
                break;
            case 10002: // 发送患教
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK, data is dereferenced without the null check that code 101
                    // uses.
                    Education education = data.getParcelableExtra("education_tag");
                    if (education != null) {
                        sendEducation(education);
                    }
                }
                break;
            case 10003: // 快捷回复
                if (resultCode == Activity.RESULT_OK) {
                    String content = data.getStringExtra("extra_content");
                    // The quick reply only fills the input box, which toggles the send and more
                    // buttons through afterTextChanged. The doctor still has to press send.
                    editText.setText(content == null ? "" : content);
                    listView.postDelayed(scrollTask, 300);
                }
                break;
            case 10004:
                // Code 10004 closes the chat only when the result code is 102.
                if (resultCode == 102) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches return false below, so the list keeps scrolling and the edit text keeps
        // its own focus and cursor handling.
        switch (v.getId()) {
            case R.id.common_list_view_id: // 按下列表时隐藏键盘和面板
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.hideKeyboardAndPanel(v);
                }
                break;
            case R.id.common_edit_text_id:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touching the input hides the emoji or more panel before the keyboard opens,
                    // and the list scrolls to the bottom 301 ms later.
                    subContainer.setVisibility(View.GONE);
                    v.postDelayed(scrollTask, 301);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Fragment createFragment(String tag) {
        // The base class builds panels by tag here. Unknown tags get an EmptyFragment.
        if ("face".equals(tag)) {
            return new FaceFragment();
        } else if ("more".equals(tag)) {
            ChatMoreFragment moreFragment = new ChatMoreFragment();
            // The more panel's buttons are routed to this activity's onClick, which is why its ids
            // appear in the switch there.
            moreFragment.setClickListener(this);
            // For patient id 21 the survey, education, hospital and data-tracking entries are
            // hidden.
            if (patient != null && patient.getId() == 21) {
                moreFragment.hideSurvey();
                moreFragment.hideEducation();
                moreFragment.hideHospitalIcon();
                moreFragment.hideDataTrack();
            }
            return moreFragment;
        }
        return new EmptyFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEmojiSelected(boolean isDel, String textSource) {
        if (!isDel) {
            SmileySpanHelper.insertSmiley(this, editText,
                    textSource);
        } else {
            // Deletion replays the down key event built in private initViews() into the edit text,
            // so it removes what a backspace would, including a whole smiley span.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
        }
    }

    /**
     * 面板打开时，前导容器需要显示
     *
     * @param viewId    容器id
     * @param fragTags 面板tag
     */
    @Override
    protected void showFragment(int viewId, String fragTags) {
        // The container is made visible before the base class shows the fragment, so the panel
        // always appears inside a visible container.
        if (viewId == subContainer.getId()) {
            subContainer.setVisibility(View.VISIBLE);
        }
        super.showFragment(viewId, fragTags);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The flag is true when the text is non-empty. After typing "a" the length is 1, so send
        // shows and more hides; after clearing, the reverse.
        boolean isEmpty = s.length() > 0;
        sendButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * {@inheritDoc}
     * 发送语音消息
     */
    @Override
    public void onSend(String filePath, int duration) {
        // VoiceFragment calls this after a recording. The item is type AUDIO with empty text, the
        // recorded file path and SENDING status, and it is sent, appended and scrolled into view
        // the same way as text.
        Analytics.event(this, "comm_details", "voice_sent");
        long currentTime = System.currentTimeMillis();
        ScheduleItem item = new ScheduleItem(patient.getId(), currentTime, currentTime,
                MessageType.AUDIO, "", filePath, MediaStatus.SENDING.getCode());
        new SendAudioMessageRequest(item, chatListController, chatListController).execute();
        chatListController.addMessage(item);
        listView.postDelayed(scrollTask, 300);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResend(ScheduleItem item) {
        // A null item is ignored. The dialog is created once, given this activity as its confirm
        // listener, and reused for later resends.
        if (item != null) {
            if (resendFragment == null) {
                resendFragment = new ResendChatFragment();
                resendFragment.setOnConfirmListener(this);
            }
            resendFragment.show2(getSupportFragmentManager(), "resend", item);
        }
    }

    /**
     * 重新发送
     *
     * @param item 要重发的消息
     */
    public void sendChat(ScheduleItem item) {
        if (item != null) {
            // The status goes back to SENDING before the request is chosen, and source types with
            // no send request are marked FAIL at once. refresh() redraws the list in both cases so
            // the new status shows.
            item.setCount(MediaStatus.SENDING.getCode());
            switch (item.getSource()) {
                case TXT: // 发送文本消息
                    new SendTextMessageRequest(item, chatListController, chatListController).execute();
                    break;
                case IMG:
                    new SendImageChatRequest(item, chatListController, chatListController).execute();
                    break;
                case AUDIO:
                    new SendAudioMessageRequest(item, chatListController, chatListController).execute();
                    break;
                case EDUCATION:
                    new SendEducationChatRequest(item, chatListController, chatListController).execute();
                    break;
                default:
                    item.setCount(MediaStatus.FAIL.getCode());
                    break;
            }
            chatListController.refresh();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param data    响应数据
     * @param reqCode 请求码
     * @param request 请求任务对象
     */
    @Override
    public void onResult(Object data, int reqCode, BaseApiRequest request) {
        // Responses from every request started with this activity as listener arrive here and are
        // told apart only by request code.
        switch (reqCode) {
            case 13: {// 获取患者信息
                // This local variable shadows the field. The field is set only when the response
                // carries a patient, and the views are wired right after.
                Patient patient = (Patient) data;
                if (patient == null) {
                    showToast(getString(R.string.no_patient_id));
                    finish();
                } else {
                    this.patient = patient;
                    this.initViews();
                }
                break;
            }
            case 49:
                // Code 49 broadcasts "update_patient_card" and then falls through to the
                // collection-success handling shared with codes 47 and 51.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(
                        "update_patient_card"));
            case 47:
            case 51:
                Analytics.event(this, "comm_details", "collection_succeeded");
                showToastRes(R.string.common_success_to_collect);
                break;
            case 74:
                // The refresh broadcast goes through the app manager's LocalBroadcastManager
                // instance rather than this activity's.
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(
                        new Intent("chat_tab_refresh"));
                break;
            case 288:
                // The inquiry and prescription ids are wrapped in a DISEASE-type TitledEnumItem to
                // open prescription editing for this patient.
                InquiryRef ref = (InquiryRef) data;
                startActivity(EditPrescribeActivity.createEditIntent(this, new FriendInquiry(new TitledEnumItem(
                        ref.getInquiryId(), ref.getPrescriptionId(), ItemType.DISEASE), patient.getId())));
                break;
            case 10111:
                // A null result or null status does nothing. RECORDED creates a friend inquiry,
                // RECORDING shows a hint toast, and NO_RECORD and RECORD_FAIL each show their own
                // dialog fragment.
                AuditResult result = (AuditResult) data;
                if (result != null) {
                    RecordStatus status = result.getResult();
                    if (status != null) {
                        switch (status) {
                            case RECORDED:
                                new CreateFriendInquiryRequest(patient.getId(), this, this, this).execute();
                                break;
                            case RECORDING:
                                showToast(getAppManager().getString(R.string.chat_hint_2));
                                break;
                            case NO_RECORD:
                                new RecordHospitalFragment().show(getSupportFragmentManager(), null);
                                break;
                            case RECORD_FAIL:
                                new RecordHospitalFragment2().show(getSupportFragmentManager(), null);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param des     错误描述
     * @param errCode 错误码
     * @param reqCode 请求码
     * @param request 请求任务对象
     */
    @Override
    public void onFailure(String des, int errCode, int reqCode, BaseApiRequest request) {
        // The base class handles the failure first. Only code 13 then closes the screen, because
        // without a patient no view can be wired.
        super.onFailure(des, errCode, reqCode, request);
        switch (reqCode) {
            case 13:// 获取患者信息
                showToast(getString(R.string.no_patient_id));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart2() {
    }

    /**
     * Left empty, so a confirmation from the choice dialog has no effect beyond this call.
     */
    public void onBoolean(Boolean data) {

    }

    @Override
    public void onResult2(Object data) {
        // The data is cast to ScheduleItem and resent. A null item passes the cast and is ignored
        // by sendChat.
        sendChat((ScheduleItem) data);
    }

    @Override
    public void onConfirm(Object data) {
        // The cast throws ClassCastException if the dialog returns anything other than a Boolean.
        onBoolean((Boolean) data);

    }

    // 回调接口区
    // 回到主页并结束当前界面
    @Override
    public void onGoToMe() {
        // This opens the main screen on tab index 3 and closes the chat.
        MainActivity.startWithTab(this, 3);
        finish();
    }

    // 点击处理预约
    // 拒绝时需要重新编辑聊天框
    @Override
    public void onAppointmentAction(ScheduleItem item, Appointment2 appointment, boolean accept) {
        if (accept) {
            // An appointment is accepted only when DateUtils.daysBetween of its start time and now
            // is below 1; otherwise an outdated toast is shown.
            if (DateUtils.daysBetween(appointment.getStartTime(), System.currentTimeMillis()) < 1) {
                PtnScheduleTimeActivity.start(this, patient.getId(), appointment.getPurpose(),
                        appointment.getStartTime());
            } else {
                showToastRes(R.string.outdated_appointment);
            }
        } else {
            // 拒绝拜访
            subContainer.setVisibility(View.GONE);
            // Rejecting forces text input mode: the panel and voice bar are hidden and the edit
            // layout is shown. A hint naming the appointment's purpose is prefilled and focused
            // for the doctor to edit and send, while the rejection request goes out at once.
            pressToSpeak.setVisibility(View.GONE);
            findViewById(R.id.chat_edit_layout).setVisibility(View.VISIBLE);
            editText.setText(getString(R.string.reject_appointment_hint_text, appointment.getPurpose()));
            editText.requestFocus();
            new AppointmentRejectRequest(appointment.getAppointmentId(), this).execute();
        }
    }

    // 点击查看问诊详情
    @Override
    public void onInquiryDetail(ScheduleItem item, InquiryMessage message) throws JSONException {
        // A null item type is parsed as an empty string rather than passed through.
        ItemType type = ItemType.parse(message.getItemType() == null ? "" : message.getItemType());
        HxInquiryDetailActivity.startHxInquiry(this, message.getInquiryId(), new TitledEnumItem(message.getItemId(),
                message.getItemName(), type), patient.getId());
    }

    // 点击查看处方详情
    @Override
    public void onPrescriptionDetail(ScheduleItem item, PrescribeMessage message) throws JSONException {
        // Uses the same null-to-empty handling of the item type as the inquiry detail.
        ItemType type = ItemType.parse(message.getItemType() == null ? "" : message.getItemType());
        HxPrescribeDetailActivity.startHxPrescribe(this, message.getPrescribeId(), new TitledEnumItem(message.getItemId(),
                message.getItemName(), type), patient.getId());
    }

    // 收藏消息
    @Override
    public void onAdd(ScheduleItem item) {
        Analytics.event(this, "comm_details", "message_collection");
        // The note-type panel is toggled. The first call adds it to container_id under the
        // "note_type" tag, later calls attach it when detached or detach it otherwise. The item is
        // set on every call, so collecting while the panel is open closes it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (noteTypeFragment == null) {
            noteTypeFragment = new ChatNoteTypeFragment();
            noteTypeFragment.setListener(this);
            noteTypeFragment.setNoteType(item);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(R.id.container_id, noteTypeFragment, "note_type")
                    .commit();
        } else if (noteTypeFragment.isDetached()) {
            noteTypeFragment.setNoteType(item);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.attach(noteTypeFragment).commit();
        } else {
            noteTypeFragment.setNoteType(item);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.detach(noteTypeFragment).commit();
        }
    }

    // 按选择的类型保存消息
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onNoteTypeSelected(int sourceType, ScheduleItem item) {
        // TXT notes save the message title through SaveNoteRequest.
        switch (item.getSource()) {
            case TXT:
                new SaveNoteRequest(patient.getId(), sourceType, item.getTitle(), this,this).execute();
                break;
            case IMG:
                String iconPath = item.getRemark();
                // The one-element list is built before the null check. A null path returns with
                // nothing saved.
                List<String> paths = new ArrayList<>(1);
                paths.add(iconPath);
                if (iconPath == null) {
                    return;
                } else if (iconPath.startsWith("file://")) {
                    new NoteImageUploadRequest(patient.getId(), sourceType, "", paths, this, this);
                } else if (iconPath.startsWith("http://") || iconPath.startsWith("https://")) {
                    new NoteSaveRequest(patient.getId(), sourceType, "", paths,this, this)
                            .execute();
                }
                break;
            case AUDIO:
                // For audio the title is treated as the file path, and a remote URL is saved
                // directly through NoteSaveRequest2.
                String filePath = item.getTitle();
                if (filePath == null) {
                    return;
                } else if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                    new NoteSaveRequest2(patient.getId(), sourceType, "", filePath,this, this)
                            .execute();
                } else {
                    new AudioUploadRequest2(patient.getId(), sourceType, "", item.getRemark(),
                            this, this);
                }
                break;
            default:
                break;
        }
    }


    // 点击领取患者小费
    @Override
    public void onThank(ScheduleItem item) throws JSONException {
        Analytics.event(this, "comm_details", "to_receive_tip");
        // The remark is parsed as the payment record's JSON, and a null remark becomes an empty
        // string. A JSONException from parsing is declared and left to the caller.
        PaymentRecord record = new PaymentRecord(new JSONObject(item.getRemark() == null ? "" : item.getRemark()));
        // The thanks dialog is queued through enqueueDialog rather than shown directly.
        enqueueDialog(PtnThanksFragment.newInstance(record));
    }

    // 点击患者名片
    @Override
    public void onCardAction() {
        // 跳转至诊疗计划页面
        PtnTreatPlanActivity.start(this, patient.getId());
    }

    /**
     * 拍照
     */
    @PermissionAnnotation(requestCode = 100)
    public void dismissCurrentDialog() throws PermissionDeniedException {
        // A PermissionDeniedException from checkPermissions ends the method before any file path
        // or capture intent is created. The onClick caller catches it.
        checkPermissions(100, new String[]{Manifest.permission.CAMERA, Manifest
                .permission.WRITE_EXTERNAL_STORAGE});
        // The file name is the current time in milliseconds plus ".jpg", placed in the chat
        // directory.
        String fileName = String.format("%d.jpg", System.currentTimeMillis());
        String filePath = AppUtils.getChatDirPath().concat(fileName);
        // The path is stored on the camera button's tag because onActivityResult code 100 reads it
        // back there.
        findViewById(R.id.common_camera_id).setTag(filePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, new File(filePath)));
        startActivityForResult(intent, 100);
    }

    /**
     * 从相册中选择图片
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickImage() throws PermissionDeniedException {
        // Only the storage permission is checked before the gallery picker opens with request code
        // 101.
        checkPermissions(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    /**
     * 隐藏键盘和面板
     */
    private void hideKeyboardAndPanel(View view) {
        // The given view's window token is used to close the keyboard, so any attached view works.
        subContainer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送图片
     *
     * @param local 图片保存路径
     */
    private void sendImage(String local) {
        long currentTime = System.currentTimeMillis();
        ScheduleItem item = new ScheduleItem(patient.getId(), currentTime,
                currentTime, MessageType.IMG, "", "file://" + local, MediaStatus.SENDING.getCode());
        new SendImageChatRequest(item, chatListController, chatListController).execute();
        chatListController.addMessage(item);
        listView.postDelayed(scrollTask, 300);
    }

    /**
     * 发送患教资料
     */
    private void sendEducation(Education education) {
        long currentTime = System.currentTimeMillis();
        // A null title gives empty display text. The Education object's toString() is stored as
        // the item's second text field.
        ScheduleItem item = new ScheduleItem(patient.getId(), currentTime,
                currentTime, MessageType.EDUCATION, education.getTitle() == null ? "" :
                String.format("您已发送患教资料：%s", education.getTitle()), education.toString(), MediaStatus.SENDING
                .getCode());
        new SendEducationChatRequest(item, chatListController, chatListController).execute();
        chatListController.addMessage(item);
        listView.postDelayed(scrollTask, 300);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        Intent intent = getIntent();
        String extraContent = intent.getStringExtra("extra_content");
        // A missing extra is treated as empty text.
        if (extraContent == null) {
            extraContent = "";
        }

        // Action 0 is KeyEvent.ACTION_DOWN, so onEmojiSelected can replay a backspace press.
        deleteKeyEvent = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
        subContainer = (FrameLayout) findViewById(R.id.sub_container_id);
        listView = (ListView) findViewById(R.id.common_list_view_id);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(this);
        // scrollTask and refocusTask are created only here, so posting them from clicks assumes
        // this method has run.
        scrollTask = new ScrollToBottomTask(listView);
        pressToSpeak = (TextView) findViewById(R.id.press_to_speak_id);
        editText = (EditText) findViewById(R.id.common_edit_text_id);
        editText.setText(SmileySpanHelper.buildSmileySpannable(this, extraContent));
        editText.addTextChangedListener(this);
        editText.setOnTouchListener(this);
        refocusTask = new ShowKeyboardTask(editText);
        sendButton = (TextView) findViewById(R.id.common_send_id);
        sendButton.setOnClickListener(this);
        // The text was set before the watcher was added, so afterTextChanged did not fire for it
        // and the initial button visibility is set here instead, by the same rule.
        sendButton.setVisibility(TextUtils.isEmpty(extraContent) ? View.GONE : View.VISIBLE);
        faceButton = (TextView) findViewById(R.id.face_id);
        faceButton.setOnClickListener(this);
        moreButton = (TextView) findViewById(R.id.other_id);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(TextUtils.isEmpty(extraContent) ? View.VISIBLE : View.GONE);
        TextView patientInfo = (TextView) findViewById(R.id.right_text_id_first);
        patientInfo.setOnClickListener(this);
        Drawable drawable;
        int feature = patient.getFeature();
        // Feature 4 uses a bell selector and hides the bottom layout. The icon's selected state
        // mirrors getAskServiceInd() == 1, which onClick toggles.
        if (feature == 4) {
            drawable = ContextCompat.getDrawable(this, R.drawable.ic_bell_selector);
            findViewById(R.id.bottom_layout_id).setVisibility(View.GONE);
        } else {
            drawable = ContextCompat.getDrawable(this, R.drawable.patient_info_icon);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        patientInfo.setCompoundDrawables(null, null, drawable, null);
        patientInfo.setSelected(patient.getAskServiceInd() == 1);
        findViewById(R.id.press_to_speak_icon_id).setOnClickListener(this);

        expandButton = (TextView) findViewById(R.id.right_text_id);
        expandButton.setOnClickListener(this);
        drawable = ContextCompat.getDrawable(this, R.drawable.shrink_expand_icon_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expandButton.setCompoundDrawables(null, null, drawable, null);
        // The expand button starts selected, matching the top panel starting visible when the
        // button is shown.
        expandButton.setSelected(true);

        // 语音输入
        VoiceFragment fragment = VoiceFragment.newInstance(String.valueOf(patient.getId()));
        // The fragment receives the press-to-speak touches and reports finished recordings back
        // through onSend. It is added with commitAllowingStateLoss because this method can also
        // run from a network callback.
        fragment.setSendListener(this);
        pressToSpeak.setOnTouchListener(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.list_container_id, fragment).commitAllowingStateLoss();

        // 标题title
        ((TextView) findViewById(R.id.text_title_id)).setText(patient.getName() == null ? "患者" :
                String.format("%1$s%2$s", patient.getName(), patient.getRelation() == 2 ? "的家属" : ""));

        // 列表适配器，绑定数据
        chatListController = new ChatAdapter2((PtrFrameLayout) findViewById(R.id.material_style_ptr_frame), listView,
                new TeamListRequest2(patient));
        // These hand the adapter's item actions back to this activity; appointment actions go
        // through setActionListener.
        chatListController.setResendListener(this);
        chatListController.setActionListener(this);
        chatListController.setGoToMeListener(this);
        chatListController.setThankListener(this);
        chatListController.setPrescriptionListener(this);
        chatListController.setInquiryListener(this);

        // 注册聊天广播接收者
        IntentFilter filter = new IntentFilter("new_dd_message");
        // The filter's five actions match the branches in messageReceiver, which is registered
        // here once the patient is known.
        filter.addAction("auto_reply_message");
        filter.addAction("file_is_downloaded");
        filter.addAction("delete_patient");
        filter.addAction("update_progress");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);

        // 删除患者消息轮询数据
        new Thread(pollingTask = new DeleteRecordTask(patient.getId())).start();
        // Feature 5 hides the patient info button, features 4 and 5 hide the expand button, and
        // the top panel follows the expand button's visibility.
        patientInfo.setVisibility(feature == 5 ? View.GONE : View.VISIBLE);
        expandButton.setVisibility(feature == 5 || feature == 4 ? View.GONE : View.VISIBLE);
        findViewById(R.id.common_prescription).setOnClickListener(this);
        findViewById(R.id.disease_record_id).setOnClickListener(this);
        findViewById(R.id.common_phone_id).setOnClickListener(this);
        topLayout = findViewById(R.id.chat_top_layout_id);
        topLayout.setVisibility(expandButton.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
        // The phone button inside the top panel is hidden even though its click listener was set
        // above.
        this.topLayout.findViewById(R.id.common_phone_id).setVisibility(View.GONE);

    }

    /**
     * 打开个人信息界面
     */
    @SuppressWarnings("ConstantConditions")
    protected void openPatientInfo() {
        // The loaded Patient object is passed directly along with 0.
        PtnInfoActivity.startForPatient(this, patient, 0);
    }
}
