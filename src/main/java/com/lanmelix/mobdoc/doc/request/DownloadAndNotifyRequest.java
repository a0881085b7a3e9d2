/*
 * Downloads a chat file and, on reported success, records the saved path in the local database and
 * broadcasts it within the app. It adds itself to its own download callbacks. onSuccess starts a
 * thread that picks the message or chat-record table by type and writes the path, keyed by sender
 * id and local time. The thread then sends a "file_is_downloaded" local broadcast carrying the
 * same three values.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.LogUtil;

public class DownloadAndNotifyRequest extends BaseFileUrlRequest implements CallbackRequest.DownloadCallback {

    private int senderId;
    private long locTime;
    private int type;

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            // A null path means nothing is written or broadcast.
            String path = DownloadAndNotifyRequest.this.getSavePath();
            if (path != null) {
                LogUtil.debug("downloaded", path);

                // Only type 1 updates the message table; every other value updates the chat-record
                // table.
                if (type == 1)
                    DbHelper.getInstance().updateMessageText(senderId, locTime, path);
                else
                    DbHelper.getInstance().updateChatRecordText(senderId, locTime, path);

                // The broadcast is sent after the database write on the same thread, so a receiver
                // that reads the database sees the new path.
                LocalBroadcastManager.getInstance(AppManager.getInstance())
                        .sendBroadcast(new Intent("file_is_downloaded")
                                .putExtra("sender_id", senderId)
                                .putExtra("loc_time", locTime)
                                .putExtra("file_path", path));
            }
        }
    };

    public DownloadAndNotifyRequest(String url, final int senderId, long locTime, String locPath,
                                    int type, StateRequest.StateListener listener, CallbackRequest.DownloadCallback callback) {
        super(url, locPath, listener, callback);
        this.senderId = senderId;
        this.locTime = locTime;
        this.type = type;

        // Added after any callback passed to the constructor, so that callback is notified first.
        addCallback(this);
    }

    @Override
    public void onSuccess(String id) {
        // Each success starts a fresh thread running the one shared runnable, which keeps the
        // database write off the thread that delivered the callback.
        new Thread(downloadTask).start();
    }

    @Override
    public void onFailure(String id) {

    }
}
