/*
 * Builds a DownloadAndNotifyRequest whose target file sits in the voice directory and is named
 * from the patient id and the time, then makes sure that directory exists. For patient 12 at time
 * 345 the path ends in "12_345.amr".
 */
package com.lanmelix.mobdoc.doc.request;

import com.lanmelix.mobdoc.doc.util.AppUtils;

import java.io.File;

public class AmrRecordUploadRequest extends DownloadAndNotifyRequest {

    public AmrRecordUploadRequest(String userId, int patientId, long timeSeconds, int retryCount) {
        this(userId, patientId, timeSeconds, retryCount, null, null);
    }

    public AmrRecordUploadRequest(String userId, int patientId, long timeSeconds, int retryCount, 
            StateRequest.StateListener stateListener, CallbackRequest.DownloadCallback resultCallback) {
        super(userId, patientId, timeSeconds, 
                AppUtils.getVoiceDirPath().concat(String.format("%1$d_%2$d", patientId, timeSeconds)).concat(".amr"), 
                retryCount, stateListener, resultCallback);
        // The directory check has to come after the super call, because Java requires super first.
        // mkdirs also creates any missing parent directories.
        final File voiceDir = new File(AppUtils.getVoiceDirPath());
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
    }
}
