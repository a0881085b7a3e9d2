/*
 * Runs the chat screen for one working team. It loads the team's stored messages into a
 * pull-to-refresh list and lets the current doctor send text, emoji, voice, camera images or album
 * images. Each outgoing message is added to the list in SENDING state as soon as its send request
 * starts, and the adapter is passed to the request as both callbacks. initViews reads the current
 * user and the team or group id, closes the screen if both ids are missing, wires up the input bar
 * and registers a local broadcast receiver. That receiver adds incoming messages for this team
 * from the database, applies downloaded files and closes the screen on request. The face and more
 * panels share one sub container, which is hidden whenever the keyboard or the list takes a touch.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.ChatAdapter;
import com.lanmelix.mobdoc.doc.adapter.EmojiAdapter;
import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.MessageType;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.chat.ScrollToBottomTask;
import com.lanmelix.mobdoc.doc.chat.ShowKeyboardTask;
import com.lanmelix.mobdoc.doc.chat.VoicePlayer;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;
import com.lanmelix.mobdoc.doc.fragment.BaseChoiceDialog;
import com.lanmelix.mobdoc.doc.fragment.ChatMoreFragment;
import com.lanmelix.mobdoc.doc.fragment.EmptyFragment;
import com.lanmelix.mobdoc.doc.fragment.FaceFragment;
import com.lanmelix.mobdoc.doc.fragment.ResendChatFragment;
import com.lanmelix.mobdoc.doc.fragment.VoiceFragment;
import com.lanmelix.mobdoc.doc.helper.SmileySpanHelper;
import com.lanmelix.mobdoc.doc.request.DeleteRecordTask;
import com.lanmelix.mobdoc.doc.request.LocalGroupListRequest;
import com.lanmelix.mobdoc.doc.request.SendAudioMessageRequest;
import com.lanmelix.mobdoc.doc.request.SendImageChatRequest;
import com.lanmelix.mobdoc.doc.request.SendTextMessageRequest;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.tracking.Analytics;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;

@HandleTitleBar(showCancel = true, rightIconRes = R.drawable.ic_group)
public class GroupChatActivity extends TagFragmentActivity
        implements TextWatcher, View.OnClickListener, View.OnTouchListener, EmojiAdapter.OnEmojiSelectedListener,
        ChatAdapter.OnStatusClickListener, BaseChoiceDialog.ConfirmListener<ScheduleItem>,
        VoiceFragment.VoiceSendListener {
    private TextView faceButton, moreButton, sendButton;
    private TextView speakIcon, speakButton;
    private View editLayout;
    /**
     * Holds the face or more panel. showFragment makes it visible, and keyboard, list and
     * edit-text touches hide it again.
     */
    private FrameLayout subContainer;
    private EditText editText;
    private ListView listView;
    private ChatAdapter chatListController;
    /**
     * Started on a background thread in initViews and run again, on the calling thread, in every
     * onPause.
     */
    private DeleteRecordTask chatLoadTask;
    private ShowKeyboardTask inputHider;
    private ScrollToBottomTask scrollToBottom;
    private String doctorName, userToken, groupId;
    /**
     * One reusable key-down DEL event, fed to editText when the emoji panel's delete key is
     * pressed.
     */
    private KeyEvent deleteKeyEvent;
    // the current login doctor id
    private int userId;
    // the group/team id
    private int teamId;

    /**
     * initViews reads "id" with a default of 0 and also reads "groupId", so at least one of them
     * must be set or the screen closes at once.
     */
    public static Intent createIntent(Context context, int teamId, String groupId, String name) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        return intent.putExtra("groupId", groupId).putExtra("id", teamId).putExtra("name", name);
    }

    // intent carrying the extras of a new group message
    public static Intent createMessageIntent(int sendId, int id, long timeTag) {
        // No action is set on this intent. For the new_dd_message action, the receiver below reads
        // these three extras and accepts the message only when time_tag >= 0, sender_id >= 0 and
        // id equals this screen's teamId.
        return new Intent()
                .putExtra("sender_id", sendId)
                .putExtra("time_tag", timeTag)
                .putExtra("id", id);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.group_chat_layout);
        deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        userId = getAppManager().getCurrentUser().getId();
        userToken = getAppManager().getCurrentUser().getProfile().getToken();
        // A missing extra gives 0, which the check below treats as "no team id".
        teamId = getIntent().getIntExtra("id", 0);
        groupId = getIntent().getStringExtra("groupId");
        // The screen closes only when both ids are absent; for example, teamId 0 with groupId null
        // shows the toast and finishes. In that case no views are wired and no receiver is
        // registered.
        if (teamId == 0 && TextUtils.isEmpty(groupId)) {
            showToastRes(R.string.common_need_id);
            finish();
        } else {
            String groupName = getIntent().getStringExtra("name");
            ((TextView) findViewById(R.id.text_title_id)).setText(groupName);
            findViewById(R.id.right_text_id).setOnClickListener(this);
            findViewById(R.id.team_patient_id).setOnClickListener(this);
            findViewById(R.id.in_hospital_id).setOnClickListener(this);
            doctorName = getAppManager().getCurrentUser().getProfile().getDoctorName();
            speakIcon = (TextView) findViewById(R.id.press_to_speak_icon_id);
            speakIcon.setOnClickListener(this);
            faceButton = (TextView) findViewById(R.id.face_id);
            faceButton.setOnClickListener(this);
            moreButton = (TextView) findViewById(R.id.other_id);
            moreButton.setOnClickListener(this);
            sendButton = (TextView) findViewById(R.id.common_send_id);
            sendButton.setVisibility(View.GONE);
            sendButton.setOnClickListener(this);
            editLayout = findViewById(R.id.chat_edit_layout);
            speakIcon = (TextView) findViewById(R.id.press_to_speak_icon_id);
            speakButton = (TextView) findViewById(R.id.press_to_speak_id);
            // The voice fragment sits in the list container and receives the touch events of the
            // press-to-speak button; a finished recording comes back through onSend.
            VoiceFragment fragment = VoiceFragment.newInstance(groupId);
            fragment.setSendListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.list_container_id, fragment).commitAllowingStateLoss();
            speakButton.setOnTouchListener(fragment);
            editText = (EditText) findViewById(R.id.common_edit_text_id);
            editText.addTextChangedListener(this);
            editText.setOnTouchListener(this);
            inputHider = new ShowKeyboardTask(editText);
            subContainer = (FrameLayout) findViewById(R.id.sub_container_id);
            listView = (ListView) findViewById(R.id.common_list_view_id);
            scrollToBottom = new ScrollToBottomTask(listView);
            listView.setOnTouchListener(this);
            PtrFrameLayout ptr = (PtrFrameLayout) findViewById(R.id.material_style_ptr_frame);
            // The adapter takes its rows from a LocalGroupListRequest for this team, and refresh()
            // starts the first load.
            chatListController = new ChatAdapter(ptr, listView, new LocalGroupListRequest(teamId));
            chatListController.setStatusListener(this);
            chatListController.refresh();
            // Keeps a reference to the task so onPause can run it again.
            new Thread(chatLoadTask = new DeleteRecordTask(teamId)).start();
            IntentFilter filter = new IntentFilter();
            filter.addAction("new_dd_message");
            filter.addAction("file_is_downloaded");
            filter.addAction("finish_group_chat");
            // Registered only on this valid-id branch, and removed again in onDestroy.
            LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also hides the sub container, because hideSoftInput does that too. Any voice message
        // that is playing is stopped when the screen leaves the foreground.
        hideSoftInput(editText);
        VoicePlayer.stopCurrent();
        if (chatLoadTask != null) chatLoadTask.run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.common_album_id:
                    pickImage();
                    break;
                case R.id.common_camera_id:
                    takePhoto();
                    break;
                case R.id.common_send_id:
                    // Text is trimmed, so an input of only whitespace sends nothing and the text
                    // stays in the box.
                    String content = editText.getText() == null ? "" : editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        long time = System.currentTimeMillis();
                        // The local clock fills both time fields, the server id is 0 and the
                        // status is SENDING, which the adapter can later replace through the
                        // request callbacks.
                        ExtendedItem message = new ExtendedItem(userId, teamId, groupId, 0, time, time, MessageType.TXT, content, "", doctorName, userToken, MediaStatus.SENDING.getCode());
                        new SendTextMessageRequest(message, chatListController, chatListController).execute();
                        // The message is added to the list right after its request starts, so it
                        // shows before any reply arrives; the list scrolls to the bottom 300 ms
                        // later.
                        chatListController.addItem(message);
                        v.postDelayed(scrollToBottom, 300);
                        editText.setText("");
                    }
                    break;

                case R.id.face_id:
                    // The face panel is posted 200 ms later, while the keyboard hide below runs at
                    // once.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFragment(subContainer.getId(), "face");
                        }
                    }, 200);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    v.postDelayed(scrollToBottom, 300);
                    break;

                case R.id.other_id:
                    showFragment(subContainer.getId(), "more");
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    v.postDelayed(scrollToBottom, 300);
                    break;
                case R.id.press_to_speak_icon_id:
                    // Flips between voice and text input. The edit bar and the speak button always
                    // end up with opposite visibility. In voice mode (icon selected) the keyboard
                    // is hidden. In text mode the panel is hidden and inputHider is posted after
                    // 100 ms.
                    speakIcon.setSelected(!v.isSelected());
                    editLayout.setVisibility(editLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    speakButton.setVisibility(editLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (speakIcon.isSelected()) hideSoftInput(v);
                    else {
                        subContainer.setVisibility(View.GONE);
                        v.postDelayed(inputHider, 100);
                        v.postDelayed(scrollToBottom, 300);
                    }
                    break;

                case R.id.right_text_id:
                    Analytics.trackEvent(GroupChatActivity.this, "working_team_comm_details", "goto_working_team_details");
                    startActivity(TeamDetailActivity.createIntent(this, teamId, groupId));
                    break;
                // patient manage page
                case R.id.team_patient_id:
                    Analytics.trackEvent(GroupChatActivity.this, "working_team_comm_details", "goto_working_team_patients");
                    startActivity(PtnManageActivity.createIntent(this, teamId));
                    break;
                case R.id.in_hospital_id:
                    Analytics.trackEvent(GroupChatActivity.this, "working_team_comm_details", "goto_hospital_arrangement");
                    startActivity(TeamInHospitalActivity.createIntent(this, teamId));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, as is any request code other than 100 or 101.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The path comes from the tag that takePhoto stored on the camera view. With
                    // no tag the path is "", that file does not exist, and nothing is sent.
                    String path = findViewById(R.id.common_camera_id).getTag() == null ?
                            "" : findViewById(R.id.common_camera_id).getTag().toString();
                    File file = new File(path);
                    // An empty file (length 0) is skipped, as it is for album picks below.
                    if (file.exists() && file.length() >= 1L) {
                        sendImage(path);
                    }
                    break;
                case 101:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The picked content URI is turned into a file path before the same
                            // existence and size check.
                            String imgPath = AppUtils.getRealPathFromUri(this, uri);
                            File file1 = new File(imgPath);
                            if (file1.exists() && file1.length() >= 1L) {
                                sendImage(imgPath);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send and more buttons swap: any text shows send and hides more, and an empty box
        // does the reverse.
        sendButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        moreButton.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSend(String path, int duration) {
        // Built like a text message, but with type AUDIO, empty content and the recording path as
        // the media field.
        long time = System.currentTimeMillis();
        ExtendedItem message = new ExtendedItem(userId, teamId, groupId, 0, time, time,
                MessageType.AUDIO, "", path, doctorName, userToken, MediaStatus.SENDING.getCode());
        new SendAudioMessageRequest(message, chatListController, chatListController).execute();
        chatListController.addItem(message);
        listView.postDelayed(scrollToBottom, 300);
    }

    @Override
    protected Fragment createFragment(String tag) {
        // The tag picks the panel: "face" gives the emoji panel, "more" gives the extras panel,
        // and any other tag gives an empty fragment.
        Fragment fragment;
        if ("face".equals(tag)) {
            fragment = new FaceFragment();
        } else if ("more".equals(tag)) {
            ChatMoreFragment moreFragment = new ChatMoreFragment();
            fragment = moreFragment;
            // The more panel's clicks come back to onClick, where the album and camera ids are
            // handled; four of its entries are hidden on this screen.
            moreFragment.setClickListener(this);
            moreFragment.hideSurvey();
            moreFragment.hideEducation();
            moreFragment.hideHospitalIcon();
            moreFragment.hideDataTrack();
        } else {
            fragment = new EmptyFragment();
        }
        return fragment;
    }

    @Override
    protected void showFragment(int id, String tag) {
        // The sub container is made visible before the base class shows the fragment inside it.
        if (id == subContainer.getId()) subContainer.setVisibility(View.VISIBLE);
        super.showFragment(id, tag);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches act only on ACTION_DOWN and return false, so the list still scrolls and
        // the edit text still gets focus and the cursor.
        switch (v.getId()) {
            case R.id.common_list_view_id:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput(v);
                }
                break;
            case R.id.common_edit_text_id:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    subContainer.setVisibility(View.GONE);
                    v.postDelayed(scrollToBottom, 300);
                }
                break;
        }
        return false;
    }

    @Override
    public void onEmojiSelected(boolean del, String key) {
        // Delete is sent as a DEL key press, so it removes text the same way the keyboard's
        // backspace does.
        if (!del) SmileySpanHelper.insertSmiley(this, editText, key);
        else editText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
    }

    @Override
    public void onStatusClick(ExtendedItem item) {
        // Opened when a message's status is tapped. Confirming the dialog comes back to onConfirm
        // with the same item.
        ResendChatFragment fragment = new ResendChatFragment();
        fragment.setOnConfirmListener(this);
        fragment.show2(getSupportFragmentManager(), "resend", item);
    }

    @Override
    public void onConfirm(ScheduleItem item) {
        // Items that are not chat messages are ignored. The status is set back to SENDING through
        // setCount and the list is redrawn before the resend starts. Message types with no case
        // here get no request.
        if (item instanceof ExtendedItem) {
            ExtendedItem message = (ExtendedItem) item;
            item.setCount(MediaStatus.SENDING.getCode());
            chatListController.refreshData();
            switch (message.getMessageType()) {
                case TXT:
                    new SendTextMessageRequest(message, chatListController, chatListController).execute();
                    break;
                case IMG:
                    new SendImageChatRequest(message, chatListController, chatListController).execute();
                    break;
                case AUDIO:
                    new SendAudioMessageRequest(message, chatListController, chatListController).execute();
                    break;
            }

        }
    }

    /**
     * camera intent
     */
    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionDeniedException {
        // checkPermissions runs first; when it throws, no file path is made and the camera is not
        // opened.
        checkPermissions(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // The file name is the current time in milliseconds; for example, 1234 gives "1234.jpg"
        // inside the chat directory.
        String path = AppUtils.getChatDirPath().concat(String.format("%d.jpg", System.currentTimeMillis()));
        // The path is kept on the camera view because the camera result does not return it;
        // onActivityResult reads it back under request code 100.
        findViewById(R.id.common_camera_id).setTag(path);
        //intent to start camera!
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = AppUtils.getFileUri(intent, new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 100);
    }

    /**
     * album intent
     */
    @PermissionAnnotation(requestCode = 101)
    public void pickImage() throws PermissionDeniedException {
        // Only storage permission is checked before the gallery picker opens under request code
        // 101.
        checkPermissions(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imageIntent, 101);
    }

    private void hideSoftInput(View v) {
        // Hiding the keyboard also closes the face or more panel.
        subContainer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * send a new image chat to the server.
     * @param filePath the path of the image
     */
    private void sendImage(String filePath) {
        long time = System.currentTimeMillis();
        ExtendedItem message = new ExtendedItem(userId, teamId, groupId, 0, time, time,
                MessageType.IMG, "", "file://" + filePath, doctorName, userToken, MediaStatus.SENDING.getCode());
        new SendImageChatRequest(message, chatListController, chatListController).execute();
        chatListController.addItem(message);
        listView.postDelayed(scrollToBottom, 300);
        Analytics.trackEvent(GroupChatActivity.this, "working_team_comm_details", "send_pic_succeed");
    }

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the three actions registered in initViews; any other action is ignored.
            String action = intent.getAction();
            if ("new_dd_message".equals(action)) {
                // The -1 defaults reject intents that lack a time or sender. The message itself is
                // looked up in the database by team and time, and nothing is added when no row is
                // found.
                long time = intent.getLongExtra("time_tag", -1L);
                int senderId = intent.getIntExtra("sender_id", -1);
                int id = intent.getIntExtra("id", 0);
                if (time >= 0 && senderId >= 0 && id == teamId) {
                    if (chatListController != null) {
                        ExtendedItem item = DbHelper.getInstance().getChatRecord(teamId, time);
                        if (item != null) {
                            chatListController.addItem(item);
                            listView.postDelayed(scrollToBottom, 300);
                        }
                    }
                }
            } else if ("file_is_downloaded".equals(action)) {
                // A sender id and a non-empty path are required; a missing loc_time is passed on
                // as 0.
                int senderId = intent.getIntExtra("sender_id", -1);
                long locTime = intent.getLongExtra("loc_time", 0L);
                String filePath = intent.getStringExtra("file_path");
                if (senderId >= 0 && !TextUtils.isEmpty(filePath) && chatListController != null)
                    chatListController.updateSentMessage(senderId, locTime, filePath);
            } else if ("finish_group_chat".equals(action)) {
                // The screen closes only for a positive team id that matches its own; a missing id
                // gives -1 and is ignored.
                int workingId = intent.getIntExtra("working_team_id", -1);
                if (workingId > 0 && teamId == workingId) finish();
            }
        }
    };
}
