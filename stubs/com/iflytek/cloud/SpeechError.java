// Stand-in for iFlytek MSC's SpeechError: an error code with a short description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }

    private static String describe(int code) {
        switch (code) {
            case ErrorCode.ERROR_NO_NETWORK:
                return "无有效的网络连接";
            case ErrorCode.ERROR_ENGINE_BUSY:
                return "引擎忙";
            // Any other code gets this one generic text in this stub, whereas iFlytek's SDK has
            // its own description for many more codes.
            default:
                return "错误";
        }
    }
}
