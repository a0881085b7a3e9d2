/*
 * Click handler for one voice message row that plays the message's audio file with MediaPlayer.
 * The static isPlaying and currentPlayer fields are shared by every instance, so a click first
 * stops whichever player started last and only one voice plays at a time. While playing, the
 * message's count field holds the PLAYING status and the adapter is refreshed; stop restores the
 * status saved at construction. Other users' messages play only once their status is SUCCESS, and
 * a click while DOWNLOADING shows a toast and starts an AmrRecordUploadRequest.
 */
package com.lanmelix.mobdoc.doc.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.adapter.PtrListAdapter2;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.MediaStatus;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.request.AmrRecordUploadRequest;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.io.File;

/**
 * 播放语音消息。
 */
public class VoicePlayer implements View.OnClickListener {

    private static boolean isPlaying = false;

    private static VoicePlayer currentPlayer = null;

    private MediaPlayer mediaPlayer = null;

    private ScheduleItem message;

    private PtrListAdapter2 adapter;

    private int savedStatus;

    private int position;

    private boolean isSelf;

    public VoicePlayer(ScheduleItem message, PtrListAdapter2 adapter, int position) {
        this.message = message;
        this.position = position;
        this.adapter = adapter;

        // The count field holds a MediaStatus code. A row built while its message shows PLAYING
        // saves SUCCESS instead, so stop never restores the playing state.
        savedStatus = message.getCount() == MediaStatus.PLAYING.getCode()
                ? MediaStatus.SUCCESS.getCode()
                : message.getCount();
        // Own messages are played straight from the path in the remark, without checking the
        // status.
        isSelf = message.getUserId() == AppManager.getInstance().getUserInfo().getId();
    }

    @Override
    public void onClick(View v) {
        // stop the old voice
        if (isPlaying) {
            stopCurrent();
        }

        if (isSelf) {
            play(message.getRemark());
        } else {
            // Any status other than SUCCESS or DOWNLOADING does nothing on click.
            if (message.getCount() == MediaStatus.SUCCESS.getCode()) {
                play(message.getRemark());
            } else if (message.getCount() == MediaStatus.DOWNLOADING.getCode()) {
                Toast.makeText(v.getContext(), R.string.Is_download_voice_click_later2, Toast.LENGTH_SHORT).show();
                new AmrRecordUploadRequest(message.getRemark(), message.getUserId(),
                        message.getStartTime(), position).execute();
            }
        }
    }

    /**
     * 播放语音。
     *
     * @param path 语音文件的绝对路径
     */
    public void play(String path) {
        if (new File(path).exists()) {
            AudioManager audioManager = (AudioManager) AppManager.getInstance().getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            // With the speaker option on, audio goes to the loudspeaker on the ring stream.
            // Otherwise the mode switches to in-call and the voice-call stream routes it to the
            // earpiece.
            if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }

            try {
                mediaPlayer.setDataSource(path);
                // prepare is synchronous, so it blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The player is released and nulled before stop is called. stop therefore
                        // skips its own stop and release and only resets the shared flag and the
                        // message status.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stop();
                    }
                });

                // play
                isPlaying = true;
                // The shared state is set before start, so stopCurrent from a later click reaches
                // this instance.
                currentPlayer = this;
                mediaPlayer.start();

                message.setCount(MediaStatus.PLAYING.getCode());
                adapter.refreshData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        isPlaying = false;

        // Only an IllegalStateException from the player is caught and logged; the status restore
        // and the refresh below still run.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            LogUtil.error(String.format("play voice IllegalStateException : %s", e.getLocalizedMessage()));
        }

        if (message != null) {
            message.setCount(savedStatus);
        }
        if (adapter != null) {
            adapter.refreshData();
        }
    }

    /**
     * 停止当前播放
     */
    public static void stopCurrent() {
        // Stops only the instance that most recently started playing, and does nothing if none
        // has.
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }

}
