/*
 * Turns push-to-talk speech into text with the iFlytek SpeechRecognizer. Touch down configures the
 * recognizer and starts listening. Releasing on the button calls stopListening so the recognizer
 * finishes, while releasing above it or cancelling the gesture discards the input.
 * RecognizerCallback collects result fragments keyed by their "sn" field, and on the last one
 * passes the joined text and the saved audio path to the RecognitionResultListener. Volume reports
 * are bucketed into four levels and posted to SpeechMicImageHandler, which swaps the mic frame.
 * The recognizer is created in createView and cancelled and destroyed in onDestroy.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.adapter.VoicePlayClickListener;
import com.easemob.chatui.utils.CommonUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.almefen.xunfei.JsonParser;
import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.util.AppUtils;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Voice input fragment that converts speech to text with the iFlytek recognizer
 */

public class VoiceFragment2 extends BaseFragment implements View.OnTouchListener
{
    /**
     * Four mic frames at indexes 0 to 3, matching the levels that onVolumeChanged sends.
     */
    private Drawable[] drawables;

    /**
     * A single callback instance, reused for every startListening call.
     */
    private RecognizerCallback recognizerCallback;
    private SpeechMicImageHandler micHandler;

    private SpeechRecognizer recognizer;
    /**
     * A LinkedHashMap keeps the fragments in arrival order. A repeated sn replaces its text but
     * keeps its first position. The map is cleared on each touch down so earlier speech does not
     * leak into the next result.
     */
    private HashMap<String, String> results = new LinkedHashMap<String, String>();

    /**
     * Fixed once per createView as the voice directory plus the current time in milliseconds plus
     * ".pcm". Every recognition in that view uses this same path.
     */
    private String audioPath;
    private RecognitionResultListener resultListener;

    private InitListener initListener = new InitListener()
    {

        @Override
        public void onInit(int code)
        {
            LogUtil.log("SpeechRecognizer init() code = " + code);
            // Only a failed initialisation is shown to the user; success is only logged.
            if (code != ErrorCode.SUCCESS)
            {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    private ImageView micImage;
    private View recordingContainer;
    private TextView recordingHint;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.send_voice_layout, null);
        micImage = (ImageView)view.findViewById(R.id.mic_image);
        recordingContainer = view.findViewById(R.id.recording_container);
        recordingHint = (TextView)view.findViewById(R.id.recording_hint);

        drawables = new Drawable[4];

        drawables[0] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_01);
        drawables[1] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_02);
        drawables[2] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_03);
        drawables[3] = ContextCompat.getDrawable(getActivity(), R.drawable.record_animate_04);

        // initListener reports whether creation succeeded; startListening later returns its own
        // error code.
        recognizer = SpeechRecognizer.createRecognizer(getActivity(), initListener);
        audioPath = AppUtils.getVoiceDirPath().concat(String.valueOf(System.currentTimeMillis())).concat(".pcm");
        micHandler = new SpeechMicImageHandler(this);
        recognizerCallback = new RecognizerCallback();

        return view;
    }


    /**
     * Depends on createView having created the recognizer. cancel comes before destroy so any
     * session still running is dropped first.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        recognizer.cancel();
        recognizer.destroy();
    }


    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean consume = false;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                // Returning false on ACTION_DOWN stops Android from delivering the rest of this
                // gesture.
                if (!CommonUtils.isExitsSdcard())
                {
                    showToast(getString(R.string.Send_voice_need_sdcard_support));
                    return consume;
                }

                try
                {
                    view.setPressed(true);
                    if (VoicePlayClickListener.isPlaying)
                        VoicePlayClickListener.currentPlayListener.stopPlayVoice();

                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHint.setText(R.string.move_up_to_cancel);
                    recordingHint.setBackgroundColor(Color.TRANSPARENT);

                    // The parameters are applied before every start and the previous fragments are
                    // cleared, so each press begins a new result.
                    configureRecognizer();
                    results.clear();
                    int result = recognizer.startListening(recognizerCallback);
                    // A failed start only shows a toast. The overlay stays visible and the event
                    // is still consumed.
                    if (result != ErrorCode.SUCCESS)
                    {
                        showToast("听写失败,错误码：" + result);
                    }

                    consume = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    view.setPressed(false);
                    recordingContainer.setVisibility(View.GONE);
                    showToast(getString(R.string.recoding_fail));
                    return consume;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                consume = true;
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
                // A negative getY means the finger is above the button. cancel drops the input,
                // while stopListening lets the recognizer deliver its final onResult with isLast
                // set.
                if (event.getY() < 0)
                {
                    // discard the recorded audio.
                    recognizer.cancel();
                }
                else
                {
                    // stop recording and finish
                    recognizer.stopListening();
                }

                break;

            // Other actions, such as ACTION_CANCEL, hide the overlay and cancel recognition
            // without consuming the event.
            default:
                recordingContainer.setVisibility(View.GONE);
                recognizer.cancel();
                break;
        }

        return consume;
    }


    public void setResultListener(RecognitionResultListener listener)
    {
        this.resultListener = listener;
    }


    /**
     * A non-static inner class, so it can reach results, resultListener, micHandler and showToast
     * of the enclosing fragment.
     */
    private class RecognizerCallback implements RecognizerListener
    {

        @Override
        public void onBeginOfSpeech()
        {
            showToast("开始说话");
        }


        @Override
        public void onError(SpeechError error)
        {
            showToast(error.getPlainDescription(true));
        }


        @Override
        public void onEndOfSpeech()
        {
            showToast("结束说话");
        }


        /**
         * Each fragment's words are stored under its sn, then all stored texts are joined in map
         * order. For example, after sn "1" maps to "A" and sn "2" maps to "B", a last result
         * yields "AB". If the JSON cannot be parsed, sn stays null and the text is stored under a
         * null key, which HashMap allows; optString gives "" when "sn" is missing.
         */
        @Override
        public void onResult(RecognizerResult results, boolean isLast)
        {
            LogUtil.log(results.getResultString());

            String text = JsonParser.parseWords(results.getResultString());
            String sn = null;

            try
            {
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            VoiceFragment2.this.results.put(sn, text);
            StringBuilder resultBuilder = new StringBuilder();
            for (String key : VoiceFragment2.this.results.keySet())
                resultBuilder.append(VoiceFragment2.this.results.get(key));

            // Nothing is delivered until the last fragment arrives, or when no listener is set.
            if (isLast && resultListener != null)
                resultListener.onResult(audioPath, resultBuilder.toString());
        }


        /**
         * Buckets the volume into frame indexes: 0-3 gives 0, 4-7 gives 1, 8-10 gives 2, and any
         * other value, including negatives, gives 3. For example, a volume of 9 posts message 2.
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data)
        {
            int i = 0;
            switch (volume)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                    i = 0;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    i = 1;
                    break;
                case 8:
                case 9:
                case 10:
                    i = 2;
                    break;
                default:
                    i = 3;
                    break;
            }

            if (micHandler != null)
                micHandler.sendEmptyMessage(i);
        }


        /**
         * Recognizer events are not used.
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }

    }


    public interface RecognitionResultListener
    {
        /**
         * filePath is the audioPath given to the recognizer, and result is the joined text.
         */
        public void onResult(String filePath, String result);
    }


    /**
     * Holds the fragment weakly and ignores messages once it is gone. In this fragment,
     * onVolumeChanged is the only sender, and it only sends 0 to 3, which are all valid indexes
     * into drawables.
     */
    private static class SpeechMicImageHandler extends Handler
    {
        private WeakReference<VoiceFragment2> fragmentRef;

        public SpeechMicImageHandler(VoiceFragment2 fragment)
        {
            fragmentRef = new WeakReference<VoiceFragment2>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            VoiceFragment2 fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.micImage.setImageDrawable(fragment.drawables[msg.what]);
            }
        }
    }


    /**
     * Called before every startListening. The JSON result type is what onResult parses, and the
     * punctuation and end-of-speech settings shape the text it receives.
     */
    public void configureRecognizer()
    {
        recognizer.setParameter(SpeechConstant.PARAMS, null);

        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // 设置语言
        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        recognizer.setParameter(SpeechConstant.ACCENT, "zh_cn");

        recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        recognizer.setParameter(SpeechConstant.ACCENT, "zh_cn");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        // Audio is captured at 16000 Hz; ASR_AUDIO_PATH below saves it to audioPath, the path
        // handed to the result listener.
        recognizer.setParameter(SpeechConstant.SAMPLE_RATE, "16000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置听写结果是否结果动态修正,为“1”则在听写过程中动态递增地返回结果,否则只在听写结束之后返回最终结果
        recognizer.setParameter(SpeechConstant.ASR_DWA, "0");

        // 设置音频保存路径
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, audioPath);

    }

}
