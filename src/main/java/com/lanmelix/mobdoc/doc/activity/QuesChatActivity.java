/*
 * Runs the chat for one consultation (questionId) with one patient. It closes at once unless the
 * Intent carries a patient and a positive questionId. ChatMessageAdapter loads the history through
 * CachedPatientListRequest. Each outgoing text or image becomes a PlanItem3 with SENDING status:
 * it is handed to a send request that reports to chatAdapter, appended locally, and the list
 * scrolls 300 ms later. A local broadcast receiver, registered in initViews and unregistered in
 * onDestroy, appends replies read from DbHelper and shows the close panel when the consultation
 * ends. Each onResume runs ConsultationOccupyRequest, whose result can also show that panel.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ChatMessageAdapter;
import com.lanmelix.mobdoc.doc.adapter.EmojiAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.PatientDetail;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.chat.ScrollToBottomTask;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.BaseUploadFragment;
import com.lanmelix.mobdoc.doc.fragment.ChatCloseFragment;
import com.lanmelix.mobdoc.doc.fragment.EmptyFragment;
import com.lanmelix.mobdoc.doc.fragment.FaceFragment;
import com.lanmelix.mobdoc.doc.fragment.ResendChatFragment;
import com.lanmelix.mobdoc.doc.fragment.UploadAvatarFragment;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import com.lanmelix.mobdoc.doc.request.CachedPatientListRequest;
import com.lanmelix.mobdoc.doc.request.ConsultationOccupyRequest;
import com.lanmelix.mobdoc.doc.request.ResponseListener;
import com.lanmelix.mobdoc.doc.request.SendImageChatRequest;
import com.lanmelix.mobdoc.doc.request.SendTextMessageRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.Locale;

/**
 * 沟通消息列表
 */
@HandleTitleBar(showCancel = true)
public class QuesChatActivity extends TagFragmentActivity implements TextWatcher,
        View.OnClickListener, View.OnTouchListener, EmojiAdapter.OnEmojiSelectedListener,
        ChatMessageAdapter.DrugSelectListener, ChatMessageAdapter.ResendListener,
        BaseChoiceDialog.ConfirmListener<ScheduleItem>, BaseUploadFragment.OnUploadSelectListener,
        ResponseListener<Object> {

    /**
     * Parcelable from the Intent. Its id, name, icon, gender, age and department fill the header
     * and every outgoing message.
     */
    private DrugPatient patient;

    private ChatMessageAdapter chatAdapter;

    private ListView listView;

    private TextView photoView;

    private TextView faceButton;

    private TextView otherButton;

    private TextView sendButton;

    private EditText inputEdit;

    private FrameLayout subContainer;

    private View chatEditLayout;

    /**
     * A single Runnable reused by every delayed scroll to the newest message.
     */
    private ScrollToBottomTask scrollToBottom;

    /**
     * Built once and fed to the EditText on each emoji-panel backspace.
     */
    private KeyEvent deleteKeyEvent;

    //对话id
    private int questionId;

    //图片上传
    private UploadAvatarFragment uploadFragment;

    /**
     * Created lazily on the first onResume and executed again on every resume.
     */
    private ConsultationOccupyRequest planRequest;

    /**
     * initViews requires both extras, a non-null patient and a questionId above 0.
     */
    public static Intent createIntent(Context context, int questionId, DrugPatient patient) {
        return new Intent(context, QuesChatActivity.class)
                .putExtra("patient", patient)
                .putExtra("questionId", questionId);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        patient = getIntent().getParcelableExtra("patient");
        questionId = getIntent().getIntExtra("questionId", 0);
        // Invalid input finishes before the layout, views and receiver are set up.
        if (patient == null || questionId <= 0) {
            showToastRes(R.string.common_need_id);
            finish();
            return;
        }

        setContentView(R.layout.question_chat_layout);

        deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        //病生
        String name = patient.getPatientName() == null ? "" : patient.getPatientName();
        ((TextView) findViewById(R.id.name_id)).setText(name);

        // For a gender-1 patient aged 45, this gives the male label, then 45, then the department
        // name, joined by "/". Any gender other than 1 uses the female label.
        String data = String.format(Locale.CHINA, "%1$s/%2$d/%3$s",
                getString(patient.getGender() == 1 ? R.string.common_male : R.string.common_female),
                patient.getAge(),
                patient.getDepartmentName()
        );

        ((TextView) findViewById(R.id.data_id)).setText(data);
        ((TextView) findViewById(R.id.text_title_id)).setText(name);

        photoView = (TextView) findViewById(R.id.press_to_speak_icon_id);
        photoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.photo_ic, 0, 0, 0);
        photoView.setOnClickListener(this);
        // Restores the camera output path saved in onSaveInstanceState, so a photo result that
        // arrives after recreation still finds its file.
        if (savedInstanceState != null) {
            photoView.setTag(R.id.image_id, savedInstanceState.getString("photo_path"));
        }

        faceButton = (TextView) findViewById(R.id.face_id);
        faceButton.setOnClickListener(this);

        // This button becomes a full-height text button that opens AddPrescribeActivity.
        // onTextChanged shows it only while the input is empty.
        otherButton = (TextView) findViewById(R.id.other_id);
        otherButton.setOnClickListener(this);
        otherButton.setGravity(Gravity.CENTER);
        otherButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        otherButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        otherButton.setText(R.string.drug_advisement3);
        otherButton.setBackgroundResource(R.drawable.main_color_draw_bg);
        otherButton.setTextColor(Color.WHITE);

        sendButton = (TextView) findViewById(R.id.common_send_id);
        // Hidden until text is typed, and onTextChanged toggles it opposite to otherButton.
        sendButton.setVisibility(View.GONE);
        sendButton.setOnClickListener(this);

        chatEditLayout = findViewById(R.id.chat_edit_layout);
        inputEdit = (EditText) findViewById(R.id.common_edit_text_id);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnTouchListener(this);

        subContainer = (FrameLayout) findViewById(R.id.sub_container_id);

        listView = (ListView) findViewById(R.id.common_list_view_id);
        scrollToBottom = new ScrollToBottomTask(listView);
        listView.setOnTouchListener(this);

        PtrFrameLayout ptrFrameLayout = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);

        // A null patient name or head icon is replaced with "" for the adapter.
        chatAdapter = new ChatMessageAdapter(
                ptrFrameLayout,
                listView,
                new CachedPatientListRequest(patient.getPatientId(), questionId),
                name,
                patient.getHeadIcon() == null ? "" : patient.getHeadIcon()
        );
        // Listeners and observer are attached before load, so the first load reaches them.
        chatAdapter.setStatusListener(this);
        chatAdapter.addObserver(this);
        chatAdapter.load();

        IntentFilter filter = new IntentFilter();
        filter.addAction("new_dd_message");//新消息
        filter.addAction("action_pharmacy_off");//会话结束
        // The receiver field is set at construction, so it exists before registration here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (planRequest == null) {
            // The request is built once with this activity as listener, and its result arrives in
            // onResult as code 156.
            planRequest = new ConsultationOccupyRequest(questionId, this);
        }
        planRequest.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides both the keyboard and the emoji panel whenever the screen pauses.
        hideInput(inputEdit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoView can be null if initViews finished early, so the tag is read only when the view
        // exists.
        Object tag = photoView == null ? null : photoView.getTag(R.id.image_id);
        if (tag != null) {
            outState.putString("photo_path", tag.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Any RuntimeException thrown during click handling is printed and swallowed.
        try {
            switch (v.getId()) {
                case R.id.common_send_id:
                    // The text is trimmed, so input that is only whitespace sends nothing.
                    String content = inputEdit.getText() == null ? "" :
                            inputEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        long timestamp = System.currentTimeMillis();
                        // The same timestamp fills both time fields, and the status starts as
                        // SENDING until the request reports back.
                        PlanItem3 item3 = new PlanItem3(
                                patient.getPatientId(),
                                timestamp,
                                timestamp,
                                MessageType.PHARMACY_TXT,
                                content,
                                "",
                                MediaStatus.SENDING.getCode(),
                                questionId
                        );

                        // chatAdapter is passed as both request listeners, so it receives the send
                        // outcome for this item.
                        new SendTextMessageRequest(item3, chatAdapter, chatAdapter).execute();
                        chatAdapter.addItem(item3);
                        v.postDelayed(scrollToBottom, 300L);
                        // Clearing the text fires onTextChanged, which hides the send button and
                        // shows otherButton again.
                        inputEdit.setText("");
                    }
                    break;
                case R.id.press_to_speak_icon_id://图片，拍照
                    if (uploadFragment == null) {
                        uploadFragment = new UploadAvatarFragment();
                        uploadFragment.setListener(this);
                    }
                    // Each show uses a new tag built from nanoTime.
                    uploadFragment.show(getSupportFragmentManager(), "chat_img_upload".concat(String.valueOf(System.nanoTime())));
                    break;
                case R.id.face_id:
                    // The keyboard is hidden at once, while the face panel appears after 200 ms
                    // and the scroll after 300 ms.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFragment(subContainer.getId(), "face");
                        }
                    }, 200);

                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    v.postDelayed(scrollToBottom, 300L);
                    break;
                case R.id.other_id:
                    hideInput(v);
                    startActivity(AddPrescribeActivity.createIntent(this, patient, questionId));
                    break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Code 100 is the camera and 101 is the gallery, matching
        // takePhoto and pickImage.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100://拍照

                    // The camera does not return the path, so it is read from the tag set in
                    // takePhoto.
                    Object tag = photoView.getTag(R.id.image_id);
                    String path = tag == null ? "" : tag.toString();

                    File file = new File(path);
                    // A file is sent only if it exists and holds at least one byte.
                    if (file.exists() && file.length() >= 1L) {
                        sendImage(path);
                    }
                    break;
                case 101://从相册获取图片
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The gallery returns a content Uri, which is turned into a file path
                            // before the same existence and size check.
                            path = AppUtils.getRealPathFromUri(this, uri);
                            file = new File(path);

                            if (file.exists() && file.length() >= 1L) {
                                sendImage(path);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        sendButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        otherButton.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected Fragment createFragment(String tag) {
        // "face" maps to FaceFragment, "close" to ChatCloseFragment, and any other tag to
        // EmptyFragment.
        return "face".equals(tag) ? new FaceFragment() :
                ("close".equals(tag) ? new ChatCloseFragment() : new EmptyFragment());
    }

    @Override
    protected void showFragment(int layoutId, String tag) {
        // subContainer is made visible only when it is the target. The close panel goes to
        // bottom_frame_layout_id and leaves subContainer alone.
        if (layoutId == subContainer.getId()) {
            subContainer.setVisibility(View.VISIBLE);
        }

        super.showFragment(layoutId, tag);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch-down on the list hides the keyboard and panel. A touch-down on the input hides
        // the emoji panel and scrolls down.
        switch (v.getId()) {
            case R.id.common_list_view_id:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideInput(v);
                }
                break;
            case R.id.common_edit_text_id:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    subContainer.setVisibility(View.GONE);
                    v.postDelayed(scrollToBottom, 300L);
                }
                break;
        }

        // Returns false so the views still handle the touch themselves, for scrolling and focus.
        return false;
    }

    @Override
    public void onEmojiSelected(boolean isBackSpace, String content) {
        if (!isBackSpace) {
            SmileySpanHelper.insertSmiley(this, inputEdit, content);
        } else {
            // Dispatches a DEL key down to the input, deleting as a hardware backspace would.
            inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
        }
    }

    @Override
    public void onResend(PlanItem3 item) {
        ResendChatFragment resendChat = new ResendChatFragment();
        resendChat.setOnConfirmListener(this);
        // The failed item goes into the dialog and comes back to onConfirm.
        resendChat.show2(getSupportFragmentManager(), "resend", item);
    }

    @Override
    public void onConfirm(ScheduleItem item) {
        // Resends only PlanItem3 items. The status code is written through setCount and the list
        // is refreshed to show it before the request starts.
        if (item instanceof PlanItem3) {
            PlanItem3 planItem3 = (PlanItem3) item;
            item.setCount(MediaStatus.SENDING.getCode());
            chatAdapter.refresh();

            switch (planItem3.getMessageType()) {
                case PHARMACY_TXT:
                    new SendTextMessageRequest(planItem3, chatAdapter, chatAdapter).execute();
                    break;
                case PHARMACY_IMG:
                    new SendImageChatRequest(planItem3, chatAdapter, chatAdapter).execute();
                    break;
            }
        }
    }

    @Override
    public void onResult(Object result, int code, BaseApiRequest request) {
        // Code 156 comes from ConsultationOccupyRequest, and its result is read as a boolean. The
        // close panel appears only while in the foreground and when the result is false.
        switch (code) {
            case 156://沟通占用
                boolean isOut = (boolean) result;
                if (isForeground() && !isOut) {
                    showFragment(R.id.bottom_frame_layout_id, "close");//弹出会话关闭弹框
                }
                break;
        }
    }

    @Override
    public void onSelect(int position) {
        // The position argument is the id of the chosen button in the upload dialog.
        try {
            switch (position) {
                case R.id.btn_id_0://拍照
                    takePhoto();
                    break;
                case R.id.btn_id_2://从相册获取图片
                    pickImage();
                    break;
            }
        } catch (PermissionDeniedException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrugSelected(PatientDetail order) {
        startActivity(PrescribeDetailActivity.createIntent(this, order.getId()));
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionDeniedException {
        // Request code 100 matches the @PermissionAnnotation above and the camera branch of
        // onActivityResult.
        checkPermissions(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The file is named after the current milliseconds plus ".jpg", inside the chat directory.
        String imgPath = AppUtils.getChatDirPath().concat(
                String.format(Locale.CHINA, "%d.jpg", System.currentTimeMillis()));
        // The path is stored before the camera starts, because onActivityResult reads it back from
        // this tag.
        photoView.setTag(R.id.image_id, imgPath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(imgPath);
        // EXTRA_OUTPUT tells the camera app to write the full image to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(intent, file));
        startActivityForResult(intent, 100);
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickImage() throws PermissionDeniedException {
        // Only storage permission is checked. Code 101 matches the gallery branch of
        // onActivityResult.
        checkPermissions(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    private void hideInput(View v) {
        subContainer.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void sendImage(String path) {
        long timestamp = System.currentTimeMillis();
        PlanItem3 item3 = new PlanItem3(
                patient.getPatientId(),
                timestamp,
                timestamp,
                MessageType.PHARMACY_IMG,
                "",
                "file://" + path,
                MediaStatus.SENDING.getCode(),
                questionId
        );

        new SendImageChatRequest(item3, chatAdapter, chatAdapter).execute();
        chatAdapter.addItem(item3);
        listView.postDelayed(scrollToBottom, 300L);
        Analytics.onEvent(this, "working_team_comm_details", "send_pic_succeed");
    }

    /**
     * Handles two local broadcasts: new messages for this consultation and the end of the
     * consultation.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {//消息接受
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("new_dd_message".equals(action)) {
                // The -1 defaults make a missing time or sender fail the check below. An id of 0
                // never matches, because initViews requires questionId above 0.
                long timestamp = intent.getLongExtra("time_tag", -1L);
                int patientId = intent.getIntExtra("question_sender_id", -1);
                int quesId = intent.getIntExtra("id", 0);

                if (timestamp >= 0 && patientId >= 0 && quesId == questionId && chatAdapter != null) {
                    // The reply is looked up in the local database by sender and timestamp, and
                    // nothing is added if none is found.
                    PlanItem3 item = DbHelper.getInstance().getReply(patientId, timestamp);
                    if (item != null) {
                        chatAdapter.addItem(item);
                        listView.postDelayed(scrollToBottom, 300L);
                    }
                }
            } else if ("action_pharmacy_off".equals(action)) {
                // This local variable shadows the field, so the comparison names the outer field
                // explicitly.
                int questionId = intent.getIntExtra("consult_id", 0);
                if (questionId == QuesChatActivity.this.questionId && isForeground()) {
                    showFragment(R.id.bottom_frame_layout_id, "close");
                }
            }
        }
    };
}
