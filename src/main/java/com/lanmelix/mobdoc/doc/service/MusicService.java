/*
 * Plays one audio file per start request, then broadcasts that playback has finished and stops
 * itself. A new request replaces any player that is still running, and onDestroy releases whatever
 * player remains.
 */
package com.lanmelix.mobdoc.doc.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanmelix.mobdoc.doc.util.LogUtil;

/**
 * 播放音频服务，此服务使用{@link android.media.MediaPlayer}类播放音频，播放完成后自动停止。
 *
 * 可以通过在{@link #onStartCommand(android.content.Intent, int, int)}方法中压入一个包含键值名为"voice_path"
 * 字符窜的{@link android.content.Intent}击活开始播放。
 * Intent.putExtra("voice_path", "音乐地址");
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String musicPath = intent == null ? null : intent.getStringExtra("voice_path");
        if (TextUtils.isEmpty(musicPath)) {
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            // The previous player is stopped and released before it is replaced, so only one track
            // plays at a time.
            if (player != null) {
                player.stop();
                player.release();
            }
            // MediaPlayer.create returns null when the source cannot be prepared. The
            // NullPointerException that follows on the next line is caught below and only logged.
            player = MediaPlayer.create(this, Uri.parse(musicPath));
            player.setOnCompletionListener(this);
            player.setLooping(false);
            player.start();

        } catch (RuntimeException e) {
            LogUtil.error(String.format("play music error : %s", e.getLocalizedMessage()));
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCompletion(MediaPlayer p) {
        // 发送广播通知已播放完毕
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("stop_play"));
        // Stopping here leads to onDestroy, which releases the player.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
