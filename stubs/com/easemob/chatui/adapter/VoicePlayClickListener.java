// Stand-in for the Easemob demo UI's voice-message click listener: plays a voice file with
// MediaPlayer (speaker or earpiece by the chat options), one at a time; the one playing is
// currentPlayListener.
package com.easemob.chatui.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.easemob.chat.EMChatManager;

import java.io.File;
import java.io.IOException;

/**
 * Plays only the file path it was built with: the Easemob demo's listener is built from the
 * message and its views, animates the voice icon and marks the message listened.
 */
public class VoicePlayClickListener implements View.OnClickListener {

    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    private final String filePath;
    private MediaPlayer player;

    public VoicePlayClickListener(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener == this) {
            stopPlayVoice();
            return;
        }
        if (isPlaying && currentPlayListener != null) {
            currentPlayListener.stopPlayVoice();
        }
        playVoice();
    }

    public void playVoice() {
        if (filePath == null || !new File(filePath).exists()) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(EMChatManager.getInstance().getChatOptions().getUseSpeaker()
                ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        try {
            player.setDataSource(filePath);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            player.start();
            isPlaying = true;
            currentPlayListener = this;
        } catch (IOException e) {
            Log.e("VoicePlayClickListener", "cannot play " + filePath, e);
            player.release();
            player = null;
        }
    }

    public void stopPlayVoice() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        isPlaying = false;
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
    }
}
