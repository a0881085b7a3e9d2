/*
 * Shows a dialog that hosts a voice-recording child fragment for one patient and turns the
 * finished recording into an audio note. The patient id travels from newInstance through the
 * arguments bundle and is read back in onCreateView. Touches on the text view are forwarded to the
 * voice fragment, which reports back through onResult. onResult puts a WAV header on a .pcm
 * recording, renames it to .wav, opens the audio-note screen, and then dismisses this dialog.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.activity.AddAudioNoteActivity;
import com.lanmelix.mobdoc.doc.util.WavWriter;

import java.io.File;
import java.io.IOException;

//语音笔记对话框
public class AddAudioFragment extends BaseDialogFragment implements View.OnClickListener, VoiceFragment2.RecognitionResultListener {
    //患者ID
    private int patientId;

    public static AddAudioFragment newInstance(int patientId) {
        AddAudioFragment fragment = new AddAudioFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("patient_id", patientId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "patient_id" argument yields 0.
        patientId = getArguments().getInt("patient_id", 0);
        View rootView = inflater.inflate(R.layout.add_audio_layout, null);
        rootView.findViewById(R.id.common_frame_layout_id).setOnClickListener(this);
        // A voice fragment the child manager restored after recreation is reused, not added again.
        final Fragment restored = getChildFragmentManager().findFragmentById(R.id.common_frame_layout_id);
        VoiceFragment2 voiceFragment = restored instanceof VoiceFragment2 ? (VoiceFragment2) restored : new VoiceFragment2();
        voiceFragment.setResultListener(this);
        // The voice fragment is itself the touch listener, so presses on this text view drive its
        // recording.
        rootView.findViewById(R.id.common_text_view_id).setOnTouchListener(voiceFragment);
        if (voiceFragment != restored) {
            // The commit still goes ahead if the host state is already saved; the child is added
            // only when none was restored, so one instance ever sits in the frame.
            getChildFragmentManager().beginTransaction().add(R.id.common_frame_layout_id, voiceFragment).commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView because the dialog window exists by this point.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.fragment_dialog_layout;
    }

    //语音录音结束，传入生成的音频文件路径和语音笔记内容
    @Override
    public void onResult(String voiceFilePath, String noteContent) {

        // Only a raw PCM recording is converted; any other path skips straight to dismiss with no
        // note launched.
        if (voiceFilePath.endsWith("pcm")) {

            try {
                File file = new File(voiceFilePath);
                // WavWriter opens the existing recording, and writeHeader plus close finish it in
                // place before the rename.
                WavWriter writer = new WavWriter(file, 16000);
                writer.writeHeader();
                writer.close();

                // String.replace changes every "pcm" in the path, e.g. /x/a.pcm becomes /x/a.wav.
                voiceFilePath = voiceFilePath.replace("pcm", "wav");
                File destFile = new File(voiceFilePath);
                // The note screen opens only if the rename succeeds; a failed rename or
                // IOException just closes the dialog.
                if (file.renameTo(destFile)) {
                    AddAudioNoteActivity.launch(getActivity(), patientId, voiceFilePath, noteContent);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Tapping the surrounding frame closes the dialog.
            case R.id.common_frame_layout_id:
                dismiss();
                break;
            default:
                break;
        }
    }
}
