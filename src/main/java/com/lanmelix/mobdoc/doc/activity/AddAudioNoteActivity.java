/*
 * Lets the user play a recorded audio file, add a text description to it, and save both as a note
 * for a patient. The file path and optional starting text arrive as intent extras set by launch.
 * Tapping the play control starts or stops MusicService and mirrors that in the control's selected
 * state, and a local "stop_play" broadcast resets that state. Saving runs two requests in a row:
 * the audio upload (event 48) returns a server path, which onResult passes to the note save
 * request (event 51), after which notes are told to refresh and the screen closes.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.BroadcastReceiver;
import com.lanmelix.mobdoc.doc.request.BaseApiRequest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.bean.UploadResult;
import com.lanmelix.mobdoc.doc.request.ApiRequest;
import com.lanmelix.mobdoc.doc.request.AudioUploadRequest;
import com.lanmelix.mobdoc.doc.request.NoteSaveRequest2;
import com.lanmelix.mobdoc.doc.service.MusicService;
import com.lanmelix.mobdoc.tracking.Analytics;

import java.io.File;

public class AddAudioNoteActivity extends BaseAddNoteActivity {
    /**
     * Local path of the audio file, taken from the intent. MusicService plays it and
     * AudioUploadRequest uploads it on save.
     */
    private String filePath;
    /**
     * Text control whose selected state means playback has been started and not yet stopped.
     */
    private TextView playView;
    /**
     * Clears the playing state when a "stop_play" local broadcast arrives. It is registered only
     * between onResume and onPause.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playView.setSelected(false);
        }
    };

    /**
     * file_content may be null; initViews then starts with an empty description.
     */
    public static void launch(Context context, int patientId, String filePath, String fileContent) {
        context.startActivity(new Intent(context, AddAudioNoteActivity.class)
                .putExtra("patient_id", patientId)
                .putExtra("file_path", filePath)
                .putExtra("file_content", fileContent));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        filePath = getIntent().getStringExtra("file_path");
        if (TextUtils.isEmpty(filePath)) {
            showToastRes(R.string.common_invalid_file_path);
            finish();
        }

        // A missing extra becomes an empty string, so setSelection below gets length 0 instead of
        // dereferencing null.
        String fileContent = getIntent().getStringExtra("file_content") == null ? "" :
                getIntent().getStringExtra("file_content");
        contentEdit.setText(fileContent);
        contentEdit.setSelection(fileContent.length());

        // Puts 15dp of padding around the player, which is centred in a white frame.
        int padding = getAppManager().dpToPx(15);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.common_frame_layout_id);
        frameLayout.setBackgroundColor(0xFFFFFFFF);
        frameLayout.setPadding(padding, padding, padding, padding);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // This local view is the inflated container, and the field of the same name holds the text
        // control inside it.
        View playView = getLayoutInflater().inflate(R.layout.play_aduio_layout, null);
        playView.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        this.playView = (TextView) playView.findViewById(R.id.common_text_view_id);
        this.playView.setOnClickListener(this);
        this.playView.setSelected(false);
        frameLayout.addView(playView, frameParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver only listens while the screen is
        // in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver, new IntentFilter("stop_play"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
        playView.setSelected(false);
        // Stopping the service here means playback does not outlive the visible screen, which
        // keeps the unselected state set above accurate.
        stopService(new Intent(this, MusicService.class));
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_linear_layout_id: {
                // A tap anywhere on the row goes through the text control's handler, so the toggle
                // logic lives in one place.
                playView.performClick();
                break;
            }
            case R.id.common_text_view_id: {
                // Selected means playing, so the tap stops the service. Otherwise it starts the
                // service with the file path. The state is flipped afterwards to match.
                if (v.isSelected()) {
                    stopService(new Intent(this, MusicService.class));
                } else {
                    startService(new Intent(this, MusicService.class).putExtra("voice_path", filePath));
                }
                v.setSelected(!v.isSelected());
                break;
            }
            case R.id.right_text_id: {
                // A negative card type means no note type has been chosen, so nothing is uploaded.
                if (onCardAction() < 0) {
                    showToastRes(R.string.require_choose_type);
                    return;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    showToastRes(R.string.common_invalid_file_path2);
                    return;
                }
                // Uploads first; the note itself is saved from onResult once the server path is
                // known.
                new AudioUploadRequest(filePath, this, this, this).execute();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press goes to dismissCurrentDialog instead of the default handling.
        dismissCurrentDialog();
    }

    @Override
    public void onResult(Object obj, int event, BaseApiRequest refer) {
        switch (event) {
            case 48: {
                UploadResult uploadResult = (UploadResult) obj;
                // A null result saves nothing, and a null server path is sent as an empty string.
                // The description is trimmed, and the card type is read again at this point, so
                // the current choice is saved.
                if (uploadResult != null) {
                    String path = uploadResult.getPath();
                    if (path == null)
                        path = "";
                    String desc = contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim();
                    int cardType = onCardAction();
                    new NoteSaveRequest2(patientId, cardType, desc, path, this, this, this).execute();
                }
                break;
            }
            case 51: {
                // The note is saved: the event is logged, "refresh_note" goes out through the
                // app-level broadcast manager, and the screen closes.
                Analytics.onEvent(this, "doctor_note_add", "doctor_note_voice_added");
                LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent("refresh_note"));
                showToastRes(R.string.common_success_to_add);
                finish();
                break;
            }
            default:
                // Other events go to the base class.
                super.onResult(obj, event, refer);
        }
    }
}
