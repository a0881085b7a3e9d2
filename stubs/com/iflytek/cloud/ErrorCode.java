// Stand-in for iFlytek MSC's ErrorCode: the codes this stand-in reports.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No network connection: the cloud engine cannot be reached. */
    public static final int ERROR_NO_NETWORK = 20001;
    /** A session is already running. */
    public static final int ERROR_ENGINE_BUSY = 20019;
}
