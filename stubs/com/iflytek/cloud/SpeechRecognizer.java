// Stand-in for iFlytek MSC's SpeechRecognizer (cloud dictation). There is no speech engine and no
// network here: a session starts and ends as asked, then reports the no-network error the cloud
// engine gives when it cannot be reached. It recognises nothing by itself and invents no text;
// only deliverResult, called by whoever plays the engine (a test), hands text to the listener.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;
    private boolean listening;
    /** Counts sessions, so that a late report of an ended session reaches nobody. */
    private int session;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        current = recognizer;
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** The recognizer created last and not yet destroyed, or null. */
    public static synchronized SpeechRecognizer getRecognizer() {
        return current;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(RecognizerListener recognizerListener) {
        if (listening) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        listener = recognizerListener;
        listening = true;
        final int id = ++session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && id == session) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return listening;
    }

    /** Ends capture; the cloud engine cannot be reached, so the session ends with that error. */
    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final int id = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecognizerListener target = listener;
                if (target != null && id == session) {
                    listener = null;
                    target.onEndOfSpeech();
                    target.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK));
                }
            }
        });
    }

    /** Drops the session; nothing more is reported for it. */
    public void cancel() {
        listening = false;
        listener = null;
        session++;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechRecognizer.class) {
            if (current == this) {
                current = null;
            }
        }
        return true;
    }

    /**
     * Hands a result of the engine (its JSON) to the session's listener, as the cloud would. The
     * last result ends the session, so no error follows it.
     */
    public void deliverResult(String json, boolean isLast) {
        RecognizerListener target = listener;
        if (isLast) {
            listening = false;
            listener = null;
        }
        if (target != null) {
            target.onResult(new RecognizerResult(json), isLast);
        }
    }
}
