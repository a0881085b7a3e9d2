/*
 * Records push-to-talk voice messages with VoiceRecorder for the chat target passed in the
 * arguments. Touch down starts recording, and sliding the finger above the button switches the
 * hint to cancel mode. Releasing above the button discards the audio, while releasing on the
 * button stops recording and hands the file path and length to the VoiceSendListener. A dim wake
 * lock is held while the finger is down. The recorder reports through MicImageHandler, which swaps
 * the mic image among four frames. createView must run before onTouch, because it builds the
 * recorder, the wake lock and the view references.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.adapter.VoicePlayClickListener;
import com.easemob.chatui.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;

import java.lang.ref.WeakReference;

/**
 * Voice input fragment for chatting
 */

public class VoiceFragment extends BaseFragment implements View.OnTouchListener
{
    /**
     * Built in createView with a MicImageHandler, so messages from the recorder reach
     * handleMessage and pick a mic frame.
     */
    private VoiceRecorder recorder;

    /**
     * Read from the "to_chat_uid" argument, or "" when that key is absent; passed to the recorder
     * on every start.
     */
    private String chatUid;

    /**
     * Four animation frames at indexes 0 to 3; MicImageHandler clamps its message code into this
     * range.
     */
    private Drawable[] drawables;

    /**
     * Acquired on touch down and released on up, on cancel and on failure; each release first
     * checks isHeld.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * May be null, in which case a finished recording is not delivered anywhere.
     */
    private VoiceSendListener sendListener;

    private ImageView micImage;
    private View recordingContainer;
    private TextView recordingHint;


    /**
     * Use this factory, because createView calls getArguments() without a null check and would
     * fail on a fragment created without arguments.
     */
    public static VoiceFragment newInstance(String chatUid)
    {
        VoiceFragment voiceFragment = new VoiceFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("to_chat_uid", chatUid);
        voiceFragment.setArguments(bundle);
        return voiceFragment;
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        chatUid = arguments.getString("to_chat_uid", "");

        View view = inflater.inflate(R.layout.send_voice_layout, null);
        micImage = (ImageView)view.findViewById(R.id.mic_image);
        recordingContainer = view.findViewById(R.id.recording_container);
        recordingHint = (TextView)view.findViewById(R.id.recording_hint);

        drawables = new Drawable[4];
        drawables[0] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_01);
        drawables[1] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_02);
        drawables[2] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_03);
        drawables[3] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_04);

        // The screen-dim lock keeps the screen on while the button is held.
        wakeLock = ((PowerManager)getActivity().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ding_ding_chat");
        // A Handler created here binds to the looper of the calling thread, which is the UI thread
        // for view creation, so frame changes run on the UI thread.
        recorder = new VoiceRecorder(new MicImageHandler(this));

        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean consume = false;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                // Returning false from ACTION_DOWN tells Android not to deliver the rest of this
                // gesture, so no move or up events arrive without a recording.
                if (!CommonUtils.isExitsSdcard())
                {
                    showToast(getString(R.string.Send_voice_need_sdcard_support));
                    return consume;
                }
                try
                {
                    view.setPressed(true);
                    wakeLock.acquire();
                    // Any playing voice message is stopped before recording begins.
                    if (VoicePlayClickListener.isPlaying)
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();

                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(R.string.move_up_to_cancel);
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);


                    // Exceptions from here go to the catch below; a permission denial is caught
                    // inside startRecording and does not reach it.
                    startRecording();
                    consume = true;
                }
                catch (Exception e)
                {
                    // Undoes each step of the down branch (pressed state, wake lock, partial
                    // recording and overlay), then returns false to end the gesture.
                    e.printStackTrace();
                    view.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (recorder != null)
                        recorder.discardRecording();
                    recordingContainer.setVisibility(View.GONE);
                    showToast(getString(R.string.recoding_fail));
                    return consume;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                consume = true;
                // getY is relative to this view, so a negative value means the finger is above its
                // top edge; ACTION_UP applies the same test to choose between discarding and
                // sending.
                if (event.getY() < 0)
                {
                    recordingHint.setText(R.string.release_to_cancel);
                    recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                }
                else
                {
                    recordingHint.setText(R.string.move_up_to_cancel);
                    recordingHint.setBackgroundResource(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                consume = true;
                view.setPressed(false);
                recordingContainer.setVisibility(View.GONE);
                if (wakeLock.isHeld())
                    wakeLock.release();
                if (event.getY() < 0)
                {
                    // discard the recorded audio.
                    recorder.discardRecording();

                }
                else
                { // stop recording and send voice file
                    String st1 = getResources().getString(R.string.Recording_without_permission);
                    String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                    String st3 = getResources().getString(R.string.send_failure_please);
                    try
                    {
                        // A positive length is sent together with the file path; -1011 shows the
                        // permission message; any other value, for example 0, shows the too-short
                        // message.
                        int length = recorder.stopRecoding();
                        if (length > 0)
                        {
                            if (sendListener != null)
                                sendListener.onSend(recorder.getVoiceFilePath(), length);
                        }
                        // -1011 is reported when recording was not permitted
                        else if (length == -1011)
                        {
                            showToast(st1);
                        }
                        else
                        {
                            showToast(st2);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        showToast(st3);
                    }

                }

                break;

            // Covers the other actions, such as ACTION_CANCEL: the overlay is hidden, the lock
            // released and the recording dropped, and consume stays false.
            default:
                recordingContainer.setVisibility(View.GONE);
                if (wakeLock.isHeld())
                    wakeLock.release();
                if (recorder != null)
                    recorder.discardRecording();

                break;
        }

        return consume;
    }


    public void setSendListener(VoiceSendListener sendListener)
    {
        this.sendListener = sendListener;
    }


    /**
     * Asks for microphone and storage permission with request code 205. If
     * requestPermissionsChecked throws, recording is skipped and only a stack trace is printed,
     * but the overlay stays visible.
     */
    public void startRecording()
    {
        try
        {
            requestPermissionsChecked(205, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            recorder.startRecording(null, chatUid, getAppManager());
        }
        catch (PermissionDeniedException e)
        {
            e.printStackTrace();
        }
    }


    public interface VoiceSendListener
    {
        /**
         * length is the positive value that stopRecoding returned.
         */
        public void onSend(String filePath, int length);
    }


    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable; messages that arrive
     * after the fragment is gone are ignored.
     */
    private static class MicImageHandler extends Handler
    {
        private WeakReference<VoiceFragment> fragmentRef;

        public MicImageHandler(VoiceFragment fragment)
        {
            fragmentRef = new WeakReference<VoiceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            VoiceFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                // Values above 3 map to the last frame, so a what of 7 shows frame 3.
                int drawableIdx = msg.what <= 3 ? msg.what : 3;
                fragment.micImage.setImageDrawable(fragment.drawables[drawableIdx]);
            }
        }
    }

}
