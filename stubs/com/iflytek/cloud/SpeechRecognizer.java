// Stand-in for iFlytek MSC's SpeechRecognizer (cloud dictation). There is no speech engine here:
// a session starts and ends as asked, and its one result holds no words. It recognises nothing
// and invents no text, so what was said is left for the user to type.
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

    /** Ends capture; the session ends with its last result, in which no words were recognised. */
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
                    target.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[]}"), true);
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
}
