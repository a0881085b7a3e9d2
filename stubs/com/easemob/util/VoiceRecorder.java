// Stand-in for the Easemob chat SDK's voice recorder: records AMR audio from the microphone into
// a file with MediaRecorder and sends the sound level (0..13, as Message.what) to the handler
// while recording.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";
    /** stopRecoding() result when nothing could be recorded (e.g. no microphone permission). */
    public static final int FAILED = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into baseDir (or the app's files dir "voice" when null), in a file named
     * after the chat user and the time. Returns the file path.
     */
    public String startRecording(String baseDir, String toChatUsername, Context context) {
        if (recorder != null) {
            discardRecording();
        }
        File dir = baseDir != null ? new File(baseDir) : new File(context.getFilesDir(), "voice");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        file = new File(dir, toChatUsername + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            discardRecording();
            throw new IllegalStateException("cannot record voice", e);
        }
        recording = true;
        startTime = System.currentTimeMillis();
        final MediaRecorder current = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording && current == recorder) {
                    try {
                        int level = current.getMaxAmplitude() * 13 / 0x7FFF;
                        handler.sendMessage(handler.obtainMessage(Math.max(0, Math.min(13, level))));
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    } catch (RuntimeException e) {
                        // the recorder was stopped meanwhile
                        return;
                    }
                }
            }
        }, "voice-level").start();
        return file.getAbsolutePath();
    }

    /** Stops recording; returns the length in seconds, or FAILED when no audio was recorded. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "stop failed", e);
            discardRecording();
            return FAILED;
        }
        recorder.release();
        recorder = null;
        if (file == null || !file.exists() || file.length() == 0) {
            return FAILED;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /** Stops a recording in progress and deletes its file; a finished recording is kept. */
    public void discardRecording() {
        recording = false;
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // not started, or already stopped
        }
        recorder.release();
        recorder = null;
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
