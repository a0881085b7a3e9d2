/*
 * A ChatActivity opened for one patient id under the extra chat_patient, in which leaving the chat
 * only finishes this activity.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.Context;
import android.content.Intent;

public class ChatActivity2 extends ChatActivity {
    public static void start(Context ctx, int patientId) {
        ctx.startActivity(new Intent(ctx, ChatActivity2.class)
                .putExtra("chat_patient", patientId));
    }

    @Override protected void exitChat() {
        finish();
    }
}
