/*
 * A ProgressActivity opened from a chat, which remembers the local time of one chat message.
 * createIntent reuses the parent's intent, points it at this class and adds the time; initViews
 * reads the time back, using -1 when it is absent. When a request tagged 116 finishes, the message
 * is looked up by patient id and that time, submitted through ProgressUtil and announced with an
 * "update_progress" broadcast.
 */
package com.lanmelix.mobdoc.doc.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lanmelix.mobdoc.doc.activity.ProgressActivity;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.dao.DbHelper;
import com.lanmelix.mobdoc.doc.util.ProgressUtil;

/**
 * 通过会话页面的入口，需要手动刷新
 * 1、连接对应成功之后，刷新db
 * 2、发送吧通知通知界面刷新
 */
public class ChatProgressActivity extends ProgressActivity{
    private long localeTime;

    public static Intent createIntent(Context context, long localeTime, int patientId, int progressIndex, int sortOrder) {
        Intent intent = ProgressActivity.createIntent(context, patientId, progressIndex, sortOrder);
        // setClass only replaces the target component, so every extra the parent put on the intent
        // stays in place.
        intent.setClass(context, ChatProgressActivity.class);
        intent.putExtra("chat_locale_time", localeTime);
        return intent;

    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        localeTime = getIntent().getLongExtra("chat_locale_time", -1);
    }

    @Override
    public void onResult(Object result, int requestTag, ApiRequest request) {
        // The parent's handling runs first for every tag; only tag 116 gets the extra step below.
        super.onResult(result, requestTag, request);
        switch (requestTag) {
            case 116: {
                ScheduleItem message = DbHelper.getInstance().getMessage(getIntent().getIntExtra("patient_id", -1), localeTime);
                // If no message matches, for example because patient_id or the time extra was
                // missing and -1 was used, nothing is submitted or broadcast.
                if (message != null) {
                    ProgressUtil.submitProgress(message);
                    LocalBroadcastManager.getInstance(ChatProgressActivity.this).sendBroadcast(
                            new Intent("update_progress").putExtra("patient_id", getIntent().getIntExtra("patient_id", -1))
                                    .putExtra("chat_locale_time", localeTime)
                    );
                }
                break;
            }
        }

    }
}
